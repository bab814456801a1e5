/*
 * Drives the app as the system would: it sends phone-state and outgoing-call broadcasts, starts
 * whichever screen the app asked for, then checks texts, backgrounds, ended calls, locks and
 * started intents. setUp gives each test the same start: contact Alice, a zeroed end-call counter,
 * MyMainActivity run once so the database and Preference are ready, and a photo 30 pixels wide
 * stored as Alice's. Background width tells the images apart: 30 means Alice's photo was used, and
 * 90 is what the tests expect from the theme image. Each opened call takes the next started screen
 * in order.
 */
package optimus.photocallerscreen;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 to 15: incoming call, answer, end call, missed call, outgoing call, speaker and contacts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallScreensTest.EndCallCounter.class)
public class CallScreensTest {

    /** Counts the calls that the app asks the telecom service to end. */
    @Implements(TelecomManager.class)
    public static class EndCallCounter extends ShadowTelecomManager {
        /**
         * Static because the test reads the count while Robolectric owns the shadow instance. The
         * value outlives a single test, so setUp resets it.
         */
        static int ended;

        @Implementation
        @Override
        public boolean endCall() {
            ended++;
            // Reporting success lets the app carry on as though the call had ended.
            return true;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestPhone.install();
        TestPhone.add(1, "Alice", "555-0101", null);
        EndCallCounter.ended = 0;
        // setup() runs the main screen's onCreate, which creates the photo table and loads the
        // Preference that the call screens read.
        Robolectric.buildActivity(MyMainActivity.class).setup();
        // Alice's HD photo, saved as ContactActivity saves it.
        File photo = new File(app.getFilesDir(), "alice.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The photo is 30 pixels wide, the width that the background checks look for.
            out.write(TestPhone.jpeg(30, 40, Color.GREEN));
        }
        PhoneContactNumbers row = new PhoneContactNumbers();
        row.name = "Alice";
        row.contact = "555-0101";
        // phoneId carries the photo's path, since showCallerPhoto opens row.phoneId as a file.
        row.phoneId = photo.getPath();
        DBManager.getInstance(app).addFile(row);
        // Anything started during setup is dropped, so the first opened call in a test sees only
        // that test's screens.
        shadowOf(app).clearNextStartedActivities();
    }

    private void phoneState(String state, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Advancing the main looper by half a second runs the receiver and any work it posted to
        // run within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Starts the screen that the app opened last, as the system would. */
    @SuppressWarnings("unchecked")
    private <T extends android.app.Activity> ActivityController<T> opening(Class<T> screen) {
        // Takes and removes the next started intent, so successive calls walk through screens in
        // the order they were started.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The receivers start their screens from a context that has no task of its own.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The screen is built from the exact intent the app sent, so it sees the same extras and
        // flags.
        return Robolectric.buildActivity(screen, next).setup();
    }

    private <T extends android.app.Activity> T opened(Class<T> screen) {
        return opening(screen).get();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int backgroundWidth(android.app.Activity screen, int id) {
        // Only a BitmapDrawable background passes this cast; both the saved photo and the theme
        // image are drawn that way here.
        return ((BitmapDrawable) screen.findViewById(id).getBackground()).getBitmap().getWidth();
    }

    @Test
    public void ringingOpensTheCallerScreenWithTheHdPhotoOrTheTheme() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "555-0101");
        RingingActivity ring = opened(RingingActivity.class);
        assertEquals("Alice", text(ring, R.id.name));
        assertEquals("555-0101", text(ring, R.id.number));
        // Width 30 is Alice's saved photo, which shows the number was matched to her.
        assertEquals(30, backgroundWidth(ring, R.id.imageback_ring_lay));
        assertTrue(Utility.isMatchedForBitmap);

        // An unknown number gets the name Unknown and the theme image, 90 wide.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "555-0999");
        ring = opened(RingingActivity.class);
        assertEquals("Unknown", text(ring, R.id.name));
        assertEquals(90, backgroundWidth(ring, R.id.imageback_ring_lay));
    }

    @Test
    public void answeringOpensTheAnsweredScreenWhoseTimerCountsAndIdleClosesTheRinging() throws Exception {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "555-0101");
        RingingActivity ring = opened(RingingActivity.class);
        ring.findViewById(R.id.accept).performClick();
        // The answered screen opens on the off-hook broadcast that follows the Accept tap, not on
        // the tap itself.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "555-0101");

        ActivityController<FullScreenCallerReciedByCustom> screen = opening(FullScreenCallerReciedByCustom.class);
        FullScreenCallerReciedByCustom answered = screen.get();
        // This screen puts the name in the number view and the number in the name view, and the
        // test pins that layout use.
        assertEquals("Alice", text(answered, R.id.number));
        assertEquals("555-0101", text(answered, R.id.name));
        assertEquals(30, backgroundWidth(answered, R.id.imageback_outgoing));
        TestPhone.until(() -> "00:01".equals(text(answered, R.id.textTimer)));
        // The phone's contacts opened over the call screen, then back to it: the timer still counts.
        screen.pause().stop();
        screen.restart().resume();
        TestPhone.until(() -> "00:02".equals(text(answered, R.id.textTimer)));

        // Idle after an answered call closes the ringing screen and starts nothing, so no
        // missed-call screen appears.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "555-0101");
        assertTrue(ring.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void endButtonsCloseTheScreensAndEndTheCall() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "555-0101");
        RingingActivity ring = opened(RingingActivity.class);
        ring.findViewById(R.id.exit).performClick();
        assertTrue(ring.isFinishing());
        // Each end button ends the call once through the telecom service, so the counter reads 1,
        // 2 and then 3 across the three screens.
        assertEquals(1, EndCallCounter.ended);

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "555-0101");
        opened(RingingActivity.class).findViewById(R.id.accept).performClick();
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "555-0101");
        FullScreenCallerReciedByCustom answered = opened(FullScreenCallerReciedByCustom.class);
        answered.findViewById(R.id.aftercallend).performClick();
        assertTrue(answered.isFinishing());
        assertEquals(2, EndCallCounter.ended);

        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "555-0101"));
        // The outgoing screen waits for the call state to go off-hook, which is set here on the
        // shadow TelephonyManager rather than sent as a broadcast.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        OutGoingActivity outgoing = opened(OutGoingActivity.class);
        outgoing.findViewById(R.id.aftercallend).performClick();
        assertTrue(outgoing.isFinishing());
        assertEquals(3, EndCallCounter.ended);
    }

    @Test
    public void ringingThenIdleUnansweredShowsTheMissedCall() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "555-0101");
        RingingActivity ring = opened(RingingActivity.class);
        // While the phone rings, the receiver holds its wake lock and keeps its keyguard lock
        // disabled.
        assertTrue(PhoneCallReceiver.wl.isHeld());
        assertFalse(shadowOf(PhoneCallReceiver.kl).isEnabled());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "555-0101");
        assertTrue(ring.isFinishing());
        // The screen may sleep and the lock screen comes back once the call is over.
        assertFalse(PhoneCallReceiver.wl.isHeld());
        assertTrue(shadowOf(PhoneCallReceiver.kl).isEnabled());

        MissCallActivity missed = opened(MissCallActivity.class);
        assertEquals("Alice", text(missed, R.id.name));
        // The name is drawn in Preference's missed-call colour.
        assertEquals(Preference.getInstanse().missedcallcaller, ((TextView) missed.findViewById(R.id.name)).getCurrentTextColor());
        assertEquals(30, backgroundWidth(missed, R.id.imageback_ring_lay));
        missed.findViewById(R.id.accept).performClick();
        // Accept on the missed-call screen dials the stored number back directly.
        Intent callBack = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, callBack.getAction());
        assertEquals("tel:555-0101", callBack.getDataString());
    }

    @Test
    public void outgoingCallShowsTheCalleeUntilTheCallEndsAndDoesNotComeBack() {
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "555-0101"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The outgoing broadcast on its own opens nothing; the screen appears only once the call
        // is off-hook.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // The off-hook broadcast of an outgoing call is sent with no number, so null is passed.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);

        OutGoingActivity outgoing = opened(OutGoingActivity.class);
        // As on the answered screen, the name and number views are swapped.
        assertEquals("555-0101", text(outgoing, R.id.name));
        assertEquals("Alice", text(outgoing, R.id.number));
        assertEquals(30, backgroundWidth(outgoing, R.id.imageback_outgoing));

        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertTrue(outgoing.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Going idle clears Preference's connected flag.
        assertFalse(Preference.getInstanse().iscallConnected);

        // The ended call's listener is gone: a later call going off-hook opens no outgoing screen.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void speakerTogglesWithItsIconAndContactsOpensThePhonesContacts() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "555-0101");
        RingingActivity ring = opened(RingingActivity.class);
        AudioManager audio = app.getSystemService(AudioManager.class);
        ImageView icon = (ImageView) ring.findViewById(R.id.speakerImage);

        // The icon shows the opposite of the speaker's state: with the speaker on it is
        // icon_speakeroff, and a second tap flips both back.
        ring.findViewById(R.id.speakerLay).performClick();
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(R.drawable.icon_speakeroff, shadowOf(icon.getDrawable()).getCreatedFromResId());
        ring.findViewById(R.id.speakerLay).performClick();
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(R.drawable.icon_speakeron, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Contacts opens the phone's own contact list as a view intent on Contacts.CONTENT_URI,
        // not a screen inside the app.
        ring.findViewById(R.id.contactLay).performClick();
        Intent contacts = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contacts.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, contacts.getData());
    }
}
