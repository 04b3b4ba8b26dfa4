/*
 * Adapter for the favourites list kept in MultiWindowService_Jiya; rows are built from each stored
 * package name and label. The service's static executionMode decides what a tap does. When it is
 * true, the tap launches the app and plays the window's hide animation. When it is false, the tap
 * removes that favourite and sets the adapter again, and every row shows a close sign to mark this
 * edit state.
 */
package jiya.multiwindows;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class FavoriteAppCustomAdapter_Jiya extends ArrayAdapter<InformationModel_Jiya> {

    Context context;
    List<InformationModel_Jiya> applist;
    PackageManager pm;
    int id;

    public FavoriteAppCustomAdapter_Jiya(Context context, int textViewResourceId, List<InformationModel_Jiya> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.applist = objects;
        this.id = textViewResourceId;
        pm = context.getPackageManager();
    }
   /**
    * Looks the package up by name; if it is no longer installed, NameNotFoundException is logged
    * and null is returned, which leaves the row's icon empty.
    */
   public Drawable getIcon(int entry)  {
       try {
           return 	pm.getApplicationIcon(pm.getApplicationInfo(applist.get(entry).pkgName, 0));
       } catch (PackageManager.NameNotFoundException e)
       {
           e.printStackTrace();
       }
       return null;
   }
    public Intent getLaunchIntent(int entry) {
        return pm.getLaunchIntentForPackage(applist.get(entry).pkgName);}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(id, null);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launch mode: a null launch intent, for a package with no launchable activity,
                // skips starting the app, but the window still hides.
                if(MultiWindowService_Jiya.executionMode) {
                    Intent launchIntent = getLaunchIntent(position);
                    if (launchIntent != null) {
                        context.startActivity(launchIntent);
                    }
                    MultiWindowService_Jiya.llMultiWindow.startAnimation(MultiWindowService_Jiya.animHideWindow);
                } else {
                    // Edit mode: removes the entry at this row's position and sets the adapter
                    // again, so the remaining rows rebind with their new positions.
                    MultiWindowService_Jiya.favrtAppList.remove(position);
                    MultiWindowService_Jiya.favrtAppContainer.setAdapter(MultiWindowService_Jiya.listOfapps);
                }
            }
        });
        TextView appName = (TextView) view.findViewById(R.id.favrt_app_name);
        ImageView imageView = (ImageView) view.findViewById(R.id.favrt_app_icon);
        // Child views are made non-focusable so the row itself receives the tap.
        imageView.setFocusable(false);
        appName.setFocusable(false);
        ImageView close_sign = (ImageView) view.findViewById(R.id.close_sign);
        if(MultiWindowService_Jiya.executionMode)
            close_sign.setVisibility(View.GONE);
        else
            close_sign.setVisibility(View.VISIBLE);
        // The label comes from the stored model, as captured when the app was added, and not from
        // the PackageManager.
        appName.setText(getlabel(position));
        imageView.setImageDrawable(getIcon(position));
        return view;
    }

    public CharSequence getlabel(int entry) {
        return  applist.get(entry).appLabel;
    }
}
