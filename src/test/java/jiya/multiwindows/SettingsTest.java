package jiya.multiwindows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the settings screen, Activity_Main_Jiya, and the theme picker. The toggle starts or stops
 * MultiWindowService_Jiya, and asks for overlay permission when it is missing. The three speed
 * icons set the service's show and hide animation durations and highlight the chosen icon, and a
 * theme sets the sidebar panel's background. Speed and theme taps take effect only once the
 * service has been created; before that a toast asks to turn the service on.
 */
public class SettingsTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Compares each icon's colour filter, in the order high, medium, low, with a SRC_ATOP filter
     * of the expected colour resource, using equals.
     */
    private void assertTint(Activity_Main_Jiya main, int high, int medium, int low) {
        int[] ids = {R.id.high, R.id.medium, R.id.low};
        int[] colors = {high, medium, low};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(new PorterDuffColorFilter(app.getResources().getColor(colors[i]), PorterDuff.Mode.SRC_ATOP),
                    ((ImageView) main.findViewById(ids[i])).getColorFilter());
        }
    }

    @Test
    public void toggleStartsAndStopsTheServiceAndDimsTheSpeedIcons() {
        // With overlay permission granted up front, the first tap starts the service directly
        // instead of asking.
        ShadowSettings.setCanDrawOverlays(true);
        Activity_Main_Jiya main = Robolectric.buildActivity(Activity_Main_Jiya.class).setup().get();
        main.findViewById(R.id.service_activator).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MultiWindowService_Jiya.class.getName(), started.getComponent().getClassName());
        // The shadow only records the start intent, so the service is created by hand from it;
        // that creation sets isServiceRunning.
        Robolectric.buildService(MultiWindowService_Jiya.class, started).create();
        assertTrue(MultiWindowService_Jiya.isServiceRunning);

        // The second tap stops the service, and all three speed icons return to lightmerun, the
        // unselected tint.
        main.findViewById(R.id.service_activator).performClick();
        assertEquals(MultiWindowService_Jiya.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTint(main, R.color.lightmerun, R.color.lightmerun, R.color.lightmerun);
    }

    @Test
    public void toggleWithoutOverlayPermissionAsksForItAndStartsTheServiceOnlyOnceGranted() {
        // Without overlay permission the tap opens the permission screen for a result. The outcome
        // follows the permission itself, not the result code: RESULT_CANCELED with no permission
        // starts nothing and unchecks the toggle, while the same code after granting starts the
        // service and leaves the toggle checked.
        Activity_Main_Jiya main = Robolectric.buildActivity(Activity_Main_Jiya.class).setup().get();
        ToggleButton toggle = (ToggleButton) main.findViewById(R.id.service_activator);
        toggle.performClick();
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(toggle.isChecked());

        toggle.performClick();
        ask = shadowOf(main).getNextStartedActivityForResult();
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertEquals(MultiWindowService_Jiya.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(toggle.isChecked());
    }

    @Test
    public void speedSetsBothAnimationsAndHighlightsItsIcon() {
        Activity_Main_Jiya main = Robolectric.buildActivity(Activity_Main_Jiya.class).setup().get();
        main.findViewById(R.id.high).performClick();
        // No service exists yet, so the tap only shows the toast.
        assertEquals("Please Turn on Multi Window Service", ShadowToast.getTextOfLatestToast());

        // Once the service exists, high, medium and low set both animations to 200, 500 and 750
        // ms, and the chosen icon turns white.
        Robolectric.buildService(MultiWindowService_Jiya.class).create();
        main.findViewById(R.id.high).performClick();
        assertEquals(200, MultiWindowService_Jiya.animShowWindow.getDuration());
        assertEquals(200, MultiWindowService_Jiya.animHideWindow.getDuration());
        assertTint(main, R.color.white, R.color.lightmerun, R.color.lightmerun);
        main.findViewById(R.id.medium).performClick();
        assertEquals(500, MultiWindowService_Jiya.animShowWindow.getDuration());
        assertEquals(500, MultiWindowService_Jiya.animHideWindow.getDuration());
        assertTint(main, R.color.lightmerun, R.color.white, R.color.lightmerun);
        main.findViewById(R.id.low).performClick();
        assertEquals(750, MultiWindowService_Jiya.animShowWindow.getDuration());
        assertEquals(750, MultiWindowService_Jiya.animHideWindow.getDuration());
        assertTint(main, R.color.lightmerun, R.color.lightmerun, R.color.white);
    }

    @Test
    public void themeSetsTheSidebarBackgroundAndHomeEndsSettings() {
        Activity_Main_Jiya main = Robolectric.buildActivity(Activity_Main_Jiya.class).setup().get();
        main.findViewById(R.id.theme_selector).performClick();
        ShadowActivity.IntentForResult themeIntent = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Activity_Theme_Jiya.class.getName(), themeIntent.intent.getComponent().getClassName());

        // Before the service exists, theme2 only toasts and leaves flagfortheme at 0.
        Activity theme = Robolectric.buildActivity(Activity_Theme_Jiya.class, themeIntent.intent).setup().get();
        theme.findViewById(R.id.theme2).performClick();
        assertEquals("Please Turn on Multi Window Service", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Activity_Theme_Jiya.flagfortheme);

        Robolectric.buildService(MultiWindowService_Jiya.class).create();
        // With the service created, a fresh picker's theme2 sets flagfortheme to 2, puts overlay2
        // on the panel and finishes the picker.
        theme = Robolectric.buildActivity(Activity_Theme_Jiya.class, themeIntent.intent).setup().get();
        theme.findViewById(R.id.theme2).performClick();
        assertEquals(2, Activity_Theme_Jiya.flagfortheme);
        assertEquals(R.drawable.overlay2, shadowOf(MultiWindowService_Jiya.llMultiWindow.getBackground()).getCreatedFromResId());
        assertTrue(theme.isFinishing());

        theme = Robolectric.buildActivity(Activity_Theme_Jiya.class, themeIntent.intent).setup().get();
        // Homescreen sets RESULT_OK, and that result, passed back to settings, is what finishes
        // it.
        theme.findViewById(R.id.homescreen).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(theme).getResultCode());
        assertFalse(main.isFinishing());
        shadowOf(main).receiveResult(themeIntent.intent, Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());
    }
}
