package optimus.photocallerscreen.Rest;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Read-only view of the ad ids and links that SplashActivity saves under "myPref"; each getter
 * reads the file afresh, so it reflects the latest commit.
 */
public class GetAdsId {

    Activity activity;

    /**
     * The activity is kept only to open the preferences; calls made after it is destroyed still
     * use it.
     */
    public GetAdsId(Activity activity) {
        this.activity = activity;
    }

    public String mPrefFBInterstitial1() {
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        // Every getter returns null when its key has never been saved, such as before the first
        // successful fetch, so callers must handle null.
        String value = prefs.getString("FBINTERSTITIAL1", null);
        return value;
    }

    public String mPrefFBInterstitial2() {
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        String value = prefs.getString("FBINTERSTITIAL2", null);
        return value;
    }

    public String mPrefFBInterstitial3() {
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        String value = prefs.getString("FBINTERSTITIAL3", null);
        return value;
    }


    public String mPrefFBNative() {
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        String value = prefs.getString("FBNATIVE", null);
        return value;
    }
    public String mPrefFBNativeBanner() {
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        String value = prefs.getString("FBNATIVEBANNER", null);
        return value;
    }
    public String mPrefGoogleBanner() {
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        String value = prefs.getString("GOOGLEBANNER", null);
        return value;
    }
    public String mPrefGoogleInterstitial1() {
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        String value = prefs.getString("GOOGLEINTERSTITIAL1", null);
        return value;
    }
    public String mPrefGoogleInterstitial2() {
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        String value = prefs.getString("GOOGLEINTERSTITIAL2", null);
        return value;
    }
    public String mPrefGoogleInterstitial3() {
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        String value = prefs.getString("GOOGLEINTERSTITIAL3", null);
        return value;
    }
    /**
     * Holds the server's "Native" field, not "GoogleNative", because that is what SplashActivity
     * writes under this key.
     */
    public String mPrefGoogleNative() {
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        String value = prefs.getString("GOOGLENATIVE", null);
        return value;
    }

    public String mPrefPrivacyLink() {
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        String value = prefs.getString("PRIVACYLINK", null);
        return value;
    }

    public String mPrefShareContent() {
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        String value = prefs.getString("SHARECONTENT", null);
        return value;
    }

    public String mPrefPackageName() {
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        String value = prefs.getString("PACKAGENAME", null);
        return value;
    }
    /**
     * Reads key APPMOREURL, which SplashActivity does not write, so this returns null unless that
     * key is stored elsewhere.
     */
    public String mPrefApplicastionUrl() {
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        String value = prefs.getString("APPMOREURL", null);
        return value;
    }

}
