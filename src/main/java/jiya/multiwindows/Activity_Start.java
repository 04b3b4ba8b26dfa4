/*
 * Shows a start screen with a button that opens the main screen, and a three-column grid of other
 * apps filled from static lists in Utils_Jiya. When those lists are empty, an AsyncTask posts this
 * app's package name to a server and parses the JSON reply into AdData entries off the main
 * thread. It then appends them to the lists on the main thread, stores them as the exit ad data
 * and refreshes the grid. Returning from the main screen opens an interstitial screen, back opens
 * an exit screen, and an "ACTION_CLOSE" broadcast finishes this activity.
 */
package jiya.multiwindows;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jiya.multiwindows.adapter.AppList_Adapter;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Start extends AppCompatActivity {

    /**
     * Request code that lets onActivityResult pick out the return from the main screen.
     */
    private static final int MAIN_SCREEN = 10;
    RecyclerView rv_apps;
    AppList_Adapter appListAdapter;

    /**
     * Lets other screens close this one by broadcasting "ACTION_CLOSE"; it is registered in
     * onCreate and unregistered in onDestroy, and the two calls must stay paired.
     */
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        Utils_Jiya.privacy_link = Jiya_Const.PRIVACY_POLICY2;
        registerReceiver(closeReceiver, new IntentFilter("ACTION_CLOSE"));

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Activity_Start.this, Activity_Main_Jiya.class), MAIN_SCREEN);
            }
        });

        rv_apps = (RecyclerView) findViewById(R.id.rv_apps);
        // Three columns per row, so for example seven apps fill three rows.
        rv_apps.setLayoutManager(new GridLayoutManager(this, 3));
        appListAdapter = new AppList_Adapter(this, Utils_Jiya.listUrl, Utils_Jiya.listIcon, Utils_Jiya.listName);
        rv_apps.setAdapter(appListAdapter);
        // The lists are static and outlive this activity, so they are fetched only while empty; an
        // empty or failed fetch leaves them empty, and the next onCreate tries again.
        if (Utils_Jiya.listUrl.isEmpty()) {
            new AppListFetch().execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the main screen, including a cancel, leads to the interstitial
        // screen.
        if (requestCode == MAIN_SCREEN) {
            Intent intent = new Intent(Activity_Start.this, Activity_AdViewInterstitial_Jiya.class);
            intent.putExtra("Key_Press", "Home_Press");
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so back never finishes this activity by itself; the exit screen is
        // shown instead.
        startActivity(new Intent(Activity_Start.this, Activity_AdViewExit_Jiya.class));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    private class AppListFetch extends AsyncTask<Void, Void, ArrayList<AdData>> {

        @Override
        protected ArrayList<AdData> doInBackground(Void... arg0) {
            // Starts empty and is returned as is when the request or parsing fails.
            ArrayList<AdData> apps = new ArrayList<>();
            HttpPost httppost = new HttpPost(Activity_AdViewExit_Jiya.HOST_URL + "getadexitnew.php");
            // A network or JSON error skips the rest of the parsing and returns the entries
            // collected so far, possibly none.
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("packagename", getPackageName()));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = new DefaultHttpClient().execute(httppost);
                JSONObject jsonObject = new JSONObject(EntityUtils.toString(response.getEntity()));
                // Entries are read only when "success" is 1; any other value returns an empty
                // list.
                if (jsonObject.getInt("success") == 1) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        AdData adData = new AdData();
                        adData.setApp_name(jsonObject1.getString("app_name"));
                        adData.setPackage_name(jsonObject1.getString("package_name"));
                        adData.setApp_icon(jsonObject1.getString("app_icon"));
                        apps.add(adData);
                    }
                }
            } catch (IOException e) {
            } catch (JSONException e) {
            }
            return apps;
        }

        @Override
        protected void onPostExecute(ArrayList<AdData> apps) {
            // Runs on the main thread, so the shared static lists are changed only there, one
            // entry per app in each of the three lists, keeping them index-aligned.
            for (AdData adData : apps) {
                Utils_Jiya.listName.add(adData.getApp_name());
                Utils_Jiya.listIcon.add(adData.getApp_icon());
                // The URL is packageforShare followed by the package name; for example, package
                // "com.example.app" gives packageforShare + "com.example.app".
                Utils_Jiya.listUrl.add(Utils_Jiya.packageforShare + adData.getPackage_name());
            }
            AdData.setArrAdDataExit(apps);
            // The lists were filled in place, so the adapter is told to redraw after all entries
            // are added.
            appListAdapter.notifyDataSetChanged();
        }
    }

    public static class AdData {
        private static ArrayList<AdData> arrAdDataExit = new ArrayList<>();
        private static ArrayList<AdData> arrAdDataInterstitial = new ArrayList<>();
        private String app_name, package_name, app_icon;

        public static ArrayList<AdData> getArrAdDataExit() {
            return arrAdDataExit;
        }

        public static void setArrAdDataExit(ArrayList<AdData> arrAdData) {
            // A null argument becomes an empty list, so getArrAdDataExit never returns null.
            arrAdDataExit = arrAdData == null ? new ArrayList<AdData>() : arrAdData;
        }

        public static ArrayList<AdData> getArrAdDataInterstitial() {
            return arrAdDataInterstitial;
        }

        public static void setArrAdDataInterstitial(ArrayList<AdData> arrAdData) {
            // Same null rule as the exit list, so getArrAdDataInterstitial never returns null.
            arrAdDataInterstitial = arrAdData == null ? new ArrayList<AdData>() : arrAdData;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }
    }
}
