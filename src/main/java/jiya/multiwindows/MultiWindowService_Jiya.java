/*
 * Runs a floating panel drawn over other apps, attached to the screen through WindowManager when
 * the service is created and removed when it is destroyed. A toggle button opens a list of
 * favourite apps. The apps button switches into an edit mode (executionMode false) that shows a
 * grid of every launchable installed app. Each way out of edit mode writes the favourites list to
 * a private file with Java serialization, and onCreate reads that file back. Static fields hold
 * the views, adapter and list so that static helpers and other classes can reach them.
 */
package jiya.multiwindows;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import jiya.multiwindows.M.MyPref;

public class MultiWindowService_Jiya extends Service implements OnClickListener {
    /**
     * Set in onCreate before loadAppData reads it; every load and save uses this one file path.
     */
    static String APP_DATA_PATH;
    static Animation animHideWindow;
    static Animation animShowWindow;
    static LinearLayout appContainer;
    static ListView favrtAppContainer;
    /**
     * The same list object is handed to listOfapps in onCreate and is what saveAppsData writes.
     */
    static ArrayList<InformationModel_Jiya> favrtAppList;
    /**
     * False while the app grid is open for editing favourites; each path that closes the grid sets
     * it back to true and saves the list.
     */
    static boolean executionMode;
    public static LinearLayout llMultiWindow;
    static FavoriteAppCustomAdapter_Jiya listOfapps;

    /**
     * True from onCreate until onDestroy.
     */
    static boolean isServiceRunning=false ;
    float diffX,oldX,diffY,oldY;
    WindowManager windowManager;
    MyPref myPrefs;
    View myView;
    LinearLayout layoutBg;
    WindowManager.LayoutParams layoutParams;
    Button showhide;
    Animation bounceDown;
    /**
     * Indexed by myPrefs.getWindowTheme(), so the stored value must be 0 to 6 or the lookup in
     * onCreate throws ArrayIndexOutOfBoundsException.
     */
    int[] theme = {R.drawable.overlay0,R.drawable.overlay1,R.drawable.overlay2,R.drawable.overlay3,R.drawable.overlay4,R.drawable.overlay5,R.drawable.overlay6};

    public MultiWindowService_Jiya() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected int id = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        myPrefs = new MyPref(getApplicationContext());
        executionMode = true;
        MultiWindowService_Jiya.APP_DATA_PATH = getFilesDir() + "/appInfo.dat";
        System.out.println("deven i don't know " + APP_DATA_PATH);
        // Must run after APP_DATA_PATH is set and before the favourites adapter is built, because
        // it is what fills favrtAppList.
        loadAppData();
        MultiWindowService_Jiya.isServiceRunning=true;
        // Wraps width and fills height. TYPE_PHONE places it above normal apps, NOT_FOCUSABLE
        // leaves key focus with the app underneath, NOT_TOUCH_MODAL passes touches outside the
        // view to windows behind, and WATCH_OUTSIDE_TOUCH still reports those touches as
        // ACTION_OUTSIDE.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888);
        layoutParams.gravity = Gravity.LEFT;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        animShowWindow = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.show_anim);
        // Each bar-speed step adds 250 ms: speed 0 gives 250 ms, and speed 2 gives 250 + 2*250 =
        // 750 ms.
        animShowWindow.setDuration(250 + (myPrefs.getBarSpeed() * 250));
        animHideWindow = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hide_anim);
        animHideWindow.setDuration(250 + (myPrefs.getBarSpeed() * 250));
        LayoutInflater inflater = (LayoutInflater) MultiWindowService_Jiya.this.getSystemService(LAYOUT_INFLATER_SERVICE);
        myView = inflater.inflate(R.layout.overlay_layout, null);
        showhide = (Button)myView.findViewById(R.id.show_hide_bt);
        llMultiWindow = (LinearLayout)myView.findViewById(R.id.ll_multi_window_container);
        llMultiWindow.setBackgroundResource(theme[myPrefs.getWindowTheme()]);
        LinearLayout llbt = (LinearLayout) myView.findViewById(R.id.ll_bt);
        bounceDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_anim);
        layoutBg = (LinearLayout) myView.findViewById(R.id.ll_bg);
        GridView gV = (GridView) myView.findViewById(R.id.app_grid);
        appContainer = (LinearLayout) myView.findViewById(R.id.app_container);
        favrtAppContainer = (ListView) myView.findViewById(R.id.favrt_app_container);
        Button appsBt = (Button) myView.findViewById(R.id.apps_bt);
        Button settingBt = (Button) myView.findViewById(R.id.setting_bt);
        final Button okBt = (Button) myView.findViewById(R.id.ok_bt);
        final PackageManager pm = getPackageManager();
        // Flag 0 lists every installed package; only packages with a launch intent are kept, so
        // the grid offers just apps that can be opened.
        List<PackageInfo> packList = pm.getInstalledPackages(0);
        ArrayList<ApplicationInfo> aList = new ArrayList<ApplicationInfo>();
        for (int i = 0; i < packList.size(); i++) {
            PackageInfo packInfo = packList.get(i);
            if (pm.getLaunchIntentForPackage(packInfo.packageName) != null) {
                aList.add(packInfo.applicationInfo);
            }
        }
        CustomAdapter_Jiya gAdapter = new CustomAdapter_Jiya(getApplicationContext(), R.layout.grid_app_layout_jiya, aList);
        // Built after loadAppData, so favrtAppList is never null here.
        listOfapps = new FavoriteAppCustomAdapter_Jiya(getApplicationContext(), R.layout.fav_list_layout_jiya, favrtAppList);
        gV.setAdapter(gAdapter);
        favrtAppContainer.setAdapter(listOfapps);
        showhide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                llMultiWindow.setVisibility(View.VISIBLE);
                // drop favourites whose app can no longer be launched
                for(int i=0;i<favrtAppList.size();i++){
                    if(listOfapps.getLaunchIntent(i)==null){
                       favrtAppList.remove(i);
                        // Removal shifts the next item into slot i, so i-- re-checks that slot.
                        // With three favourites and the first stale, index 0 is removed, i drops
                        // to -1, the loop raises it to 0, and the former second item is checked.
                        i--;
                        // Setting the adapter again makes the list redraw without the removed
                        // entry.
                        favrtAppContainer.setAdapter(listOfapps);
                    }
                }
                llMultiWindow.startAnimation(animShowWindow);
                showhide.setVisibility(View.GONE);

            }
        });

        showhide.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Hides the toggle without opening the panel; in this class it becomes visible
                // again only when animHideWindow ends.
                showhide.setVisibility(View.GONE);
                return true;
            }
        });
        llbt.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.getAction();
                // Consumes every touch on the button strip, so it never reaches myView's touch
                // listener, which would close the panel.
                return true;
            }
        });
        appsBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Enters edit mode. The background follows Activity_Theme_Jiya.flagfortheme; any
                // value outside 0 to 5 keeps the current background.
                appContainer.setVisibility(View.VISIBLE);
                if(Activity_Theme_Jiya.flagfortheme == 0){
                    layoutBg.setBackgroundResource(R.drawable.background1);
                    layoutBg.setBackgroundResource(R.drawable.overlay_bg1);
                }else if(Activity_Theme_Jiya.flagfortheme == 1){
                    layoutBg.setBackgroundResource(R.drawable.overlay_bg2);
                }else if(Activity_Theme_Jiya.flagfortheme == 2){
                    layoutBg.setBackgroundResource(R.drawable.overlay_bg3);
                }else if(Activity_Theme_Jiya.flagfortheme == 3){
                    layoutBg.setBackgroundResource(R.drawable.overlay_bg4);
                }else if(Activity_Theme_Jiya.flagfortheme == 4){
                    layoutBg.setBackgroundResource(R.drawable.overlay_bg5);
                }else if(Activity_Theme_Jiya.flagfortheme == 5){
                    layoutBg.setBackgroundResource(R.drawable.overlay_bg6);
                }
                appContainer.startAnimation(bounceDown);
                MultiWindowService_Jiya.executionMode = false;
                favrtAppContainer.setAdapter(listOfapps);
            }
        });
        gV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        favrtAppContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int index, long arg3) {
            }
        });
        okBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Leaves edit mode and saves the favourites right away, so the file matches what
                // the user just picked.
                appContainer.setVisibility(View.GONE);
                MultiWindowService_Jiya.executionMode = true;
                saveAppsData();
                layoutBg.setBackgroundColor(Color.TRANSPARENT);
                favrtAppContainer.setAdapter(listOfapps);
            }
        });
        settingBt.setOnClickListener(this);
        myView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Runs for touches on the root that no child consumed, including the
                // ACTION_OUTSIDE events requested by FLAG_WATCH_OUTSIDE_TOUCH. It closes an open
                // panel and first saves if edit mode is active. Returning false leaves the event
                // unconsumed.
                if (llMultiWindow.getVisibility() == View.VISIBLE) {
                    llMultiWindow.startAnimation(animHideWindow);
                    if (!MultiWindowService_Jiya.executionMode) {
                        appContainer.setVisibility(View.GONE);
                        MultiWindowService_Jiya.executionMode = true;
                        saveAppsData();
                        layoutBg.setBackgroundColor(Color.TRANSPARENT);
                        favrtAppContainer.setAdapter(listOfapps);
                    }
                }
                return false;
            }

        });
        animHideWindow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel goes GONE only after the animation finishes, so it stays on screen
                // while it animates out; the toggle then returns.
                llMultiWindow.setVisibility(View.GONE);
                showhide.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animShowWindow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Done last, so every listener is in place before the overlay can receive touches; adding
        // a TYPE_PHONE window needs the draw-over-other-apps permission.
        windowManager.addView(myView, layoutParams);

    }

    @SuppressWarnings("unchecked")
    private void loadAppData() {
        try {
            File file = new File(MultiWindowService_Jiya.APP_DATA_PATH);
            if (file.exists()) {
                ObjectInputStream ois = new ObjectInputStream(new FileInputStream(MultiWindowService_Jiya.APP_DATA_PATH));
                favrtAppList = (ArrayList<InformationModel_Jiya>) ois.readObject();
                ois.close();
                if (favrtAppList == null) favrtAppList = new ArrayList<InformationModel_Jiya>();
            } else {
                favrtAppList = new ArrayList<InformationModel_Jiya>();
            }
        } catch (Exception e) {
            if (favrtAppList == null) favrtAppList = new ArrayList<InformationModel_Jiya>();
            Toast.makeText(getApplicationContext(), "Failed to load data", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Overwrites the whole file with the current list on each call. A failure only shows a toast,
     * so the file may keep older contents.
     */
    private void saveAppsData() {
        try {
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(MultiWindowService_Jiya.APP_DATA_PATH));
            oos.writeObject(favrtAppList);
            oos.close();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Failed to save data", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Settings click handler that takes its views as arguments; it does what the settings case of
     * onClick does, minus animating the toggle button.
     */
    class SettingClickListener implements OnClickListener {
        final LinearLayout appContainer;
        final LinearLayout layoutBg;

        SettingClickListener(LinearLayout appContainer, LinearLayout layoutBg) {
            this.appContainer = appContainer;
            this.layoutBg = layoutBg;
        }

        @Override
        public void onClick(View v) {
            if (!MultiWindowService_Jiya.executionMode) {
                appContainer.setVisibility(View.GONE);
                MultiWindowService_Jiya.executionMode = true;
                saveAppsData();
                layoutBg.setBackgroundColor(Color.TRANSPARENT);
                favrtAppContainer.setAdapter(listOfapps);
            }
            llMultiWindow.startAnimation(animHideWindow);
            Intent iM = new Intent(MultiWindowService_Jiya.this, Activity_Main_Jiya.class);
            iM.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MultiWindowService_Jiya.this.startActivity(iM);
        }
    }

    /**
     * Callable only after onCreate has set favrtAppContainer and listOfapps. Posting defers the
     * selection until the list has processed pending layout, then selects index getCount() - 1,
     * the last favourite.
     */
    public static void scrollMyListViewToBottom() {
        MultiWindowService_Jiya.favrtAppContainer.post(new Runnable() {
            @Override
            public void run() {
                MultiWindowService_Jiya.favrtAppContainer.setSelection(MultiWindowService_Jiya.listOfapps.getCount() - 1);
            }
        });
    }

    /**
     * For the settings button, this closes edit mode with a save if it is active, animates the
     * panel and toggle out, and opens Activity_Main_Jiya. FLAG_ACTIVITY_NEW_TASK is needed because
     * the context is a Service, not an Activity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_bt:
            if (!executionMode) {
                appContainer.setVisibility(View.GONE);
                executionMode = true;
                saveAppsData();
                layoutBg.setBackgroundColor(Color.TRANSPARENT);
                favrtAppContainer.setAdapter(listOfapps);
            }
            llMultiWindow.startAnimation(animHideWindow);
            showhide.startAnimation(animHideWindow);
            Intent iM = new Intent(this, Activity_Main_Jiya.class);
            iM.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(iM);
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset keep removeView from being called for a view already detached
        // by this method.
        if (myView != null) {
            windowManager.removeView(myView);
            myView = null;
        }
        // Saves once more so that favourites edited without leaving edit mode are still written.
        saveAppsData();
        MultiWindowService_Jiya.isServiceRunning = false;
    }
}
