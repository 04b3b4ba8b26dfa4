/*
 * Main screen: a toggle starts and stops MultiWindowService_Jiya, three buttons set how fast the
 * floating window shows and hides, and a button opens the theme picker. State is shared with the
 * service through its static fields. isServiceRunning sets the toggle's first state and decides
 * whether a speed tap takes effect, and animHideWindow and animShowWindow receive the chosen
 * durations. On Android M and later, switching the toggle on first goes through the
 * overlay-permission settings screen, and onActivityResult then starts the service. The theme
 * picker opens either directly or after an interstitial ad is dismissed, and both paths use
 * request code 111.
 */
package jiya.multiwindows;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import jiya.multiwindows.M.MyPref;

public class Activity_Main_Jiya extends AppCompatActivity implements View.OnClickListener{


    /**
     * Request code 20; a RESULT_OK reply to it whose extras carry ToHome=true closes this screen.
     */
    private static final int FINAL_SAVE = 20;
    /**
     * Has no initializer, so it holds 0 unless assigned elsewhere; both the settings request and
     * the check in onActivityResult use this value.
     */
    public static int OVERLAY_PERMISSION_REQ_CODE;
    MyPref my_prefs;
    ToggleButton activatorToggle;
    private RelativeLayout themeSelectorBt;
    public static int theme=0;
    ImageView highspeed,lowspeed,mediumspeed;
    NativeExpressAdView mAdView;
    /**
     * Interstitial shown before the theme picker; once it is dismissed, its listener opens the
     * picker and loads the next ad.
     */
    private InterstitialAd interstitialAd;
    private Bundle bundle;
    Dialog myDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_jiya);
        // Created whether or not ads are enabled, so the null check in onClick passes; with ads
        // off loadAd is never called, isAdLoaded stays false and the picker opens directly.
        interstitialAd = new InterstitialAd(Activity_Main_Jiya.this, Jiya_Const.FB_INTRESTITIAL_AD_PUB_ID);
        // Banner and interstitial load only when this flag in Jiya_Const is true.
        if(Jiya_Const.isActive_adMob){
            mAdView = (NativeExpressAdView) findViewById(R.id.adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            interstitialAd = new InterstitialAd(Activity_Main_Jiya.this, Jiya_Const.FB_INTRESTITIAL_AD_PUB_ID);
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // The picker follows the ad here rather than opening in onClick; with
                        // request code 111, a RESULT_OK reply also finishes this screen.
                        startActivityForResult(new Intent(Activity_Main_Jiya.this, Activity_Theme_Jiya.class), 111);
                        // Preloads the next ad so a later tap on the theme button can show one
                        // again.
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }
                });
                // Any exception from setting up or loading the ad is ignored, and the theme button
                // then opens the picker without an ad.
                interstitialAd.loadAd();
            }catch (Exception e){
            }
        }
        // Views must be bound before any click arrives, because onClick uses the speed icons and
        // the toggle directly.
        bindView();
        my_prefs = new MyPref(getApplicationContext());
    }
    private void bindView() {
        activatorToggle = (ToggleButton) findViewById(R.id.service_activator);
        activatorToggle.setOnClickListener(this);
        // Mirrors the service's static running flag, so the toggle matches a service that is
        // already active when this screen opens.
        activatorToggle.setChecked(MultiWindowService_Jiya.isServiceRunning);
        themeSelectorBt = (RelativeLayout) findViewById(R.id.theme_selector);
        themeSelectorBt.setOnClickListener(this);
        highspeed=(ImageView)findViewById(R.id.high);
        highspeed.setOnClickListener(this);
        lowspeed=(ImageView)findViewById(R.id.low);
        lowspeed.setOnClickListener(this);
        mediumspeed=(ImageView)findViewById(R.id.medium);
        mediumspeed.setOnClickListener(this);
    }
    /**
     * True when an active network exists and is connected or connecting; false when
     * getActiveNetworkInfo returns null because no network is active.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    @Override
    public void onBackPressed() {

        // Reports RESULT_OK to the activity that started this one before closing.
        setResult(RESULT_OK);
        finish();

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_activator:

                // Overlay permission is a runtime setting only from API 23 (M); earlier versions
                // act on the toggle state at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without permission, the tap only opens the system overlay settings page for
                    // this package; the service starts later in onActivityResult, if permission
                    // was granted and the toggle is still checked.
                    if (!Settings.canDrawOverlays(Activity_Main_Jiya.this)) {
                        Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        startActivityForResult(i, OVERLAY_PERMISSION_REQ_CODE);
                        break;
                    } else if (activatorToggle.isChecked()) {
                        startService(new Intent(getApplicationContext(),MultiWindowService_Jiya.class));
                        break;
                    } else {
                        // Switching off resets all three speed icons to the unselected tint before
                        // stopping the service.
                        highspeed.setColorFilter(getResources().getColor(R.color.lightmerun));
                        mediumspeed.setColorFilter(getResources().getColor(R.color.lightmerun));
                        lowspeed.setColorFilter(getResources().getColor(R.color.lightmerun));
                        stopService(new Intent(getApplicationContext(), MultiWindowService_Jiya.class));
                        break;
                    }
                } else {
                    if (activatorToggle.isChecked()) {
                        startService(new Intent(getApplicationContext(),MultiWindowService_Jiya.class));
                        break;
                    } else {
                        highspeed.setColorFilter(getResources().getColor(R.color.lightmerun));
                        mediumspeed.setColorFilter(getResources().getColor(R.color.lightmerun));
                        lowspeed.setColorFilter(getResources().getColor(R.color.lightmerun));
                        stopService(new Intent(getApplicationContext(), MultiWindowService_Jiya.class));
                        break;
                    }
                }
            // Shows the interstitial when one is ready, and its dismissal opens the picker;
            // otherwise the picker opens at once. Both routes use request code 111.
            case R.id.theme_selector:
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    startActivityForResult(new Intent(Activity_Main_Jiya.this, Activity_Theme_Jiya.class), 111);
                }
                break;
            // Each speed button sets both animations to the same duration in milliseconds: high
            // 200, medium 500, low 750. The chosen icon is tinted white and the others lightmerun.
            // If the service is not running, the durations are left as they are, all icons are
            // reset and a toast asks the user to turn it on.
            case R.id.high:
                if (MultiWindowService_Jiya.isServiceRunning) {
                    MultiWindowService_Jiya.animHideWindow.setDuration(200);
                    MultiWindowService_Jiya.animShowWindow.setDuration(200);
                    highspeed.setColorFilter(getResources().getColor(R.color.white));
                    mediumspeed.setColorFilter(getResources().getColor(R.color.lightmerun));
                    lowspeed.setColorFilter(getResources().getColor(R.color.lightmerun));
                }else{
                    Toast.makeText(this, "Please Turn on Multi Window Service", Toast.LENGTH_LONG).show();
                    highspeed.setColorFilter(getResources().getColor(R.color.lightmerun));
                    mediumspeed.setColorFilter(getResources().getColor(R.color.lightmerun));
                    lowspeed.setColorFilter(getResources().getColor(R.color.lightmerun));
                }
                break;
            case R.id.medium:
                if (MultiWindowService_Jiya.isServiceRunning) {
                    MultiWindowService_Jiya.animHideWindow.setDuration(500);
                    mediumspeed.setColorFilter(getResources().getColor(R.color.white));
                    highspeed.setColorFilter(getResources().getColor(R.color.lightmerun));
                    lowspeed.setColorFilter(getResources().getColor(R.color.lightmerun));
                    MultiWindowService_Jiya.animShowWindow.setDuration(500);
                }else{
                    highspeed.setColorFilter(getResources().getColor(R.color.lightmerun));
                    mediumspeed.setColorFilter(getResources().getColor(R.color.lightmerun));
                    lowspeed.setColorFilter(getResources().getColor(R.color.lightmerun));
                    Toast.makeText(this, "Please Turn on Multi Window Service", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.low:
                if (MultiWindowService_Jiya.isServiceRunning) {
                    MultiWindowService_Jiya.animHideWindow.setDuration(750);
                    highspeed.setColorFilter(getResources().getColor(R.color.lightmerun));
                    mediumspeed.setColorFilter(getResources().getColor(R.color.lightmerun));
                    lowspeed.setColorFilter(getResources().getColor(R.color.white));
                    MultiWindowService_Jiya.animShowWindow.setDuration(750);
                }else{
                    highspeed.setColorFilter(getResources().getColor(R.color.lightmerun));
                    mediumspeed.setColorFilter(getResources().getColor(R.color.lightmerun));
                    lowspeed.setColorFilter(getResources().getColor(R.color.lightmerun));
                    Toast.makeText(this, "Please Turn on Multi Window Service", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before, and apart from, resultCode, so the permission outcome is read from
        // Settings and not from what the settings screen returns.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (Settings.canDrawOverlays(this) && activatorToggle.isChecked()) {
                startService(new Intent(getApplicationContext(), MultiWindowService_Jiya.class));
            } else {
                // Missing permission, or a toggle switched off meanwhile, leaves the toggle
                // unchecked so it does not show the service as running.
                activatorToggle.setChecked(false);
            }
        }
        // Only RESULT_OK replies close this screen: code 20 when its extras say ToHome, and code
        // 111 always. A theme tap in Activity_Theme_Jiya finishes without a result, so this screen
        // stays; that screen's home image returns RESULT_OK and closes both.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FINAL_SAVE:

                        // The reply must carry an extras Bundle; getBoolean gives false when
                        // ToHome is absent.
                        bundle = data.getExtras();
                        if (bundle.getBoolean("ToHome")) {

                            finish();

                    }

                    break;
                case 111:
                    finish();
                    break;
            }


        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

}
