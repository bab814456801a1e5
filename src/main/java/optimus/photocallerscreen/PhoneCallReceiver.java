/*
 * Handles phone state broadcasts for incoming calls by their EXTRA_STATE value. Each broadcast
 * with extras wakes the screen with a shared wake lock and disables the keyguard. Ringing marks a
 * possible missed call, sets the connected flag and, when the incoming option is on, opens
 * RingingActivity after 200 ms. Off-hook marks the call as answered and may open
 * FullScreenCallerReciedByCustom. Idle clears the flag, closes the open call screens, opens
 * MissCallActivity for a call that rang but was never answered, resets the Utility flags, releases
 * the wake lock and re-enables the keyguard. Call progress lives in static Utility flags, so it
 * survives between separate broadcasts.
 */
package optimus.photocallerscreen;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneCallReceiver extends BroadcastReceiver {
	/**
	 * Static so the number and name from the latest broadcast outlive this receiver instance.
	 */
	public static String incommingNumber, incomingName;
	public static Context context;
	String name;
	Handler callActionHandler = new Handler();
	Handler callActionHandler1 = new Handler();
	long finalTime = 0;
	Runnable runRingingActivity = new runRing();
	Runnable runRingingActivity1 = new runRing1();
	long timeInMillies = 0;
	long timeSwap = 0;
	/** Held from the first broadcast of a call until it goes idle. */
	static WakeLock wl;
	/**
	 * Created once and shared; disabled on every broadcast with extras and re-enabled on idle.
	 */
	static KeyguardLock kl;

	@SuppressLint("InvalidWakeLockTag")
	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {

		PhoneCallReceiver.context = context;
		Bundle bundle = intent.getExtras();
		Preference.getInstanse().loadPref(PhoneCallReceiver.context.getApplicationContext());
		if (bundle != null) {
			String action = intent.getAction();

			if (action.equals(Intent.ACTION_SCREEN_ON)) {

			}
			PowerManager powerManager = (PowerManager) PhoneCallReceiver.context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
			// Turns screen on
			if (wl == null) {
				// FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired;
				// without reference counting, repeated acquires across broadcasts are freed by the
				// single release on idle.
				wl = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK |
						PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
				wl.setReferenceCounted(false);
			}
			wl.acquire();

			KeyguardManager km = (KeyguardManager)PhoneCallReceiver.context.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
			if (kl == null) {
				kl = km.newKeyguardLock("TAG");
			}
			// With the keyguard disabled, the caller screen shows over the lock screen until the
			// call goes idle.
			kl.disableKeyguard();
			String stateStr = bundle.getString(TelephonyManager.EXTRA_STATE);
			incommingNumber = bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
			incomingName = getContactName(PhoneCallReceiver.context, incommingNumber);

			if (stateStr.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {

				// Cleared on off-hook, so if idle arrives with it still set the call rang but was
				// not answered.
				Utility.isMisscall = true;
				Preference.getInstanse().iscallConnected = true;
				Preference.getInstanse().savePref(PhoneCallReceiver.context.getApplicationContext());

				if (Preference.getInstanse().isIncoming) {
					callActionHandler.postDelayed(runRingingActivity, 200);
				}

			} else if (stateStr
					.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {

				Preference.getInstanse().iscallConnected = false;
				Preference.getInstanse().savePref(PhoneCallReceiver.context.getApplicationContext());
				// isCalled is set only on off-hook, so an answered call closes both screens
				// without a missed-call screen.
				if (Utility.isCalled) {
					if (OutGoingActivity.act != null) {
						OutGoingActivity.act.finish();
					}
					if (RingingActivity.act != null) {
						RingingActivity.act.finish();
					}
				} else if (Utility.isMisscall) {

					Preference.getInstanse().iscallConnected = false;
					Preference.getInstanse().savePref(PhoneCallReceiver.context.getApplicationContext());

					// The missed-call screen is opened only when RingingActivity is still open.
					if (RingingActivity.act != null) {
						RingingActivity.act.finish();
						Intent callmissed = new Intent(PhoneCallReceiver.context.getApplicationContext(), MissCallActivity.class);
						callmissed.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						PhoneCallReceiver.context.getApplicationContext().startActivity(callmissed);

					}
					Utility.isMissCallAccepted = false;
				}

				// Reset so the next call starts with no answered or missed state.
				Utility.isCalled = false;
				Utility.isMisscall = false;
				// wl and kl were created earlier in this same call, so they are set here even when
				// idle is the first state seen.
				wl.release();
				kl.reenableKeyguard();

			} else if (stateStr.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
				// The answered-call screen opens only when Utility.isRecievedFromCustom is set and
				// the incoming option is on.
				if (Utility.isRecievedFromCustom) {

					if (Preference.getInstanse().isIncoming) {
						Intent mIntent = new Intent(PhoneCallReceiver.context.getApplicationContext(), FullScreenCallerReciedByCustom.class);
						mIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
						PhoneCallReceiver.context.getApplicationContext().startActivity(mIntent);
					}


				}

				// Marks the call as answered, which changes how the idle branch finishes.
				Utility.isCalled = true;
				Utility.isMisscall = false;
				Utility.isRecieved = true;
				Utility.isMissCallAccepted = true;


				Log.i("CallReceiver", "State(OffHuck): " + stateStr);

			}

		}

	}

	/**
	 * Same PhoneLookup query as the outgoing receiver: first row's display name, "Unknown" with no
	 * rows, null when no cursor comes back.
	 */
	String getContactName(final Context context, final String phoneNumber) {
		ContentResolver cr = context.getContentResolver();
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
		Cursor cursor = cr.query(uri, new String[]{
						ContactsContract.PhoneLookup.DISPLAY_NAME,
						ContactsContract.PhoneLookup._ID},
				null, null, null);
		if (cursor == null) {
			return null;
		}
		String contactName = null;
		if (cursor.moveToFirst()) {
			contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
		} else {
			cursor.close();
			return "Unknown";
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return contactName;
	}

	/**
	 * Opens the ringing screen in a new task, as required when starting from a receiver context,
	 * and keeps it out of recents.
	 */
	class runRing implements Runnable {
		@Override
		public void run() {
			Intent intent = new Intent(PhoneCallReceiver.context, RingingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	class runRing1 implements Runnable {
		@Override
		public void run() {
			Intent intent = new Intent(PhoneCallReceiver.context, OutGoingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			context.startActivity(intent);
		}
	}

}
