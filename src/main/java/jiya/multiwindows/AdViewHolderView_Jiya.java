/*
 * Holds one ad list row and looks up its icon and name views once, when the row is created, so
 * they can be filled without further lookups.
 */
package jiya.multiwindows;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AdViewHolderView_Jiya extends RecyclerView.ViewHolder {
    ImageView appicon;
    TextView appname;

    public AdViewHolderView_Jiya(View itemView) {
        super(itemView);
        appicon = (ImageView) itemView.findViewById(R.id.appicon);
        appname = (TextView) itemView.findViewById(R.id.appname);
    }
}
