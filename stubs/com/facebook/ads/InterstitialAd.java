// Stand-in for the Facebook Audience Network SDK (not served here): an interstitial that never
// has an ad to show, so loadAd always ends in the listener's onError and show does nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Calls onError at once, inside loadAd, unlike the SDK, whose callbacks come later.
        if (listener != null) {
            listener.onError(this, new AdError());
        }
    }

    public void show() {
    }
}
