/*
 * Runs the launch path once, for a person to watch on the console: it starts the splash, waits for
 * the ad settings to be stored, follows the splash's next screen after its six-second delay and
 * then starts the main screen from that intent.
 */
package optimus.photocallerscreen;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import optimus.photocallerscreen.Extra.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher under Robolectric, against the ad server that the system
 * property photocallerscreen.server names (README: "Start the app"). Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        System.out.println("splash shown; fetching ad settings");
        // Polls up to 100 times at 50 ms, about five seconds, and runs the looper each time;
        // PRIVACYLINK serves as the sign that the settings were stored.
        for (int i = 0; i < 100 && !app.getSharedPreferences("myPref", 0).contains("PRIVACYLINK"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("stored ad settings: " + app.getSharedPreferences("myPref", 0).getAll());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("after 6 s the splash opened " + next.getComponent().getClassName());
        Robolectric.buildActivity(MyMainActivity.class, next).setup();
        System.out.println("main screen is up");
    }
}
