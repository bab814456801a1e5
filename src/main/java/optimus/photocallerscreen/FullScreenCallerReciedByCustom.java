/*
 * In-call screen that fills the display with the caller's details, styled from saved preferences,
 * over a chosen background, and counts call time once per second. onCreate loads Preference before
 * reading any of its fields, sets up the views and starts a Timer. The Timer's Schedule task bumps
 * count on a worker thread and posts the formatted time to the UI thread; onDestroy stops it. The
 * static fields act and telephonyService, plus shared flags in Utility, link this screen to other
 * classes. Buttons toggle the speaker, open the contacts app and end the call.
 */
package optimus.photocallerscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class FullScreenCallerReciedByCustom extends Activity {
	public Intent intent;
	public static boolean isCancel;
	public String phoneNumber;
	public static ITelephony telephonyService;
	ArrayList<PhoneContactNumbers> nameDb;
	String TAG = "TOPA";
	TextView name, number, textTimer;
	RelativeLayout imageback_outgoing;
	Button showpad;
	ImageView afterEndcall, speaker, contacts;
	String contactId = "";
	/**
	 * Static reference so other classes can reach the screen that is open; cleared when it is
	 * destroyed.
	 */
	public static FullScreenCallerReciedByCustom act;
	/**
	 * Seconds counted by Schedule ticks since onCreate; written on the timer thread and read when
	 * the UI update runs.
	 */
	int count = 0;
	long finalTime = 0;
	boolean iscall = false;
	Timer tim;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_outgoing);

		textTimer = (TextView) findViewById(R.id.textTimer);
		act = FullScreenCallerReciedByCustom.this;

		imageback_outgoing = (RelativeLayout) findViewById(R.id.imageback_outgoing);
		// Must run before the Preference fields below are read, or they may hold values from an
		// earlier load.
		Preference.getInstanse().loadPref(getApplicationContext());
		// getfiles returns null instead of a list if the query fails.
		nameDb = DBManager.getInstance(getApplicationContext()).getfiles();

		speaker = (ImageView) findViewById(R.id.speaker);
		contacts = (ImageView) findViewById(R.id.contacts);
		name = (TextView) findViewById(R.id.name);
		number = (TextView) findViewById(R.id.number);
		name.setTextColor(Preference.getInstanse().custemcolor);
		name.setTextSize(Preference.getInstanse().font_size);
		number.setTextColor(Preference.getInstanse().custemcolor);
		number.setTextSize(Preference.getInstanse().font_size);
		afterEndcall = (ImageView) findViewById(R.id.aftercallend);

		context = FullScreenCallerReciedByCustom.this;

		name.setText(Preference.getInstanse().number);

		number.setText(Preference.getInstanse().name);

		// When these flags are set, messagecaller and mono replace the colour and size applied
		// just above.
		if (Preference.getInstanse().isfontcolor) {
			number.setTextColor(Preference.getInstanse().messagecaller);
			name.setTextColor(Preference.getInstanse().messagecaller);
		}
		if (Preference.getInstanse().isfontsize) {
			number.setTextSize(Preference.getInstanse().mono);
			name.setTextSize(Preference.getInstanse().mono);
		}

		// fontpos indexes Utility.tts to get the font file name under the assets fonts folder; an
		// index outside the array throws.
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/"
				+ Utility.tts[Preference.getInstanse().fontpos]);
		number.setTypeface(tf);
		name.setTypeface(tf);

		afterEndcall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// If an outgoing screen is open, it is closed. Otherwise, when PhoneCallReceiver
				// has kept a context, the call is ended through CallUtils and every activity of
				// this affinity finishes. With neither, the click has no effect.
				if (OutGoingActivity.act != null) {
					OutGoingActivity.act.finish();
				} else {
					if (PhoneCallReceiver.context != null) {
						CallUtils.endCall(PhoneCallReceiver.context);
						finishAffinity();
					}
				}

			}
		});

		// A bitmap prepared in Utility takes priority; otherwise imageposition picks a background
		// resource from Utility.mthemeId.
		if (Utility.isMatchedForBitmap) {
			imageback_outgoing.setBackgroundDrawable(new BitmapDrawable(
					Utility.image));
		} else {
			imageback_outgoing
					.setBackgroundResource(Utility.mthemeId[Preference
							.getInstanse().imageposition]);
		}
		// Resetting the flag means the next screen uses the theme background unless the bitmap
		// flag is set again.
		Utility.isMatchedForBitmap = false;
		tim = new Timer();
		// The first tick comes after one second, then one every second, so count equals the whole
		// seconds elapsed.
		tim.scheduleAtFixedRate(new Schedule(), 1000, 1000);
	}

	/**
	 * Pads to two digits: 0 gives 00, 7 gives 07 and 42 gives 42; numbers of 100 or more come back
	 * unpadded.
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

	public void contacts(View v) {
		startActivity(new Intent(
				Intent.ACTION_VIEW,
				ContactsContract.Contacts.CONTENT_URI));

	}

	// Ends the current call through the hidden getITelephony method.
	public void blockCall(Context context) {

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			Method getITelephony = Class.forName(tm.getClass().getName())
					.getDeclaredMethod("getITelephony");
			getITelephony.setAccessible(true);

			telephonyService = (ITelephony) getITelephony.invoke(tm);

			telephonyService.endCall();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void speaker(View v) {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audioManager.setMode(AudioManager.MODE_IN_CALL);

		// Utility.speakerOff keeps the state in a shared static, so it carries over between
		// screens; each tap flips it and swaps the icon.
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

	public String fetchContactIdFromPhoneNumber(String phoneNumber) {

		// PhoneLookup's filter URI takes the encoded number as its last path segment and matches
		// stored numbers against it.
		Uri uri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(phoneNumber));
		Cursor cursor = getContentResolver()
				.query(uri,
						new String[] {
								ContactsContract.PhoneLookup.DISPLAY_NAME,
								ContactsContract.PhoneLookup._ID }, null, null,
						null);

		// With several matches the last row's _ID wins; with none, the previous contactId is
		// returned.
		if (cursor.moveToFirst()) {
			do {

				contactId = cursor.getString(cursor
						.getColumnIndex(ContactsContract.PhoneLookup._ID));
			} while (cursor.moveToNext());
		}
		cursor.close();

		return contactId;
	}

	private Handler myHandler = new Handler();
	private long startTime = 0L;
	long timeInMillies = 0L;
	long timeSwap = 0L;

	/**
	 * Turns elapsed uptime plus timeSwap into minutes and padded seconds: 125000 ms gives 125 s,
	 * which shows as 2:05.
	 */
	private Runnable updateTimerMethod = new Runnable() {

		@Override
		public void run() {

			timeInMillies = SystemClock.uptimeMillis() - startTime;
			finalTime = timeSwap + timeInMillies;

			int seconds = (int) (finalTime / 1000);
			int minutes = seconds / 60;
			seconds = seconds % 60;
			String timer = minutes + ":"
					+ String.format("%02d", seconds);

			textTimer.setText(timer);

			myHandler.postDelayed(this, 0);

		}

	};

	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onResume() {

		// The end-call icon is read from Utility.endcall by rowposition on every resume, so a
		// choice changed in another screen shows on return.
		afterEndcall.setImageResource(Utility.endcall[Preference
				.getInstanse().rowposition]);

		super.onResume();

	}
	

	/**
	 * Runs on the Timer's own thread and only changes the count there. The TextView is updated
	 * through runOnUiThread because views may only be touched on the main thread.
	 */
	class Schedule extends TimerTask {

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
	 * Hours show only when they are not zero: 65 seconds gives 01:05, while 3725 gives 1 hour, 2
	 * minutes and 5 seconds, shown as 01:02:05.
	 */
	private String getDurationString(int second) {

		int hours = second / 3600;
		int minutes = (second % 3600) / 60;
		int seconds = second % 60;

		return twoDigitString(hours).equals("00") ? twoDigitString(minutes)
				+ ":" + twoDigitString(seconds) : twoDigitString(hours) + ":"
				+ twoDigitString(minutes) + ":" + twoDigitString(seconds);
	}

	@Override
	protected void onDestroy() {
		// The timer keeps counting while the screen is stopped, so the call time is right on
		// return; it ends with the screen.
		if (tim != null) {
			tim.cancel();
		}
		act = null;
		super.onDestroy();
	}

}
