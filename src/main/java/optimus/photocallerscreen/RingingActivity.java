/*
 * Custom incoming-call screen. onCreate takes the caller from PhoneCallReceiver's static fields
 * and saves it through Preference. It applies the stored color, size and typeface, then picks a
 * background: the photo file of a saved contact with the same name, or else a theme drawable.
 * Answering on Lollipop and later runs a shell headset-hook key event on a background thread and
 * switches the layout two seconds later. Older versions send a media-button broadcast and switch
 * at once. Both paths start a Timer that adds one to count each second and shows it in textTimer.
 * The end button closes the task and calls CallUtils.endCall.
 */
package optimus.photocallerscreen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RingingActivity extends Activity {
	ImageView anserCall;
	ImageView endCall;
	private Handler myHandler = new Handler();
	public Intent it;
	private long startTime = 0L;
	long timeInMillies = 0L;
	long timeSwap = 0L;
	long finalTime = 0L;
	private Runnable updateTimerMethod = new updateThread();
	TextView name;
	TextView number;
	LinearLayout ansLay;
	LinearLayout contactLay,speakerLay;
	public String phoneNumber;
	boolean iscall = false;
	public static boolean isattendCall = false;
	Handler callActionHandler = new Handler();
	public static ITelephony telephonyService;
	public static TextView textTimer;
	ArrayList<PhoneContactNumbers> nameDb;
	RelativeLayout imageback_ring_lay;
	ImageView speakerImage;
	Timer tim;
	/**
	 * Set in onCreate, so it refers to the most recently created ringing screen.
	 */
	public static RingingActivity act;
	String contactId = "";
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// All setup sits in one try. Any exception, such as a missing font asset or an
		// out-of-range index, skips the remaining steps, including the end-call listener, and only
		// prints a stack trace.
		try {
			// This result drives the contact-to-photo match below.
			nameDb = DBManager.getInstance(getApplicationContext()).getfiles();
			setContentView(R.layout.activity_ring);
			Utility.isRecievedFromCustom = false;
			speakerImage = (ImageView) findViewById(R.id.speakerImage);
			speakerLay = (LinearLayout) findViewById(R.id.speakerLay);
			imageback_ring_lay = (RelativeLayout) findViewById(R.id.imageback_ring_lay);
			ansLay = (LinearLayout) findViewById(R.id.ansLay);
			contactLay = (LinearLayout) findViewById(R.id.contactLay);
			act = this;
			textTimer = (TextView) findViewById(R.id.textTimer);
			anserCall = (ImageView) findViewById(R.id.accept);
			endCall = (ImageView) findViewById(R.id.exit);
			name = (TextView) findViewById(R.id.name);
			number = (TextView) findViewById(R.id.number);
			// Base color and size come first; the isfontcolor and isfontsize blocks below override
			// them.
			name.setTextColor(Preference.getInstanse().custemcolor);
			name.setTextSize(Preference.getInstanse().font_size);
			number.setTextColor(Preference.getInstanse().custemcolor);
			number.setTextSize(Preference.getInstanse().font_size);

			context = this;
			number.setText(PhoneCallReceiver.incommingNumber);
			name.setText(PhoneCallReceiver.incomingName);

			// Stores the caller in the shared settings and commits immediately, before any theming
			// is applied.
			Preference.getInstanse().name = PhoneCallReceiver.incomingName;
			Preference.getInstanse().number = PhoneCallReceiver.incommingNumber;
			Preference.getInstanse().savePref(context.getApplicationContext());

			if(Preference.getInstanse().isfontcolor){
				number.setTextColor(Preference.getInstanse().messagecaller);
				name.setTextColor(Preference.getInstanse().messagecaller);
			}
			if(Preference.getInstanse().isfontsize){
				number.setTextSize(Preference.getInstanse().mono);
				name.setTextSize(Preference.getInstanse().mono);
			}

			// fontpos indexes Utility.tts, so an index past its end throws here.
			Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/"+ Utility.tts[Preference.getInstanse().fontpos]);
			number.setTypeface(tf);
			name.setTypeface(tf);

			// The match compares the caller's display name with each saved row's contact field,
			// not the number. The loop does not break, so when several rows match with existing
			// files, the last one wins. Rows whose file is missing are skipped.
			boolean isMatched = false;
			for (int i = 0; i < nameDb.size(); i++) {
				if(Preference.getInstanse().name.equals(nameDb.get(i).contact)) {
					File f = new File(nameDb.get(i).phoneId);
					if(f.exists()) {
						Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
						imageback_ring_lay.setBackgroundDrawable(new BitmapDrawable(bitmap));
						// The chosen bitmap and the match flag are left in Utility for other
						// classes to use.
						Utility.image = bitmap;
						Utility.isMatchedForBitmap = true;
						isMatched = true;
					}
				}
			}
			// Without a usable photo, the background falls back to the theme drawable indexed by
			// imageposition.
			if (!isMatched) {
				imageback_ring_lay.setBackgroundResource(Utility.mthemeId[Preference.getInstanse().imageposition]);
				Utility.isMatchedForBitmap  = false;
			}

			textTimer.setVisibility(View.INVISIBLE);
			anserCall.setOnClickListener(new Anscall());
			// fetchContactIdFromPhoneNumber returns the contactId field. With no lookup rows, that
			// field keeps its earlier value.
			if (fetchContactIdFromPhoneNumber(PhoneCallReceiver.incommingNumber).length() > 0) {
				Uri my_uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,String.valueOf(contactId));
				InputStream in1 = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), my_uri);
				if (in1 != null) {
					BitmapFactory.decodeStream(new BufferedInputStream(in1));
					in1.close();
				}
			}
			endCall.setOnClickListener(new Endcall());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void contacts(View v){
		Intent it = new Intent(Intent.ACTION_VIEW,ContactsContract.Contacts.CONTENT_URI);
		startActivity(it);
	}

	@Override
	protected void onStop () {
		super.onStop();
	}
	/**
	 * Splits total seconds and drops the hour part when it is zero. 3725 gives 1 h, 2 min, 5 s, so
	 * "01:02:05"; 65 gives "01:05".
	 */
	private String getDurationString(int seconds) {
		
		int hours = seconds / 3600;
		int minutes = (seconds % 3600) / 60;
		seconds = seconds % 60;

		if (twoDigitString(hours).equals("00")) {
			return twoDigitString(minutes) + ":" + twoDigitString(seconds);
		} else {
			return twoDigitString(hours) + ":" + twoDigitString(minutes) + ":" + twoDigitString(seconds);
		}
	}
	
	/**
	 * Seconds since the call was answered. It is incremented on Timer threads and read on the UI
	 * thread.
	 */
	int count = 0;
	
	/**
	 * Pads single digits: 7 gives "07", 0 gives "00", 42 gives "42". Values of 100 or more are
	 * returned in full.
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
	
	class Endcall implements View.OnClickListener{

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void onClick(View v) {
			// finishAffinity closes this activity and those below it in the same task before the
			// call is ended. It needs API 16, as the annotation marks.
			finishAffinity();
			CallUtils.endCall(context);
		}
	}
	class Anscall implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				// Set before answering so other classes can tell the call was taken from this
				// screen.
				Utility.isRecievedFromCustom = true;

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					new Thread(new ThreadSDK()).start();
				}else{
					Intent buttonUp = new Intent(Intent.ACTION_MEDIA_BUTTON);
					buttonUp.putExtra(Intent.EXTRA_KEY_EVENT,
							new KeyEvent(KeyEvent.ACTION_UP,
									KeyEvent.KEYCODE_HEADSETHOOK));
					// Only an ACTION_UP headset-hook event is sent, as an ordered broadcast with
					// no permission requirement.
					context.sendOrderedBroadcast(buttonUp, null);

					startTime = SystemClock.uptimeMillis();
					tim = new Timer();
					// Ticks each second after a one second delay. onDestroy cancels the timer.
					tim.scheduleAtFixedRate(new Schedule(), 1000, 1000);
					iscall = true;
					speakerLay.setVisibility(View.VISIBLE);
					textTimer.setVisibility(View.VISIBLE);
					ansLay.setVisibility(View.GONE);
					contactLay.setVisibility(View.VISIBLE);
					// After answering, the end button switches from the decline image set in
					// onResume to the matching endcall image for the same rowposition.
					endCall.setImageResource(Utility.endcall[Preference.getInstanse().rowposition]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


		}

		/**
		 * Runs on the Timer's own thread. The view update is posted through runOnUiThread because
		 * views may only be touched on the main thread.
		 */
		class Schedule extends TimerTask {
			@Override
			public void run() {

				
				count = count + 1;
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
		 * Runs off the main thread. Runtime.exec starts the shell "input keyevent" process and
		 * does not wait for it to finish.
		 */
		class ThreadSDK implements Runnable {
			@Override
			public void run() {
				try {
					String command = "input keyevent " + KeyEvent.KEYCODE_HEADSETHOOK;
					Runtime runtime = Runtime.getRuntime();
					runtime.exec(command);
					iscall = true;
					// callActionHandler was created when the activity was constructed on the main
					// thread, so runAct runs there after 2000 ms.
					callActionHandler.postDelayed(runRingingActivity, 2000);
					// Cancels any earlier timer so only one is counting.
					if (null != tim)
						tim.cancel();
					tim = new Timer();
					// Here Schedule resolves to ThreadSDK's own nested Schedule, which counts the
					// same way.
					tim.scheduleAtFixedRate(new Schedule(), 1000, 1000);
				} catch (IOException e) {
					// Runtime.exec(String) had an I/O problem, try to fall back
					String enforcedPerm = "android.permission.CALL_PRIVILEGED";
					Intent btnDown = new Intent(Intent.ACTION_MEDIA_BUTTON)
							.putExtra(Intent.EXTRA_KEY_EVENT,
									new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
					Intent btnUp = new Intent(Intent.ACTION_MEDIA_BUTTON)
							.putExtra(Intent.EXTRA_KEY_EVENT,
									new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));

					// Down then up forms a full press. Only receivers holding CALL_PRIVILEGED may
					// receive these broadcasts.
					sendOrderedBroadcast(btnDown, enforcedPerm);
					sendOrderedBroadcast(btnUp, enforcedPerm);
				}

			}
			class Schedule extends TimerTask {
				@Override
				public void run() {


					count = count + 1;
					runOnUiThread(new runThread());

				}

				class runThread implements Runnable {
					@Override
					public void run() {

						textTimer.setText(getDurationString(count));
					}
				}
			}
		}
	}
	Runnable runRingingActivity = new runAct();
	/**
	 * Switches the screen to its in-call state: hides the answer row and shows the contact row,
	 * speaker row and timer.
	 */
	class runAct implements Runnable {
		@Override
		public void run() {

			ansLay.setVisibility(View.GONE);
			contactLay.setVisibility(View.VISIBLE);
			speakerLay.setVisibility(View.VISIBLE);
			textTimer.setVisibility(View.VISIBLE);
			startTime = SystemClock.uptimeMillis();
			endCall.setImageResource(Utility.endcall[Preference.getInstanse().rowposition]);

		}
	}
	/**
	 * Obtains the hidden ITelephony object from TelephonyManager by reflection, keeps it in the
	 * static telephonyService, and ends the call with it. Any failure is only printed.
	 */
	public void blockCall(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		Class clazz = null;
		Method method = null;
		try {
			clazz = Class.forName(tm.getClass().getName());
			method = clazz.getDeclaredMethod("getITelephony");
			method.setAccessible(true);
			telephonyService = (ITelephony) method.invoke(tm);
			telephonyService.endCall();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Sets MODE_IN_CALL on every press, then toggles the speakerphone according to
	 * Utility.speakerOff. The icon shows the opposite state, so turning the speaker on shows the
	 * "off" icon.
	 */
	public void speaker(View v){
		AudioManager ad = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		ad.setMode(AudioManager.MODE_IN_CALL);
		if(Utility.speakerOff){
			ad.setSpeakerphoneOn(true);
			Utility.speakerOff = false;
			speakerImage.setImageResource(R.drawable.icon_speakeroff);
		}
		else {
			ad.setSpeakerphoneOn(false);
			Utility.speakerOff = true;
			speakerImage.setImageResource(R.drawable.icon_speakeron);

		}
	}
	/**
	 * Elapsed time is timeSwap plus uptime since startTime. For example, 75000 ms gives seconds
	 * 75, minutes 1, remainder 15, shown as "1:15".
	 */
	class updateThread implements Runnable {

		@Override
		public void run() {
			timeInMillies = SystemClock.uptimeMillis() - startTime;
			finalTime = timeSwap + timeInMillies;
			int seconds = (int) (finalTime / 1000);
			int minutes = seconds / 60;
			seconds = seconds % 60;
			textTimer.setText("" + minutes + ":" + String.format("%02d", seconds));
			myHandler.postDelayed(this, 0);
		}

	}
	/**
	 * PhoneLookup matches contacts by phone number. The loop leaves the _ID of the last returned
	 * row in contactId, which is then returned.
	 */
	public String fetchContactIdFromPhoneNumber(String phoneNumber) {

		Uri uri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(phoneNumber));

		Cursor cursor = this.getContentResolver().query(uri,
				new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID }, null, null, null);

		if (cursor.moveToFirst()) {
			do {
				contactId = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.PhoneLookup._ID));
			} while (cursor.moveToNext());

		}
		cursor.close();
		return contactId;
	}
	
	/**
	 * Button images are taken from the Utility accept and decline arrays at rowposition on every
	 * resume.
	 */
	protected void onResume() {
		anserCall.setImageResource(Utility.accept[Preference.getInstanse().rowposition]);
		endCall.setImageResource(Utility.decline[Preference.getInstanse().rowposition]);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The timer keeps counting while the screen is stopped; it ends with the screen.
		if (null != tim)
			tim.cancel();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		
		super.onPause();
	}
	  @Override
	    public void onBackPressed() {
	        // The back key is ignored, so this screen cannot be left with it.
	        return;
	    }
}
