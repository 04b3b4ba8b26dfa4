package jiya.multiwindows;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.Duration;

import adservice.AdServiceStandIn;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the app under Robolectric against the ad service stand-in, with the app's static state reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Shared by every test in the JVM and started on first use.
     */
    static HttpServer adService;

    @Before
    public void resetApp() throws IOException {
        if (adService == null) adService = AdServiceStandIn.start(0);
        AdServiceStandIn.clicks.clear();
        // AsyncTasks run inline on the calling thread, so their results exist before assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Static lists and flags outlive an activity. Clearing them keeps one test's ads,
        // favourites or theme out of the next.
        Utils_Jiya.listName.clear();
        Utils_Jiya.listIcon.clear();
        Utils_Jiya.listUrl.clear();
        Utils_Jiya.privacy_link = null;
        Activity_Start.AdData.setArrAdDataExit(null);
        Activity_Start.AdData.setArrAdDataInterstitial(null);
        MultiWindowService_Jiya.isServiceRunning = false;
        Activity_Theme_Jiya.flagfortheme = 0;
    }

    /**
     * Makes up to 50 passes, 100 ms apart (about 5 s), idling the main looper each time. It
     * returns quietly if no icon arrives.
     */
    static void waitForIcon(ImageView icon) throws InterruptedException {
        for (int i = 0; i < 50 && icon.getDrawable() == null; i++) {
            Thread.sleep(100);
            idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
