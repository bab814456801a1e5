/*
 * Covers the launch path and the screens around it: splash, main, home, exit and privacy policy.
 * setUp resets app state through TestPhone and points the REST client at a local MockWebServer
 * through a system property, so each test queues the JSON replies before it builds a screen.
 * Replies are handled off the main thread, so tests wait with takeRequest, TestPhone.until or a
 * short sleep and then run the main looper. The splash's delay is reached by idling the looper for
 * six seconds. Started screens are read back in order from the application's queue.
 */
package optimus.photocallerscreen;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import optimus.photocallerscreen.Extra.SplashActivity;
import optimus.photocallerscreen.Rest.RetroClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 2, 3, 16 and 17: launch, main screen, home, exit screen, privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new server for each test; queued replies go out in the order the requests arrive.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        TestPhone.install();
        server.start();
        // Set before any screen is built, so every request made in the test reaches this server.
        System.setProperty(RetroClient.SERVER_PROPERTY, server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String nextStarted() {
        // Takes the next started intent, or null when nothing more was started; a null shows the
        // splash has not moved on yet.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private void offline() {
        // A null active network is what the offline cases rely on.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @Test
    public void splashStoresTheAdSettingsThenOpensTheMainScreen() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":\"1\",\"result\":{\"FBInterstitial1\":\"fb1\","
                + "\"Native\":\"native\",\"GoogleNative\":\"google\",\"PrivacyLink\":\"http://localhost/privacy\"}}"));
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();

        // Waits up to five seconds for the splash's request to reach the server.
        assertEquals("/api/applications/OPAS_PCS_57", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        final SharedPreferences prefs = app.getSharedPreferences("myPref", 0);
        // Keys are stored upper-cased: FBInterstitial1 becomes FBINTERSTITIAL1, GoogleNative
        // becomes GOOGLENATIVE and PrivacyLink becomes PRIVACYLINK.
        TestPhone.until(() -> prefs.contains("FBINTERSTITIAL1"));
        assertEquals("fb1", prefs.getString("FBINTERSTITIAL1", null));
        assertEquals("native", prefs.getString("GOOGLENATIVE", null));
        assertEquals("http://localhost/privacy", prefs.getString("PRIVACYLINK", null));
        // Storing the settings does not open the next screen by itself.
        assertNull(nextStarted());

        // Six seconds of main-looper time take the splash past its delay; it then opens the main
        // screen and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(MyMainActivity.class.getName(), nextStarted());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void splashKeepsTheSettingsOnStatusZeroAndOpensTheMainScreenWithoutServerOrNetwork() throws Exception {
        // A value stored beforehand shows whether status "0" overwrites it.
        app.getSharedPreferences("myPref", 0).edit().putString("FBINTERSTITIAL1", "old").commit();
        server.enqueue(new MockResponse().setBody("{\"status\":\"0\",\"result\":{\"FBInterstitial1\":\"new\"}}"));
        Robolectric.buildActivity(SplashActivity.class).setup();
        server.takeRequest(5, TimeUnit.SECONDS);
        // Gives the reply time to be handled before the looper runs, so an overwrite, if there
        // were one, would show below.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(MyMainActivity.class.getName(), nextStarted());
        assertEquals("old", app.getSharedPreferences("myPref", 0).getString("FBINTERSTITIAL1", null));

        // With the server down the request fails, yet the main screen still follows after six
        // seconds, and it does again with no network.
        server.shutdown();
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(MyMainActivity.class.getName(), nextStarted());

        offline();
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(MyMainActivity.class.getName(), nextStarted());
    }

    @Test
    public void mainScreenCreatesThePhotoTableAsksPermissionsAndOpensItsThreeScreens() {
        ActivityController<MyMainActivity> main = Robolectric.buildActivity(MyMainActivity.class).setup();
        // A non-null list shows the photo table exists once the main screen is up.
        assertNotNull(DBManager.getInstance(app).getfiles());
        // Only the last permission request is checked; READ_CONTACTS must be among its
        // permissions.
        assertTrue(Arrays.asList(shadowOf(main.get()).getLastRequestedPermission().requestedPermissions)
                .contains(android.Manifest.permission.READ_CONTACTS));

        main.get().findViewById(R.id.start).performClick();
        assertEquals(Activity_Home.class.getName(), nextStarted());
        main.get().findViewById(R.id.privacy).performClick();
        assertEquals(PrivacyPolicy.class.getName(), nextStarted());
        // Back from the main screen opens the exit screen.
        main.get().onBackPressed();
        assertEquals(ExitActivity.class.getName(), nextStarted());
    }

    @Test
    public void homeReadsThePhonesContactsAndOpensTheList() {
        // Ids 7 and 9 show that phoneId comes from the provider's id column and not from the list
        // position.
        TestPhone.add(7, "Alice", "555-0100", null);
        TestPhone.add(9, "Bob", "555-0199", null);
        ActivityController<Activity_Home> home = Robolectric.buildActivity(Activity_Home.class).setup();

        // Rows keep the order the contacts were added in, since TestPhone ignores sortOrder.
        assertEquals(2, Activity_Home.allContactOfMyPhone.size());
        PhoneContactNumbers bob = Activity_Home.allContactOfMyPhone.get(1);
        // Here name holds the display name, contact holds the number and phoneId holds the id as
        // text.
        assertEquals("Bob", bob.name);
        assertEquals("555-0199", bob.contact);
        assertEquals("9", bob.phoneId);
        home.get().findViewById(R.id.btn_contacts).performClick();
        assertEquals(ContactActivity.class.getName(), nextStarted());
    }

    @Test
    public void exitScreenShowsTheServersAppsAndAnswersYesAndNo() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":\"1\",\"data\":[{\"AppName\":\"One\",\"PackageName\":\"a.one\"},"
                + "{\"AppName\":\"Two\",\"PackageName\":\"a.two\"}]}"));
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // The exit screen asks a different endpoint from the splash.
        assertEquals("/api/screens/OPAS_PCS_57", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        final RecyclerView grid = (RecyclerView) exit.findViewById(R.id.recyclerView);
        TestPhone.until(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
        // RecyclerView makes child views only on layout, so it is measured and laid out at 480×800
        // to get a first child.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        View first = grid.getChildAt(0);
        assertEquals("One", ((TextView) first.findViewById(R.id.app_name)).getText().toString());
        first.performClick();
        // Tapping an app opens the store page built from its PackageName.
        assertEquals("market://details?id=a.one", shadowOf(app).getNextStartedActivity().getData().toString());

        exit.findViewById(R.id.no).performClick();
        // No returns to the main screen; yes finishes the exit screen.
        assertEquals(MyMainActivity.class.getName(), nextStarted());
        exit.findViewById(R.id.yes).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void exitScreenHidesTheGridOnStatusZeroAndStaysUpOnAnHttpError() throws Exception {
        // Two replies in order: the first screen gets status 0 and the second an HTTP 500.
        server.enqueue(new MockResponse().setBody("{\"status\":\"0\",\"data\":[]}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        ExitActivity hidden = Robolectric.buildActivity(ExitActivity.class).setup().get();
        final View grid = hidden.findViewById(R.id.recyclerView);
        TestPhone.until(() -> grid.getVisibility() == View.GONE);

        ExitActivity failed = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Taking both recorded requests confirms that the second screen asked before its failure
        // is checked.
        server.takeRequest(5, TimeUnit.SECONDS);
        server.takeRequest(5, TimeUnit.SECONDS);
        // The sleep and idle let the error callback reach the main thread; after it the screen
        // neither finishes nor hides its grid.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(failed.isFinishing());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void privacyPolicyLoadsTheStoredLinkOrToastsOffline() {
        app.getSharedPreferences("myPref", 0).edit().putString("PRIVACYLINK", "http://localhost/privacy").commit();
        PrivacyPolicy page = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        // The WebView loads the link stored under PRIVACYLINK.
        assertEquals("http://localhost/privacy",
                shadowOf((WebView) page.findViewById(R.id.wvPrivacyPolicy)).getLastLoadedUrl());

        offline();
        page = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        // Offline, nothing is loaded and only the toast appears.
        assertNull(shadowOf((WebView) page.findViewById(R.id.wvPrivacyPolicy)).getLastLoadedUrl());
        assertEquals("Please Check Internet Connection...", ShadowToast.getTextOfLatestToast());
    }
}
