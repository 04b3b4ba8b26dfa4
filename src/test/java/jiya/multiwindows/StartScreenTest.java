package jiya.multiwindows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Follows the start screen's flow. Start opens settings for a result, and that result coming back
 * opens the interstitial. Back opens the exit screen without finishing start, and yes there
 * finishes both screens. A second test checks the promoted apps list, its icons, the store link
 * and the toast shown when nothing can open that link.
 */
public class StartScreenTest extends AppTest {

    @Test
    public void startOpensSettingsThenInterstitialAndBackOpensExitWhoseYesClosesStart() {
        Activity_Start start = Robolectric.buildActivity(Activity_Start.class).setup().get();
        ShadowActivity shadowStart = shadowOf(start);
        start.findViewById(R.id.btn_start).performClick();
        ShadowActivity.IntentForResult settings = shadowStart.getNextStartedActivityForResult();
        assertEquals(Activity_Main_Jiya.class.getName(), settings.intent.getComponent().getClassName());

        Activity_Main_Jiya main = Robolectric.buildActivity(Activity_Main_Jiya.class, settings.intent).setup().get();
        // Back finishes settings, and its result code is handed to the start screen as the reply
        // to its request, which opens the interstitial with Key_Press set to Home_Press.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        shadowStart.receiveResult(settings.intent, shadowOf(main).getResultCode(), null);
        Intent interstitial = shadowStart.getNextStartedActivity();
        assertEquals(Activity_AdViewInterstitial_Jiya.class.getName(), interstitial.getComponent().getClassName());
        assertEquals("Home_Press", interstitial.getStringExtra("Key_Press"));

        start.onBackPressed();
        Intent exit = shadowStart.getNextStartedActivity();
        assertEquals(Activity_AdViewExit_Jiya.class.getName(), exit.getComponent().getClassName());
        assertFalse(start.isFinishing());
        Activity exitScreen = Robolectric.buildActivity(Activity_AdViewExit_Jiya.class, exit).setup().get();
        exitScreen.findViewById(R.id.btn_yes).performClick();
        // The start screen is checked only after the looper runs whatever the yes tap scheduled.
        idle();
        assertTrue(exitScreen.isFinishing());
        assertTrue(start.isFinishing());
    }

    @Test
    public void promotedAppsAreListedWithTheirIconsAndATapOpensTheirStoreLink() throws Exception {
        Activity_Start start = Robolectric.buildActivity(Activity_Start.class).setup().get();
        RecyclerView apps = (RecyclerView) start.findViewById(R.id.rv_apps);
        assertEquals(3, apps.getChildCount());
        assertEquals("Flashlight", ((TextView) apps.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
        // The rows come from the exit ad data the start screen fetched, so row 0's package matches
        // the first app served.
        assertEquals("com.example.flashlight", Activity_Start.AdData.getArrAdDataExit().get(0).getPackage_name());
        ImageView logo = (ImageView) apps.getChildAt(0).findViewById(R.id.imgLogo);
        waitForIcon(logo);
        assertNotNull(logo.getDrawable());

        apps.getChildAt(1).findViewById(R.id.card_view).performClick();
        Intent store = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is Utils_Jiya.packageforShare followed by the package name.
        assertEquals(Uri.parse(Utils_Jiya.packageforShare + "com.example.photoframes"), store.getData());

        // With checkActivities(true) the store intent resolves to no activity and startActivity
        // throws, so the screen shows its no Google Play toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        apps.getChildAt(1).findViewById(R.id.card_view).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }
}
