/*
 * Holds the settings object of the ad-settings response as plain strings, which Gson maps from
 * JSON. Each @SerializedName gives the exact JSON key, and most keys differ in case from the Java
 * field. A field can therefore be renamed without affecting parsing, but changing an annotation
 * changes which key fills it. Keys missing from the JSON leave their field null. SplashActivity
 * copies thirteen of these values into preferences through the getters, and the setters change
 * only this object.
 */
package optimus.photocallerscreen.Rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("APIKey")
    @Expose
    private String aPIKey;
    @SerializedName("AppName")
    @Expose
    private String appName;
    @SerializedName("Banner")
    @Expose
    private String banner;
    @SerializedName("FBInterstitial1")
    @Expose
    private String fBInterstitial1;
    @SerializedName("FBInterstitial2")
    @Expose
    private String fBInterstitial2;
    @SerializedName("FBInterstitial3")
    @Expose
    private String fBInterstitial3;
    @SerializedName("FBNative")
    @Expose
    private String fBNative;
    @SerializedName("FBNativeBanner")
    @Expose
    private String fBNativeBanner;
    @SerializedName("GoogleBanner")
    @Expose
    private String googleBanner;
    @SerializedName("GoogleInterstitial1")
    @Expose
    private String googleInterstitial1;
    @SerializedName("GoogleInterstitial2")
    @Expose
    private String googleInterstitial2;
    @SerializedName("GoogleInterstitial3")
    @Expose
    private String googleInterstitial3;
    /**
     * Not copied by SplashActivity; the GOOGLENATIVE preference comes from the Native field below
     * instead.
     */
    @SerializedName("GoogleNative")
    @Expose
    private String googleNative;
    @SerializedName("IconLink")
    @Expose
    private String iconLink;
    @SerializedName("Interstitial")
    @Expose
    private String interstitial;
    /**
     * Named _native because native is a reserved Java word; the JSON key stays "Native".
     */
    @SerializedName("Native")
    @Expose
    private String _native;
    @SerializedName("OneSignalAppId")
    @Expose
    private String oneSignalAppId;
    @SerializedName("PackageName")
    @Expose
    private String packageName;
    @SerializedName("PrivacyLink")
    @Expose
    private String privacyLink;
    @SerializedName("ShareContent")
    @Expose
    private String shareContent;

    /**
     * Maps "MoreAppLink"; SplashActivity does not copy this value into preferences.
     */
    @SerializedName("MoreAppLink")
    @Expose
    private String moreAppLink;

    public String getMoreAppLink() {
        return moreAppLink;
    }

    public void setMoreAppLink(String moreAppLink) {
        this.moreAppLink = moreAppLink;
    }

    public String getAPIKey() {
        return aPIKey;
    }

    public void setAPIKey(String aPIKey) {
        this.aPIKey = aPIKey;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    /**
     * Returns the id that SplashActivity writes under FBINTERSTITIAL1. The other numbered FB and
     * Google interstitial getters follow the same pattern with their own keys.
     */
    public String getFBInterstitial1() {
        return fBInterstitial1;
    }

    public void setFBInterstitial1(String fBInterstitial1) {
        this.fBInterstitial1 = fBInterstitial1;
    }

    public String getFBInterstitial2() {
        return fBInterstitial2;
    }

    public void setFBInterstitial2(String fBInterstitial2) {
        this.fBInterstitial2 = fBInterstitial2;
    }

    public String getFBInterstitial3() {
        return fBInterstitial3;
    }

    public void setFBInterstitial3(String fBInterstitial3) {
        this.fBInterstitial3 = fBInterstitial3;
    }

    public String getFBNative() {
        return fBNative;
    }

    public void setFBNative(String fBNative) {
        this.fBNative = fBNative;
    }

    public String getFBNativeBanner() {
        return fBNativeBanner;
    }

    public void setFBNativeBanner(String fBNativeBanner) {
        this.fBNativeBanner = fBNativeBanner;
    }

    public String getGoogleBanner() {
        return googleBanner;
    }

    public void setGoogleBanner(String googleBanner) {
        this.googleBanner = googleBanner;
    }

    public String getGoogleInterstitial1() {
        return googleInterstitial1;
    }

    public void setGoogleInterstitial1(String googleInterstitial1) {
        this.googleInterstitial1 = googleInterstitial1;
    }

    public String getGoogleInterstitial2() {
        return googleInterstitial2;
    }

    public void setGoogleInterstitial2(String googleInterstitial2) {
        this.googleInterstitial2 = googleInterstitial2;
    }

    public String getGoogleInterstitial3() {
        return googleInterstitial3;
    }

    public void setGoogleInterstitial3(String googleInterstitial3) {
        this.googleInterstitial3 = googleInterstitial3;
    }

    /**
     * Returns the GoogleNative value, which the splash does not store.
     */
    public String getGoogleNative() {
        return googleNative;
    }

    public void setGoogleNative(String googleNative) {
        this.googleNative = googleNative;
    }

    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public String getInterstitial() {
        return interstitial;
    }

    public void setInterstitial(String interstitial) {
        this.interstitial = interstitial;
    }

    /**
     * The getter and setter are named Native without the underscore; SplashActivity calls this
     * getter to fill GOOGLENATIVE.
     */
    public String getNative() {
        return _native;
    }

    public void setNative(String _native) {
        this._native = _native;
    }

    public String getOneSignalAppId() {
        return oneSignalAppId;
    }

    public void setOneSignalAppId(String oneSignalAppId) {
        this.oneSignalAppId = oneSignalAppId;
    }

    /**
     * Supplies the PACKAGENAME preference that SplashActivity reads at startup.
     */
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPrivacyLink() {
        return privacyLink;
    }

    public void setPrivacyLink(String privacyLink) {
        this.privacyLink = privacyLink;
    }

    /**
     * Supplies SHARECONTENT; like every getter here, it returns null when the response lacked the
     * key.
     */
    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

}
