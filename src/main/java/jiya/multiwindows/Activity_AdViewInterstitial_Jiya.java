/*
 * Shows a full-screen grid of promoted apps with a back area and a privacy-policy link. The caller
 * must pass a "Key_Press" string extra; both the back key and the back area read it to decide
 * between returning to Activity_Start and simply finishing. Ads come from the shared list in
 * AdData; if that list is empty, a background task POSTs to the ad service, parses the JSON reply
 * into that list, then renders the grid. Tapping an ad starts a click-count POST in the background
 * and opens the app's store page.
 */
package jiya.multiwindows;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jiya.multiwindows.Activity_Start.AdData;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_AdViewInterstitial_Jiya extends Activity implements View.OnClickListener {

    private Context mContext;

    String press;
    TextView txt_nav;
    /**
     * Resolved once at class load from the "adservice.url" system property, falling back to the
     * default; endpoint names are appended directly, so it must end with "/".
     */
    public static final String HOST_URL = System.getProperty("adservice.url", "http://adservice.example/prank_adservice/");
    /**
     * Replaced by the list from AdData.getArrAdDataInterstitial() in setContentView() and
     * showAd(), so clicks and the adapter use the stored list.
     */
    ArrayList<AdData> arrAdDataInterstitial = new ArrayList<>();
    RecyclerView ad_inter_recycle_view;
    int success = 0;
    LinearLayout lin_ad_back;
    TextView txt_privacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() and the "Key_Press" value must both be present, because press.equals(...) is
        // called later on the back paths.
        press = getIntent().getExtras().getString("Key_Press");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adview_layout_inter);

        // Set before setContentView() because showAd() may run synchronously inside it and passes
        // mContext to the adapter.
        mContext = Activity_AdViewInterstitial_Jiya.this;
        setContentView();
    }

    private void setContentView() {

        txt_nav = (TextView) findViewById(R.id.txt_nav);
        // The back area has the same effect as the back key; both routes go through the same
        // "Home_Press" check.
        lin_ad_back = (LinearLayout) findViewById(R.id.lin_ad_back);

        lin_ad_back.setOnClickListener(this);

        txt_privacyPolicy = (TextView) findViewById(R.id.txt_inter_privacy);

        final Spanned Text = Html.fromHtml(Jiya_Const.PRIVACY_POLICY);
        txt_privacyPolicy.setTextColor(Color.WHITE);
        txt_privacyPolicy.setText(Text);
        txt_privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Activity_Web_Jiya.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        arrAdDataInterstitial = AdData.getArrAdDataInterstitial();
        // A non-empty stored list renders at once; an empty one starts AdDataInterstitialFetch,
        // which calls showAd() when done.
        if (arrAdDataInterstitial.size() > 0) {
            showAd();
        } else {
            new AdDataInterstitialFetch().execute();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.lin_ad_back:

                // With "Home_Press", Activity_Start is brought forward with
                // FLAG_ACTIVITY_CLEAR_TOP, which clears the activities above it, including this
                // one if it sits above it in the task; any other value just finishes this screen.
                if(press.equals("Home_Press")) {
                    Intent intent = new Intent(Activity_AdViewInterstitial_Jiya.this, Activity_Start.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    finish();
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with the same two-way choice as the back area.
        if(press.equals("Home_Press")) {
            Intent intent = new Intent(Activity_AdViewInterstitial_Jiya.this, Activity_Start.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            finish();
        }
    }

    private void callWhenAdNotVisible() {

    }

    private void showAd() {

        // Re-read here so the call from the fetch task sees entries stored by
        // getAdDataInterstitial().
        arrAdDataInterstitial = AdData.getArrAdDataInterstitial();

        boolean isAdVisible = arrAdDataInterstitial.size() > 0;
        if (isAdVisible) {

            ad_inter_recycle_view = (RecyclerView) findViewById(R.id.ad_inter_recycle_view);

            ad_inter_recycle_view.setHasFixedSize(true);
            // Frozen layout blocks scrolling and relayout, so only rows that fit on screen can be
            // seen.
            ad_inter_recycle_view.setLayoutFrozen(true);

            // Three columns, filled row by row: eight ads give rows of 3, 3 and 2.
            GridLayoutManager llm = new GridLayoutManager(this, 3);
            llm.setOrientation(LinearLayoutManager.VERTICAL);

            ad_inter_recycle_view.setLayoutManager(llm);

            AdViewAdapter adViewAdapter = new AdViewAdapter(Activity_AdViewInterstitial_Jiya.this.mContext, arrAdDataInterstitial);
            ad_inter_recycle_view.setAdapter(adViewAdapter);

            ItemClickSupport.addTo(ad_inter_recycle_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // The position indexes the same list the adapter was built from, so the tapped
                    // icon and the opened package match.
                    gotoAppStore(arrAdDataInterstitial.get(position).getApp_name(), arrAdDataInterstitial.get(position).getPackage_name());
                }
            });

        } else {
            callWhenAdNotVisible();
        }

    }

    /**
     * Adapter inflating the interstitial item layout for each entry; its item count is the size of
     * the list passed in.
     */
    public class AdViewAdapter extends RecyclerView.Adapter<AdViewHolderView_Jiya> {

        int layoutResourceId;
        ArrayList<AdData> data = new ArrayList<>();
        Context context;

        public AdViewAdapter() {
        }

        public AdViewAdapter(Context context, ArrayList<AdData> data) {
            this.data = data;
            this.context = context;
        }

        @Override
        public AdViewHolderView_Jiya onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_listitem_inter, parent, false);
            AdViewHolderView_Jiya viewHolder = new AdViewHolderView_Jiya(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(AdViewHolderView_Jiya holder, int position) {
            AdData adData = data.get(position);
            // The icon URL is fetched asynchronously by Picasso and set into the holder's image
            // view once loaded.
            Picasso.with(mContext).load(adData.getApp_icon()).into(holder.appicon);
            holder.appname.setText(adData.getApp_name());
            holder.appname.setTextSize(12f);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }


    }

    /**
     * Blocking POST run from UpdateCounter's background thread; protocol and IO errors are
     * swallowed and the reply is only logged.
     */
    private void updateCounter(String clickedpackagename) {

        String adurl = HOST_URL + "updatecount.php";

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(adurl);

        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("frompackagename", mContext.getPackageName()));
            nameValuePairs.add(new BasicNameValuePair("clickedpackagename", clickedpackagename));
            // This screen always sends "3" as the "adtype" value.
            nameValuePairs.add(new BasicNameValuePair("adtype", "3"));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            String result = EntityUtils.toString(response.getEntity());
            Log.i("Response : ", "" + result);

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }

    }

    private void gotoAppStore(String appname, String packagename) {

        // Counting runs in parallel with opening the store, so a slow or failed count never blocks
        // the user.
        new UpdateCounter().execute(packagename);

        // App Store
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
        } catch (ActivityNotFoundException anfe) {
            // Fallback used only when no activity handles the market: scheme.
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packagename)));
        }

    }

    /**
     * Passes the first execute() argument, the clicked package name, to updateCounter() off the
     * main thread.
     */
    private class UpdateCounter extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... clickedpackagename) {
            updateCounter(clickedpackagename[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

    }

    /**
     * Runs on the fetch task's thread and appends parsed entries to the shared list; any network
     * or JSON error is ignored and leaves the list as it was at that moment.
     */
    private void getAdDataInterstitial() {

        String adurl = HOST_URL + "getadinterstitial.php";

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(adurl);
        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(11);
            nameValuePairs.add(new BasicNameValuePair("packagename", mContext.getPackageName()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            String result = EntityUtils.toString(response.getEntity());
            Log.i("Response : ", "" + result);

            JSONObject jsonObject = new JSONObject(result);
            success = jsonObject.getInt("success");
            // Only a "success" value of 1 leads to reading "data"; any other value leaves the list
            // unchanged, so showAd() draws nothing.
            if (success == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String app_name = jsonObject1.getString("app_name");
                    String package_name = jsonObject1.getString("package_name");
                    String app_icon = jsonObject1.getString("app_icon");
                    AdData adData = new AdData();
                    adData.setApp_name(app_name);
                    adData.setPackage_name(package_name);
                    adData.setApp_icon(app_icon);
                    arrAdDataInterstitial.add(adData);
                    // Stored after each entry, so the entries read before a malformed one stay
                    // available.
                    AdData.setArrAdDataInterstitial(arrAdDataInterstitial);
                }

            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (JSONException e) {
        }

    }

    /**
     * Fetches ads in the background, then calls showAd() in onPostExecute on the main thread,
     * where views may be changed.
     */
    private class AdDataInterstitialFetch extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            getAdDataInterstitial();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            showAd();
        }

    }

}
