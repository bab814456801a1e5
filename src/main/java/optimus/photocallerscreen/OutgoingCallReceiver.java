/*
 * Handles the broadcast for a dialed number: it stores the number in Preference, resolves the
 * contact name into the static OutgoingName and registers a PhoneStateListener for call state. On
 * off-hook or ringing the listener marks the call connected and, when the outgoing screen option
 * is on, launches OutGoingActivity after 300 ms. On idle it clears the connected flag and, once
 * the call has been seen, stops listening. The static context saved here is shared with the launch
 * runnable and with OutGoingActivity's end-call button.
 */
package optimus.photocallerscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class OutgoingCallReceiver extends BroadcastReceiver {

    public static boolean isConnect = false;
    /**
     * Context of the latest broadcast, kept static for the listener, RunRing and OutGoingActivity,
     * which run after onReceive returns.
     */
    public static Context context;
    TelephonyManager telephony;
    Handler callActionHandler = new Handler();
    long finalTime = 0;
    /**
     * Set once this receiver's listener sees off-hook or ringing; idle unregisters the listener
     * only after that.
     */
    public boolean isoutgoing=false;
    private Handler myHandler = new Handler();
    Runnable runRingingActivity = new RunRing();
    private long startTime = 0;
    /**
     * Contact name for the dialed number, "Unknown" when the lookup has no row, or null when the
     * query returns no cursor.
     */
    public static String OutgoingName;
    long timeInMillies = 0;
    long timeSwap = 0;
    int seconds, minutes;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("APP", "ACTION:" + intent.getAction());
        OutgoingCallReceiver.context = context;
        Preference.getInstanse().loadPref(OutgoingCallReceiver.context.getApplicationContext());
        Bundle bundle = intent.getExtras();
        // Without extras no number is stored and no listener is registered.
        if (bundle != null) {
            // The number extra may be absent, in which case null is stored and looked up.
            Preference.getInstanse().outgoingnumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            Preference.getInstanse().savePref(OutgoingCallReceiver.context.getApplicationContext());
            OutgoingName = getContactName(OutgoingCallReceiver.context, Preference.getInstanse().outgoingnumber);
            telephony = (TelephonyManager) OutgoingCallReceiver.context.getSystemService(Context.TELEPHONY_SERVICE);
            PhoneStateListener callStateListener = new MyPhoneStateListener();
            // A new listener is registered on every broadcast that carries extras; it stops
            // listening when its call goes idle.
            telephony.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public class MyPhoneStateListener extends PhoneStateListener {

        /**
         * Elapsed time is uptime since startTime plus timeSwap, split into minutes and seconds:
         * 125000 ms gives 125 seconds, so 2 minutes and 5 seconds. It reposts itself with no
         * delay.
         */
        private Runnable updateTimerMethod = new Runnable() {

            @Override
            public void run() {

                timeInMillies = SystemClock.uptimeMillis() - startTime;

                finalTime = timeSwap + timeInMillies;
                seconds = (int) (finalTime / 1000);
                minutes = seconds / 60;
                seconds = seconds % 60;

                if (OutGoingActivity.act != null) {
                    OutGoingActivity.act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
                myHandler.postDelayed(this, 0);

            }

        };

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            // Off-hook and ringing share one path by falling through.
            switch (state) {

                case TelephonyManager.CALL_STATE_IDLE:
                    // Clearing the flag lets OutGoingActivity's check finish the screen.
                    Preference.getInstanse().iscallConnected = false;
                    Preference.getInstanse().savePref(OutgoingCallReceiver.context);
                    Utility.isSecondTime = false;
                    Log.d("DEBUG", "IDLE");
                    // The idle state reported on registration comes before the call starts.
                    if (isoutgoing) {
                        telephony.listen(this, PhoneStateListener.LISTEN_NONE);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.d("DEBUG", "RINGING");
                    // The isOutgoing preference decides whether the custom screen is shown; each
                    // ringing or off-hook event posts another launch.
                    if (Preference.getInstanse().isOutgoing) {
                        callActionHandler.postDelayed(runRingingActivity, 300);
                    }

                    Log.d("DEBUG", "OFFHOOK");
                    isoutgoing = true;
                    Preference.getInstanse().iscallConnected = true;
                    Preference.getInstanse().savePref(OutgoingCallReceiver.context.getApplicationContext());
                    // Restarts the elapsed-time base at every ringing or off-hook event.
                    startTime = SystemClock.uptimeMillis();
                    break;
            }
        }
    }

    /**
     * Returns the first row's display name, "Unknown" when there is no row, and null when the
     * query returns no cursor.
     */
    String getContactName(final Context context, final String phoneNumber) {
        String[] projection = new String[]{
                ContactsContract.PhoneLookup.DISPLAY_NAME,
                ContactsContract.PhoneLookup._ID
        };

        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber));
        Cursor cursor =
                context.getContentResolver().query(
                        uri,
                        projection, null, null, null);

        String contactName = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            } else {
                cursor.close();
                return "Unknown";
            }
            cursor.close();
        }
        return contactName;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a receiver context, not an
     * activity.
     */
    class RunRing implements Runnable {


        @Override
        public void run() {
            Intent intent = new Intent(OutgoingCallReceiver.context, OutGoingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }


    }
}
