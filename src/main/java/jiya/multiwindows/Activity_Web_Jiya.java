/*
 * Shows the page at Utils_Jiya.privacy_link in a WebView with JavaScript enabled. A progress
 * dialog appears at each page start and is dismissed when the page finishes. http and https links
 * load inside the WebView; links with any other scheme go to the system as an ACTION_VIEW intent.
 * Load errors appear as a toast showing the WebView's description.
 */
package jiya.multiwindows;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class Activity_Web_Jiya extends AppCompatActivity {

    WebView webPrivacyPolicy;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_jiya);

        webPrivacyPolicy = (WebView)findViewById(R.id.wvPrivacyPolicy);
        WebSettings webSettings = webPrivacyPolicy.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webPrivacyPolicy.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressDialog = new ProgressDialog(Activity_Web_Jiya.this);
                progressDialog.setMessage("Please wait ...");
                progressDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself; false lets http
                // and https pages load in place.
                boolean isRedirection = false;

                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    isRedirection = true;

                    Intent ui = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // If no installed app handles the scheme, the link is dropped without notice,
                    // and the WebView still does not load it.
                    try {
                        startActivity(ui);
                    } catch (ActivityNotFoundException e) {
                    }
                }

                return isRedirection;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(Activity_Web_Jiya.this, description, Toast.LENGTH_LONG).show();
            }
        });

        webPrivacyPolicy.loadUrl(Utils_Jiya.privacy_link);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
