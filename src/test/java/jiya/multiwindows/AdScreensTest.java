/*
 * Checks the exit and interstitial ad screens against the AdServiceStandIn server. Each screen
 * lists three rows, and tapping a row records a click tagged with that screen's adtype and opens
 * the app's market page. The exit screen's no button and the interstitial's back actions lead
 * where expected. The privacy text is followed into the web page to test how its WebViewClient
 * treats links and load errors, and a last test checks that with the server stopped every list
 * opens empty.
 */
package jiya.multiwindows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

import adservice.AdServiceStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AdScreensTest extends AppTest {

    /**
     * The Key_Press extra Home_Press is the one the start screen sends when settings returns, so
     * the interstitial runs as it does in that flow.
     */
    private static Intent interstitialIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), Activity_AdViewInterstitial_Jiya.class)
                .putExtra("Key_Press", "Home_Press");
    }

    private static RecyclerView adList(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.ad_inter_recycle_view);
    }

    @Test
    public void exitScreenListsAppsAndATapCountsTheClickAndOpensTheStore() throws Exception {
        Activity exit = Robolectric.buildActivity(Activity_AdViewExit_Jiya.class).setup().get();
        RecyclerView list = adList(exit);
        // getChildCount counts rows that are laid out, and the first row's name follows the order
        // in which the server reads its apps file.
        assertEquals(3, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("Flashlight", ((TextView) first.findViewById(R.id.appname)).getText().toString());
        // The icon is fetched from the server's PNG URL in the background, so the main looper is
        // idled until a drawable appears.
        waitForIcon((ImageView) first.findViewById(R.id.appicon));
        assertNotNull(((ImageView) first.findViewById(R.id.appicon)).getDrawable());

        // Row 2 is the third app, and the form sent to updatecount.php is checked field by field:
        // adtype is 2 here, against 3 on the interstitial screen.
        list.getChildAt(2).performClick();
        Map<String, String> click = AdServiceStandIn.clicks.get(0);
        assertEquals("jiya.multiwindows", click.get("frompackagename"));
        assertEquals("com.example.voicerecorder", click.get("clickedpackagename"));
        assertEquals("2", click.get("adtype"));
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.example.voicerecorder"), store.getData());

        // No only finishes the exit screen, and no broadcast is sent.
        exit.findViewById(R.id.btn_no).performClick();
        assertTrue(exit.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }

    @Test
    public void interstitialScreenCountsItsOwnAdTypeAndBackReturnsToStart() {
        Activity inter = Robolectric.buildActivity(Activity_AdViewInterstitial_Jiya.class, interstitialIntent()).setup().get();
        RecyclerView list = adList(inter);
        assertEquals(3, list.getChildCount());
        list.getChildAt(0).performClick();
        assertEquals("3", AdServiceStandIn.clicks.get(0).get("adtype"));
        assertEquals("market://details?id=com.example.flashlight",
                shadowOf(inter).getNextStartedActivity().getDataString());

        // Back and the lin_ad_back view both start Activity_Start again; the clear-top flag is
        // checked only on the first.
        inter.onBackPressed();
        Intent back = shadowOf(inter).getNextStartedActivity();
        assertEquals(Activity_Start.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        inter.findViewById(R.id.lin_ad_back).performClick();
        assertEquals(Activity_Start.class.getName(), shadowOf(inter).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyTextOpensThePolicyPage() {
        Robolectric.buildActivity(Activity_Start.class).setup();
        Activity exit = Robolectric.buildActivity(Activity_AdViewExit_Jiya.class).setup().get();
        exit.findViewById(R.id.txt_inter_privacy).performClick();
        Intent privacy = shadowOf(exit).getNextStartedActivity();
        assertEquals(Activity_Web_Jiya.class.getName(), privacy.getComponent().getClassName());

        Activity web = Robolectric.buildActivity(Activity_Web_Jiya.class, privacy).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.wvPrivacyPolicy);
        assertEquals(Jiya_Const.PRIVACY_POLICY2, shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // An http link returns false, so the WebView keeps it and no activity starts; a mailto
        // link returns true and goes out as an ACTION_VIEW intent.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://privacy.example/terms.html"));
        assertNull(shadowOf(web).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:privacy@example.com"));
        Intent out = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("mailto:privacy@example.com", out.getDataString());
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // the intent link exercises that path while shouldOverrideUrlLoading still returns true.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "intent:nothing-handles-this"));
        // The error description passed to onReceivedError is what the toast shows.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", Jiya_Const.PRIVACY_POLICY2);
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoAdServiceTheScreensOpenEmpty() throws Exception {
        // The port is kept so the finally block can restart the server on the same address; the
        // static adService is shared by later tests in this JVM.
        int port = adService.getAddress().getPort();
        adService.stop(0);
        try {
            Activity start = Robolectric.buildActivity(Activity_Start.class).setup().get();
            assertEquals(0, ((RecyclerView) start.findViewById(R.id.rv_apps)).getChildCount());
            assertEquals(0, adList(Robolectric.buildActivity(Activity_AdViewExit_Jiya.class).setup().get()).getChildCount());
            assertEquals(0, adList(Robolectric.buildActivity(Activity_AdViewInterstitial_Jiya.class, interstitialIntent())
                    .setup().get()).getChildCount());
        } finally {
            adService = AdServiceStandIn.start(port);
        }
    }
}
