/*
 * Full-screen activity that shows the privacy policy page in a WebView, using the URL from
 * GetAdsId's mPrefPrivacyLink. When isOnline reports no active network, only a toast is shown and
 * nothing is loaded. MyWebViewClient keeps link navigation inside the same WebView. It shows a
 * progress dialog from each page start until that page finishes. The prDialog field is shared
 * between those two callbacks.
 */
package optimus.photocallerscreen;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import optimus.photocallerscreen.Rest.GetAdsId;

public class PrivacyPolicy extends AppCompatActivity {

    private ImageView backWeb;
    private WebView wvPrivacyPolicy;
    private ProgressDialog prDialog;
    private String PrivacyLink;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_privacy_policy);
        PrivacyLink = new GetAdsId(this).mPrefPrivacyLink();
        backWeb = (ImageView) findViewById(R.id.backWeb);
        wvPrivacyPolicy = (WebView) findViewById(R.id.wvPrivacyPolicy);
        backWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back image behaves exactly like the system back key.
                onBackPressed();
            }
        });
        if (isOnline()) {
            wvPrivacyPolicy.setWebViewClient(new MyWebViewClient());
            wvPrivacyPolicy.getSettings().setJavaScriptEnabled(true);
            // LOAD_CACHE_ELSE_NETWORK shows a cached copy even if it is stale and goes to the
            // network only when nothing is cached.
            wvPrivacyPolicy.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            wvPrivacyPolicy.loadUrl(PrivacyLink);
        }else{
            Toast.makeText(PrivacyPolicy.this, "Please Check Internet Connection...", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Counts a connection that is still being set up as online. getActiveNetworkInfo returns null
     * when there is no default network, hence the null check.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //show url content in current webview
            view.loadUrl(url);
            // Returning true tells the WebView the app handled the URL itself, after reloading it
            // in place.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            //show progress dialog while the page loads, in place of an earlier one
            if (prDialog != null)
                prDialog.dismiss();
            prDialog = new ProgressDialog(PrivacyPolicy.this);
            prDialog.setMessage("Please wait ...");
            prDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //hide progress dialog
            if (prDialog != null)
                prDialog.dismiss();
        }
    }
}
