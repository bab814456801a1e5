/*
 * Shows an in-call screen for an outgoing call, but only while the shared Preference flag
 * iscallConnected is set; otherwise the activity finishes at once. Setup reads the dialed number
 * and contact name that OutgoingCallReceiver stored, styles both text views from preferences, and
 * picks a background photo from DBManager entries whose contact matches that name, falling back to
 * a theme image. A Timer counts elapsed seconds and redraws the timer text on the UI thread.
 * runRingingActivity closes the screen once the receivers clear the connected flag. The end-call
 * image ends the call through CallUtils, using the context the receiver stored.
 */
package optimus.photocallerscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class OutGoingActivity extends Activity {
    String TAG = "Topa";
    RelativeLayout imageback_outgoing;
    public static boolean isCancel = false;
    TextView textTimer;
    Timer tmr;
    public Intent intent;
    Button callSpeakerOne, showpad;
    ImageView afterEndcall, speaker, contacts;
    public static ITelephony telephonyService;
    TextView name, number;
    /**
     * Static handle set in onCreate so PhoneCallReceiver can finish this screen when the call goes
     * idle.
     */
    public static OutGoingActivity act;
    Button endCall;
    Context context;
    Handler callActionHandler = new Handler();
    String contactId = "";
    ArrayList<PhoneContactNumbers> nameDb;
    public String phoneNumber;
    /**
     * Seconds since the screen was built, incremented by Schedule on the timer thread and
     * formatted by getDurationString.
     */
    int count = 0;
    boolean iscall = false;
    Runnable runRingingActivity = new runRing();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receivers set this flag on ringing or off-hook and clear it on idle, so a screen
        // opened after the call ended closes straight away.
        if (Preference.getInstanse().iscallConnected) {
            try {
                System.gc();
                setContentView(R.layout.activity_outgoing);
                textTimer = (TextView) findViewById(R.id.textTimer);
                act = this;
                imageback_outgoing = (RelativeLayout) findViewById(R.id.imageback_outgoing);
                // Reloads stored preferences so the colour, size and font values read below are
                // current.
                Preference.getInstanse().loadPref(getApplicationContext());
                nameDb = DBManager.getInstance(getApplicationContext()).getfiles();
                speaker = (ImageView) findViewById(R.id.speaker);
                contacts = (ImageView) findViewById(R.id.contacts);
                name = (TextView) findViewById(R.id.name);
                number = (TextView) findViewById(R.id.number);
                // Default colour and size, replaced below when the isfontcolor or isfontsize
                // options are on.
                name.setTextColor(Preference.getInstanse().custemcolor);
                name.setTextSize(Preference.getInstanse().font_size);
                number.setTextColor(Preference.getInstanse().custemcolor);
                number.setTextSize(Preference.getInstanse().font_size);
                afterEndcall = (ImageView) findViewById(R.id.aftercallend);
                context = this;
                name.setText(Preference.getInstanse().outgoingnumber);
                number.setText(OutgoingCallReceiver.OutgoingName);
                if (Preference.getInstanse().isfontcolor) {
                    number.setTextColor(Preference.getInstanse().messagecaller);
                    name.setTextColor(Preference.getInstanse().messagecaller);
                }
                if (Preference.getInstanse().isfontsize) {
                    number.setTextSize(Preference.getInstanse().mono);
                    name.setTextSize(Preference.getInstanse().mono);
                }
                // The font file is picked by index fontpos into Utility.tts; any exception here or
                // later in the block skips the rest of setup, including the timer and background.
                Typeface tf = Typeface.createFromAsset(
                        getAssets(), "fonts/"
                                + Utility.tts[Preference.getInstanse().fontpos]);
                number.setTypeface(tf);
                name.setTypeface(tf);

                afterEndcall.setOnClickListener(new EndCall());
                tmr = new Timer();
                // First tick after one second, then one per second; each tick adds one to count.
                tmr.scheduleAtFixedRate(new Schedule(), 1000, 1000);

                // The result is kept only in the contactId field.
                fetchContactIdFromPhoneNumber(Preference.getInstanse().outgoingnumber);
                boolean isavialableInDb = false;
                // Each entry whose contact equals the looked-up name has phoneId read as an image
                // file path; when several match and exist, the last one sets the background. A
                // null OutgoingName makes equals throw, ending setup in the catch below.
                for (int i = 0; i < nameDb.size(); i++) {
                    if (OutgoingCallReceiver.OutgoingName.equals(nameDb.get(i).contact)) {
                        File imgFile = new File(nameDb.get(i).phoneId);
                        if (imgFile.exists()) {
                            isavialableInDb = true;
                            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                            imageback_outgoing.setBackgroundDrawable(new BitmapDrawable(myBitmap));

                        }
                    }
                }
                // No matching image file exists, so the theme background chosen by imageposition
                // in Utility.mthemeId is used.
                if (!isavialableInDb) {
                    imageback_outgoing.setBackgroundResource(Utility.mthemeId
                            [Preference.getInstanse().imageposition]);
                }
                // If the call ended in the first 300 ms, this check finishes the screen.
                callActionHandler.postDelayed(runRingingActivity, 300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {finish();}
    }


    /**
     * Queries PhoneLookup with the URL-encoded number; the loop walks every row, so contactId ends
     * as the last row's _ID, and with no rows it keeps its previous value, initially "".
     */
    public String fetchContactIdFromPhoneNumber(String phoneNumber) {

        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber));

        Cursor cursor = getContentResolver().query(uri, new String[]{
                        ContactsContract.PhoneLookup.DISPLAY_NAME,
                        ContactsContract.PhoneLookup._ID},
                null,
                null,
                null);
        if (cursor.moveToFirst()) {

            do {
                contactId = cursor.getString(cursor.
                        getColumnIndex(ContactsContract.
                                PhoneLookup._ID));
            } while (cursor.moveToNext());

        }
        cursor.close();
        return contactId;
    }

    /**
     * Finishes the screen only when the connected flag has been cleared; otherwise does nothing.
     */
    class runRing implements Runnable {

        @Override
        public void run() {
            if (!Preference.getInstanse().iscallConnected) {
                finish();
            }
        }
    }

    /**
     * Acts only once OutgoingCallReceiver has stored a context, since CallUtils.endCall needs it;
     * finishAffinity closes this screen and the activities below it in the task.
     */
    class EndCall implements View.OnClickListener {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            if (OutgoingCallReceiver.context != null) {
                callActionHandler.postDelayed(runRingingActivity, 0);

                finishAffinity();
                CallUtils.endCall(OutgoingCallReceiver.context);
            }
        }

    }


    /**
     * Back is ignored, so the screen leaves only through end call or when the call goes idle.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Hours are shown only when non-zero: 3725 gives 1 hour, 2 minutes, 5 seconds, so "01:02:05";
     * 125 gives "02:05".
     */
    private String getDurationString(int seconds) {

        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;

        if (twoDigitString(hours).equals("00")) {
            return twoDigitString(minutes) + ":" + twoDigitString(seconds);
        } else
            return twoDigitString(hours) + ":" + twoDigitString(minutes) + ":" + twoDigitString(seconds);
    }

    /**
     * Pads one digit to two: 7 gives "07", 0 gives "00"; values of 10 or more, such as 100 hours,
     * are returned unchanged.
     */
    private String twoDigitString(int number) {

        if (number == 0) {
            return "00";
        }

        if (number / 10 == 0) {
            return "0" + number;
        }

        return String.valueOf(number);
    }

    /**
     * Opens the system contacts list; if no app handles the intent, the exception is only printed.
     */
    public void contacts(View v) {
        try {
            Intent contacts = new Intent(Intent.ACTION_VIEW,
                    ContactsContract.Contacts.CONTENT_URI);
            startActivity(contacts);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles speakerphone from the shared Utility.speakerOff flag, switching the icon and
     * flipping the flag so the next tap reverses it; the audio mode is set to in-call on each tap.
     */
    public void speaker(View view) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        if (Utility.speakerOff) {
            audioManager.setSpeakerphoneOn(true);
            speaker.setImageResource(R.drawable.icon_speakeroff);

            Utility.speakerOff = false;
        } else {
            audioManager.setSpeakerphoneOn(false);
            speaker.setImageResource(R.drawable.icon_speakeron);
            Utility.speakerOff = true;
        }
    }

    /**
     * Runs on the Timer's thread, so the view update is handed to the UI thread through
     * runOnUiThread.
     */
    class Schedule extends TimerTask {

        @Override
        public void run() {
            count++;
            runOnUiThread(new runThread());
        }

        class runThread implements Runnable {

            @Override
            public void run() {
                textTimer.setText(getDurationString(count));
            }
        }


    }

    /**
     * Looks up the hidden getITelephony method on the TelephonyManager's runtime class by
     * reflection, makes it accessible, casts the result to ITelephony and ends the call; any
     * failure is only printed.
     */
    public void blockCall(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class c = Class.forName(tm.getClass().getName());
            Method m = c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            telephonyService = (ITelephony) m.invoke(tm);

            telephonyService.endCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        // Reapplied on each resume so the end-call icon follows the current rowposition
        // preference.
        afterEndcall.setImageResource(Utility.endcall[Preference.getInstanse().rowposition]);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The timer keeps counting while the screen is stopped, so the call time is right on
        // return; it ends with the screen.
        if (tmr != null) {
            tmr.cancel();
        }
        super.onDestroy();
    }

}
