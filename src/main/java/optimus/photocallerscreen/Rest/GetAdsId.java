/*
 * Reads single settings from the private "myPref" SharedPreferences that SplashActivity fills from
 * the ad-settings response, with one getter per key. Each getter opens the preferences through the
 * stored Activity and returns the saved string. It returns null when the key has not been written,
 * so callers must handle null before any response has been stored.
 */
package optimus.photocallerscreen.Rest;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class GetAdsId {

    /**
     * Used only as the Context for opening preferences; holding it keeps that Activity reachable
     * for as long as this object is.
     */
    Activity activity;

    public GetAdsId(Activity activity) {
        this.activity = activity;
    }

    public String mPrefFBInterstitial1() {
        // The preferences are looked up on every call rather than cached, so a value committed
        // after this object was created is still seen.
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        return prefs.getString("FBINTERSTITIAL1", null);
    }

    public String mPrefFBInterstitial2() {
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        return prefs.getString("FBINTERSTITIAL2", null);
    }

    public String mPrefFBInterstitial3() {
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        return prefs.getString("FBINTERSTITIAL3", null);
    }


    public String mPrefFBNative() {
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        return prefs.getString("FBNATIVE", null);
    }
    public String mPrefFBNativeBanner() {
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        return prefs.getString("FBNATIVEBANNER", null);
    }
    public String mPrefGoogleBanner() {
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        return prefs.getString("GOOGLEBANNER", null);
    }
    public String mPrefGoogleInterstitial1() {
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        return prefs.getString("GOOGLEINTERSTITIAL1", null);
    }
    public String mPrefGoogleInterstitial2() {
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        return prefs.getString("GOOGLEINTERSTITIAL2", null);
    }
    public String mPrefGoogleInterstitial3() {
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        return prefs.getString("GOOGLEINTERSTITIAL3", null);
    }
    /**
     * Returns the value SplashActivity stores from the JSON "Native" field.
     */
    public String mPrefGoogleNative() {
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        return prefs.getString("GOOGLENATIVE", null);
    }

    public String mPrefPrivacyLink() {
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        return prefs.getString("PRIVACYLINK", null);
    }

    public String mPrefShareContent() {
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        return prefs.getString("SHARECONTENT", null);
    }

    public String mPrefPackageName() {
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        return prefs.getString("PACKAGENAME", null);
    }
    /**
     * Reads APPMOREURL, which SplashActivity's fetch does not write; it returns null while that
     * key is absent.
     */
    public String mPrefApplicastionUrl() {
        SharedPreferences prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        return prefs.getString("APPMOREURL", null);
    }

}
