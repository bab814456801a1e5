/*
 * Sets up shared state before any other screen runs: it initialises the photo database, loads
 * Preference, and wires both buttons through one listener class that opens whichever activity it
 * was built with. From Android 6 it asks for every permission in PERMISSIONS at once, on each
 * creation. Back leaves through the exit screen and finishes this one.
 */
package optimus.photocallerscreen;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Main screen: Start opens the home screen, Privacy Policy the policy page, and Back the exit
 * screen. It creates the photo table and asks for the permissions that the call screens and the
 * contact list need.
 */
public class MyMainActivity extends AppCompatActivity {

    static final String[] PERMISSIONS = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.ANSWER_PHONE_CALLS,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Button start, privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The database and preferences are ready before the buttons are wired, so the screens
        // those buttons open can read them.
        DBManager.getInstance(getApplicationContext()).init();
        Preference.getInstanse().loadPref(getApplicationContext());
        start = (Button) findViewById(R.id.start);
        privacy = (Button) findViewById(R.id.privacy);
        start.setOnClickListener(new OpenListener(Activity_Home.class));
        privacy.setOnClickListener(new OpenListener(PrivacyPolicy.class));
        // Below Android 6, permissions are granted at install, so no request is made there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(MyMainActivity.this, ExitActivity.class));
        // Finishing here keeps Back from returning to this screen after the exit screen.
        finish();
    }

    class OpenListener implements View.OnClickListener {
        private final Class<?> screen;

        OpenListener(Class<?> screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            startActivity(new Intent(MyMainActivity.this, screen));
        }
    }
}
