/*
 * Builds the screen from PhoneCallReceiver's static caller name and number, so the receiver must
 * set them before this screen starts. It reuses the ringing layout, puts the missed-call text in
 * the timer view, and colours both lines with Preference's missed-call colour.
 */
package optimus.photocallerscreen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shown when a call rang and stopped unanswered: who called, in the missed-call colour, on the
 * caller's HD photo or the theme image. Accept calls back, the other button closes it.
 */
public class MissCallActivity extends Activity {

    TextView name, number, textTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring);
        name = (TextView) findViewById(R.id.name);
        number = (TextView) findViewById(R.id.number);
        textTimer = (TextView) findViewById(R.id.textTimer);
        name.setText(PhoneCallReceiver.incomingName);
        number.setText(PhoneCallReceiver.incommingNumber);
        name.setTextColor(Preference.getInstanse().missedcallcaller);
        number.setTextColor(Preference.getInstanse().missedcallcaller);
        textTimer.setText(R.string.missed_call);
        // The photo is looked up by the caller's name; a caller with no saved photo gets the theme
        // image.
        Activity_PreviewCall.showCallerPhoto(findViewById(R.id.imageback_ring_lay), PhoneCallReceiver.incomingName);
        findViewById(R.id.accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials straight away rather than opening the dialer; this needs the
                // CALL_PHONE permission that the main screen requests.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + PhoneCallReceiver.incommingNumber)));
                finish();
            }
        });
        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
