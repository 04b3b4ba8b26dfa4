/*
 * Theme picker for the floating window. When the service is running, each of the six theme images
 * stores its index, 0 to 5, in the static flagfortheme and sets the matching overlay drawable as
 * the background of the service's static llMultiWindow. When the service is off, the image shows a
 * toast instead. Every theme tap then closes the screen without setting a result, so the caller
 * receives RESULT_CANCELED and stays open. The home image returns RESULT_OK, which makes the main
 * screen close as well.
 */
package jiya.multiwindows;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

public class Activity_Theme_Jiya extends AppCompatActivity implements View.OnClickListener {
    /**
     * Index of the last theme applied while the service was running; starts at 0 and is left
     * unchanged by taps made while the service is off.
     */
    public static int flagfortheme=0;
    private ImageView homescreen;
    ImageView overlay0,overlay1,overlay2,overlay3,overlay4,overlay5,overlay6;
    /**
     * Request code whose RESULT_OK reply with ToHome=true closes this screen; it has the same
     * value as in the main activity.
     */
    private static final int FINAL_SAVE = 20;
    private Bundle bundle;

    Button  dialg_apply, dialg_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.themesetting_jiya);
        bindView();
    }

    /**
     * Routes the six theme images and the home image to this activity's single click handler,
     * which tells them apart by view id.
     */
    private void bindView() {
        overlay0=(ImageView)findViewById(R.id.theme0);
        overlay0.setOnClickListener(this);
        overlay1=(ImageView)findViewById(R.id.theme1);
        overlay1.setOnClickListener(this);
        overlay2=(ImageView)findViewById(R.id.theme2);
        overlay2.setOnClickListener(this);
        overlay3=(ImageView)findViewById(R.id.theme3);
        overlay3.setOnClickListener(this);
        overlay4=(ImageView)findViewById(R.id.theme4);
        overlay4.setOnClickListener(this);
        overlay5=(ImageView)findViewById(R.id.theme5);
        overlay5.setOnClickListener(this);
        homescreen = (ImageView) findViewById(R.id.homescreen);
        homescreen.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FINAL_SAVE:

                    bundle = data.getExtras();
                    // getBoolean returns false when ToHome is absent, so only an explicit true
                    // closes the screen; the reply must still carry extras.
                    if (bundle.getBoolean("ToHome")) {

                        finish();

                    }

                    break;
            }


        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.homescreen:
                // RESULT_OK tells the main screen, which waits on request code 111, to finish as
                // well, so both screens close.
                setResult(RESULT_OK);
                finish();

                break;
            case R.id.theme0:

                // The background is set on the window held by the service, so the change takes
                // effect right away; when the service's flag says it is off, neither the window
                // nor flagfortheme is touched.
                if (MultiWindowService_Jiya.isServiceRunning) {
                    flagfortheme=0;
                    MultiWindowService_Jiya.llMultiWindow.setBackgroundResource(R.drawable.overlay0);


                }else {
                    Toast.makeText(this, "Please Turn on Multi Window Service", Toast.LENGTH_LONG).show();

                }
                // Closes whether or not the theme was applied; no result is set, so the caller
                // receives RESULT_CANCELED.
                finish();
                break;
            case R.id.theme1:

                if (MultiWindowService_Jiya.isServiceRunning) {
                    flagfortheme=1;
                    MultiWindowService_Jiya.llMultiWindow.setBackgroundResource(R.drawable.overlay1);


                }else {
                    Toast.makeText(this, "Please Turn on Multi Window Service", Toast.LENGTH_LONG).show();

                }
                finish();
                break;
            case R.id.theme2:

                if (MultiWindowService_Jiya.isServiceRunning) {
                    flagfortheme=2;
                    MultiWindowService_Jiya.llMultiWindow.setBackgroundResource(R.drawable.overlay2);


                }else {
                    Toast.makeText(this, "Please Turn on Multi Window Service", Toast.LENGTH_LONG).show();

                }
                finish();
                break;
            case R.id.theme3:

                if (MultiWindowService_Jiya.isServiceRunning) {
                    flagfortheme=3;
                    MultiWindowService_Jiya.llMultiWindow.setBackgroundResource(R.drawable.overlay3);


                }else {
                    Toast.makeText(this, "Please Turn on Multi Window Service", Toast.LENGTH_LONG).show();

                }
                finish();
                break;
            case R.id.theme4:

                if (MultiWindowService_Jiya.isServiceRunning) {
                    flagfortheme=4;
                    MultiWindowService_Jiya.llMultiWindow.setBackgroundResource(R.drawable.overlay4);

                }else {
                    Toast.makeText(this, "Please Turn on Multi Window Service", Toast.LENGTH_LONG).show();

                }
                finish();
                break;
            case R.id.theme5:

                if (MultiWindowService_Jiya.isServiceRunning) {
                    flagfortheme=5;
                    MultiWindowService_Jiya.llMultiWindow.setBackgroundResource(R.drawable.overlay5);

                }else {
                    Toast.makeText(this, "Please Turn on Multi Window Service", Toast.LENGTH_LONG).show();

                }
                finish();
                break;



        }
    }
    /**
     * Default back handling finishes with RESULT_CANCELED, so the main screen stays open.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
