/*
 * Shows a full-screen splash and starts push notifications. When a network is active, it also
 * fetches ad unit ids and links from the REST backend and saves them to the "myPref" preferences
 * that GetAdsId reads. Control runs from onCreate into GetAdvertisement, whose Retrofit callback
 * writes the preferences, while a Handler opens MyMainActivity after a fixed delay that does not
 * wait for the fetch. Values read through GetAdsId in onCreate come from an earlier saved
 * response, since the new fetch has not finished when they are read.
 */
package optimus.photocallerscreen.Extra;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.onesignal.OneSignal;

import optimus.photocallerscreen.MyMainActivity;
import optimus.photocallerscreen.R;
import optimus.photocallerscreen.Rest.ApiService;
import optimus.photocallerscreen.Rest.ExampleAds;
import optimus.photocallerscreen.Rest.GetAdsId;
import optimus.photocallerscreen.Rest.RetroClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    private ApiService apiService;
    private LinearLayout adView;
    private NativeAd nativeAd;
    private LinearLayout nativeAdLayout;
    private InterstitialAd interstitialAd1;
    /**
     * Ad unit id read from preferences in onCreate; it is null until some fetch has stored
     * FBINTERSTITIAL1.
     */
    private String FBInterstitial1;
    private String PrivacyLink,ShareContent,PackageName,FBNative;
    /**
     * Built on the main thread while the activity is constructed, so the runnable it posts runs on
     * the main thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Kept in a field so onDestroy can remove the same instance that onCreate posted.
     */
    private Runnable openMain = new OpenMainRunnable();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Retrofit builds an implementation of ApiService from its annotations.
        apiService = RetroClient.getClient().create(ApiService.class);

        // These reads happen before the fetch below, so on a first launch with nothing stored they
        // all return null.
        GetAdsId getAdsId = new GetAdsId(SplashActivity.this);
        FBInterstitial1     = getAdsId.mPrefFBInterstitial1();
        FBNative            = getAdsId.mPrefFBNative();
        PrivacyLink         = getAdsId.mPrefPrivacyLink();
        ShareContent        = getAdsId.mPrefShareContent();
        PackageName         = getAdsId.mPrefPackageName();

        // Constructed with the possibly null id; nothing loads until loadAd runs in
        // showFBInterstitial1.
        interstitialAd1	= new InterstitialAd(SplashActivity.this, FBInterstitial1);

        // Notifications arriving while the app is in front are shown in the notification tray, and
        // the device is unsubscribed when the user turns notifications off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
        // With no active or connecting network the fetch is skipped, and values stored by earlier
        // runs stay as they are.
        if (isOnline()){
            GetAdvertisement();
        }
        // The main screen opens after 6000 ms (6 seconds) whether or not the fetch has finished; a
        // late response still writes preferences. Leaving the splash first cancels it.
        handler.postDelayed(openMain, 6000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(openMain);
        super.onDestroy();
    }

    /**
     * Returns false when the system reports no active network (null info); a network that is still
     * connecting counts as online, so the request can still fail later.
     */
    public  boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private void GetAdvertisement(){
        try {
            // enqueue runs the request off the main thread, and Retrofit on Android delivers
            // onResponse and onFailure back on the main thread.
            apiService.GetAdvertisement().enqueue(new Callback<ExampleAds>(){
                @Override
                public void onResponse(Call<ExampleAds> call, Response<ExampleAds> response) {
                    try {
                        // A status of "0" leaves every saved value unchanged, and any other status
                        // overwrites all thirteen keys. A null body, status or result throws
                        // inside the try before commit, so nothing is written.
                        if(!response.body().getStatus().equals("0")){

                            // The file name "myPref" must match GetAdsId, which reads the same keys
                            // back.
                            SharedPreferences.Editor editor = SplashActivity.this.getApplicationContext().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit();
                            editor.putString("FBINTERSTITIAL1", response.body().getResult().getFBInterstitial1());
                            editor.putString("FBINTERSTITIAL2", response.body().getResult().getFBInterstitial2());
                            editor.putString("FBINTERSTITIAL3", response.body().getResult().getFBInterstitial3());
                            editor.putString("FBNATIVE", response.body().getResult().getFBNative());
                            editor.putString("FBNATIVEBANNER", response.body().getResult().getFBNativeBanner());
                            editor.putString("GOOGLEBANNER", response.body().getResult().getGoogleBanner());
                            editor.putString("GOOGLEINTERSTITIAL1", response.body().getResult().getGoogleInterstitial1());
                            editor.putString("GOOGLEINTERSTITIAL2", response.body().getResult().getGoogleInterstitial2());
                            editor.putString("GOOGLEINTERSTITIAL3", response.body().getResult().getGoogleInterstitial3());
                            // GOOGLENATIVE takes the JSON "Native" field through getNative, not
                            // the "GoogleNative" field.
                            editor.putString("GOOGLENATIVE", response.body().getResult().getNative());
                            editor.putString("PRIVACYLINK",response.body().getResult().getPrivacyLink());
                            editor.putString("SHARECONTENT",response.body().getResult().getShareContent());
                            editor.putString("PACKAGENAME",response.body().getResult().getPackageName());

                            // commit writes synchronously and returns after the values are stored,
                            // so GetAdsId reads that follow see them.
                            editor.commit();

                        }
                    }catch (Exception e){

                    }
                }

                @Override
                public void onFailure(Call<ExampleAds> call, Throwable t) {

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Attaches a listener that shows the interstitial as soon as it has loaded, then starts the
     * load; the listener is set first so the load callback reaches it.
     */
    private void showFBInterstitial1() {
        interstitialAd1.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd1.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }
        });
        interstitialAd1.loadAd();
    }

    class OpenMainRunnable implements Runnable {
        public void run() {
            // finish removes the splash from the back stack, so pressing Back in MyMainActivity
            // does not return here.
            startActivity(new Intent(SplashActivity.this, MyMainActivity.class));
            finish();
        }
    }



}
