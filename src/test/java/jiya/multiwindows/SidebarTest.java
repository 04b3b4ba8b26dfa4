package jiya.multiwindows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Exercises the sidebar overlay that MultiWindowService_Jiya adds through the window manager. The
 * tests cover the stored theme and speed, opening and closing the panel with its handle, editing
 * favourites from a grid of launcher apps, and launching a favourite. Favourites sit in the static
 * favrtAppList and are written to appInfo.dat in the files directory. The tests null the list
 * before starting another service, so it is loaded again from that file. Apps are installed by
 * registering launcher activities with the shadow package manager.
 */
public class SidebarTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers packageName.Main with a MAIN/LAUNCHER filter, so the package counts as a
     * launchable app and its launch intent resolves.
     */
    private void install(String packageName) {
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /**
     * Returns the views currently added to the context's window manager, as tracked by the
     * Robolectric shadow.
     */
    private static List<View> overlays(Context context) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    private static MultiWindowService_Jiya startService() {
        // Idling lets work the service posted during creation finish before the test touches its
        // views.
        MultiWindowService_Jiya service = Robolectric.buildService(MultiWindowService_Jiya.class).create().get();
        idle();
        return service;
    }

    @Test
    public void serviceAddsTheOverlayWithStoredThemeAndSpeed() {
        // With theme 3 and speed 2 stored under MyPref, the service is expected to use overlay3
        // and 750 ms; the panel starts hidden and only the handle shows.
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putInt("window_theme", 3).putInt("bar_speed", 2).commit();
        MultiWindowService_Jiya service = startService();
        assertTrue(overlays(service).contains(service.myView));
        assertEquals(View.VISIBLE, service.showhide.getVisibility());
        assertEquals(View.GONE, MultiWindowService_Jiya.llMultiWindow.getVisibility());
        assertEquals(R.drawable.overlay3, shadowOf(MultiWindowService_Jiya.llMultiWindow.getBackground()).getCreatedFromResId());
        assertEquals(750, MultiWindowService_Jiya.animShowWindow.getDuration());
        assertEquals(750, MultiWindowService_Jiya.animHideWindow.getDuration());
    }

    @Test
    public void handleOpensThePanelLongPressHidesItAndATouchOutsideClosesThePanel() {
        install("com.example.notes");
        MultiWindowService_Jiya service = startService();
        // The removed package has no launcher activity, and opening the panel drops it, leaving
        // only notes.
        MultiWindowService_Jiya.favrtAppList.add(new InformationModel_Jiya("com.example.notes", "Notes"));
        MultiWindowService_Jiya.favrtAppList.add(new InformationModel_Jiya("com.example.removed", "Removed"));
        service.showhide.performClick();
        idle();
        assertEquals(View.VISIBLE, MultiWindowService_Jiya.llMultiWindow.getVisibility());
        assertEquals(View.GONE, service.showhide.getVisibility());
        assertEquals(1, MultiWindowService_Jiya.favrtAppList.size());
        assertEquals("com.example.notes", MultiWindowService_Jiya.favrtAppList.get(0).pkgName);

        // ACTION_OUTSIDE is the event for a touch beyond the overlay window; it closes the panel
        // and brings the handle back.
        service.myView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        idle();
        assertEquals(View.GONE, MultiWindowService_Jiya.llMultiWindow.getVisibility());
        assertEquals(View.VISIBLE, service.showhide.getVisibility());

        // A long press hides the handle itself, not just the panel.
        service.showhide.performLongClick();
        assertEquals(View.GONE, service.showhide.getVisibility());
    }

    private static View favourite(int index) {
        return MultiWindowService_Jiya.favrtAppContainer.getChildAt(index);
    }

    /**
     * Taps the grid row whose app_name text equals the given package name, searching only rows
     * laid out now, and fails the test when none matches.
     */
    private static void tapGridApp(MultiWindowService_Jiya service, String packageName) {
        GridView grid = (GridView) service.myView.findViewById(R.id.app_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View app = grid.getChildAt(i);
            if (((TextView) app.findViewById(R.id.app_name)).getText().toString().equals(packageName)) {
                app.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(packageName + " is not in the grid");
    }

    @Test
    public void appsButtonEditsTheFavouritesAndOkSavesThem() {
        install("com.example.notes");
        install("com.example.maps");
        MultiWindowService_Jiya service = startService();
        service.showhide.performClick();
        service.myView.findViewById(R.id.apps_bt).performClick();
        idle();
        assertEquals(View.VISIBLE, MultiWindowService_Jiya.appContainer.getVisibility());
        // Notes, maps, then notes again: the repeat is refused with a toast, so two favourites
        // remain, each showing a close mark while editing.
        tapGridApp(service, "com.example.notes");
        tapGridApp(service, "com.example.maps");
        tapGridApp(service, "com.example.notes");
        assertEquals("App Already in your Favourite List", ShadowToast.getTextOfLatestToast());
        assertEquals(2, MultiWindowService_Jiya.favrtAppList.size());
        assertEquals(View.VISIBLE, favourite(0).findViewById(R.id.close_sign).getVisibility());

        // Tapping a favourite while editing removes it, and ok_bt ends editing by hiding the grid
        // and the close marks.
        favourite(1).performClick();
        assertEquals(1, MultiWindowService_Jiya.favrtAppList.size());
        service.myView.findViewById(R.id.ok_bt).performClick();
        idle();
        assertEquals(View.GONE, MultiWindowService_Jiya.appContainer.getVisibility());
        assertEquals(View.GONE, favourite(0).findViewById(R.id.close_sign).getVisibility());

        // Nulling the list and starting another service shows that the ok tap saved the one
        // remaining favourite.
        MultiWindowService_Jiya.favrtAppList = null;
        startService();
        assertEquals(1, MultiWindowService_Jiya.favrtAppList.size());
        assertEquals("com.example.notes", MultiWindowService_Jiya.favrtAppList.get(0).pkgName);
    }

    @Test
    public void unreadableFavouritesGiveAnEmptyList() throws Exception {
        // Fills appInfo.dat with bytes the service cannot read back as its list, so loading fails
        // with a toast and the list falls back to empty.
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "appInfo.dat"))) {
            out.write("not a list".getBytes());
        }
        MultiWindowService_Jiya.favrtAppList = null;
        startService();
        assertEquals("Failed to load data", ShadowToast.getTextOfLatestToast());
        assertTrue(MultiWindowService_Jiya.favrtAppList.isEmpty());
    }

    @Test
    public void favouriteLaunchesItsAppSettingsOpenAndStoppingSaves() {
        install("com.example.notes");
        // The controller is kept so the service's destroy can be driven at the end.
        ServiceController<MultiWindowService_Jiya> controller = Robolectric.buildService(MultiWindowService_Jiya.class).create();
        MultiWindowService_Jiya service = controller.get();
        MultiWindowService_Jiya.favrtAppList.add(new InformationModel_Jiya("com.example.notes", "Notes"));
        service.showhide.performClick();
        idle();
        favourite(0).performClick();
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.notes", launched.getComponent().getPackageName());
        idle();
        assertEquals(View.GONE, MultiWindowService_Jiya.llMultiWindow.getVisibility());
        service.showhide.performClick();
        // An entry for a package that is not installed is added to the open panel, and the adapter
        // is told; tapping that entry starts no activity.
        MultiWindowService_Jiya.favrtAppList.add(new InformationModel_Jiya("com.example.uninstalled", "Gone"));
        MultiWindowService_Jiya.listOfapps.notifyDataSetChanged();
        idle();
        favourite(1).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        // The settings button opens Activity_Main_Jiya with FLAG_ACTIVITY_NEW_TASK, which Android
        // requires when a service context starts an activity.
        service.myView.findViewById(R.id.setting_bt).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity_Main_Jiya.class.getName(), settings.getComponent().getClassName());
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        View overlay = service.myView;
        // Destroying the service removes its overlay, clears isServiceRunning and leaves
        // appInfo.dat on disk.
        controller.destroy();
        assertFalse(overlays(service).contains(overlay));
        assertFalse(MultiWindowService_Jiya.isServiceRunning);
        assertTrue(new File(app.getFilesDir(), "appInfo.dat").exists());
    }
}
