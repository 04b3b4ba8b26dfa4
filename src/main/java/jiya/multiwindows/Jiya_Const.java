/*
 * Static settings shared across the app: ad placement IDs, share and privacy-policy links, and the
 * isActive_adMob flag that decides whether the main screen loads its ads.
 */
package jiya.multiwindows;

public class Jiya_Const {
    public static String FB_INTRESTITIAL_AD_PUB_ID="YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    public static String FB_NATIVE_AD_PUB_ID="YOUR_FB_NATIVE_PLACEMENT_ID";
    public static String FB_BANNER_AD_PUB_ID="YOUR_FB_BANNER_PLACEMENT_ID";
    public static String SHARE_APP="https://play.google.com/store/apps/developer?Sample+Apps";
    public static String PRIVACY_POLICY="<a http://privacy.example/privacy-policy.html'>Ads by Sample Apps</a>";
    public static String PRIVACY_POLICY2="http://privacy.example/privacy-policy.html";
    public static boolean isActive_adMob =true;



}
