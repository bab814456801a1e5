// Stand-in for Google Play services ads, which no registry here serves: the app only declares
// fields of this type.
package com.google.android.gms.ads;

public class InterstitialAd {
}
