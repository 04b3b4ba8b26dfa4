/*
 * List adapter over installed applications; each row shows the app's label and icon from the
 * PackageManager. Tapping a row adds that app, by package name and label, to the favourites list
 * kept in a static field of MultiWindowService_Jiya. The add is skipped if a favourite with the
 * same package name already exists. After an add, the adapter of the service's favourites ListView
 * is set again so the list refreshes, and the list scrolls to the bottom so the new entry shows.
 */
package jiya.multiwindows;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class CustomAdapter_Jiya extends ArrayAdapter<ApplicationInfo> {

    Context context;
    List<ApplicationInfo> applist = null;
    PackageManager pm;
    int id;

    public CustomAdapter_Jiya(Context context, int textViewResourceId, List<ApplicationInfo> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.applist = objects;
        this.id = textViewResourceId;
        pm = context.getPackageManager();
    }

    /**
     * These helpers index into the same list the adapter shows, so entry must be a valid row
     * position; getLaunchIntent gives null for a package with no launchable activity.
     */
    public Drawable getIcon(int entry) {
        return 	pm.getApplicationIcon(applist.get(entry));	}
    public Intent getLaunchIntent(int entry) {
        return pm.getLaunchIntentForPackage(applist.get(entry).packageName); }
    public String getPackage(int entry) {
        return applist.get(entry).packageName;	}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A row is inflated only when no recycled view is offered; a recycled row keeps its old
        // contents until they are overwritten below.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(id, null);
        }

        // The listener is attached again on every call, so it captures this row's position and not
        // the position the recycled view showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean duplicate = false;
                String pkgName =getPackage(position);
                // Compares package names only; a match shows the toast and blocks the add, so the
                // same package is not added again.
                for (InformationModel_Jiya model : MultiWindowService_Jiya.favrtAppList) {
                    if ((model.pkgName.equals(pkgName))) {
                        duplicate = true;
                        Toast.makeText(context, "App Already in your Favourite List", Toast.LENGTH_LONG).show();
                    }
                }
                if (!duplicate) {
                    MultiWindowService_Jiya.favrtAppList.add(new InformationModel_Jiya(
                            pkgName, (String) getlabel(position)));
                    // Setting the shared adapter again makes the favourites ListView rebuild its
                    // rows with the new entry.
                    MultiWindowService_Jiya.favrtAppContainer.setAdapter(MultiWindowService_Jiya.listOfapps);
                    MultiWindowService_Jiya.scrollMyListViewToBottom();
                }
            }
        });
        ApplicationInfo application = applist.get(position);
        if (application != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.app_icon);
            TextView textView = (TextView) view.findViewById(R.id.app_name);
            textView.setText(pm.getApplicationLabel(application));
            imageView.setImageDrawable(pm.getApplicationIcon(application));
        }
        return view;
    }

    public CharSequence getlabel(int entry) {
        return pm.getApplicationLabel(applist.get(entry)); }
}
