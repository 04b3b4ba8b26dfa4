/*
 * Shows a scrolling list of app cards built from three parallel lists of link URLs, icon URLs and
 * names, all read by the same position. Each card shows the name and an icon that Picasso loads
 * from its URL. Tapping a card opens its link with an ACTION_VIEW intent, and a toast appears if
 * no activity can handle it.
 */
package jiya.multiwindows.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jiya.multiwindows.R;

public class AppList_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Parallel lists indexed by item position; the constructor replaces these empty lists with the
     * caller's own list references.
     */
    ArrayList<String> LinkUrl = new ArrayList<>();
    ArrayList<String> Icon = new ArrayList<>();
    ArrayList<String> Name = new ArrayList<>();

    public AppList_Adapter(Context context, ArrayList<String> linkUrl, ArrayList<String> icon, ArrayList<String> name) {
        this.context = context;
        this.LinkUrl = linkUrl;
        this.Icon = icon;
        this.Name = name;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_apps_splash, parent, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates the inner ViewHolder type.
        onBindViewHolder((ViewHolder) holder, position);
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtName.setText(Name.get(position));
        Picasso.with(context).load(Icon.get(position)).into(holder.imgLogo);
    }

    @Override
    public int getItemCount() {
        // The count comes from LinkUrl alone, so Name and Icon need at least as many entries or
        // get() throws IndexOutOfBoundsException.
        return LinkUrl.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView card_view;
        ImageView imgLogo;
        TextView txtName;

        public ViewHolder(View itemView) {
            super(itemView);
            // The click listener is attached once per holder rather than per bind, because
            // recycled holders keep it.
            card_view = (CardView) itemView.findViewById(R.id.card_view);

            imgLogo = (ImageView) itemView.findViewById(R.id.imgLogo);
            txtName = (TextView) itemView.findViewById(R.id.txtName);

            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The position is read when the click happens, so a recycled holder opens
                        // the link for the item it currently shows.
                        context.startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(LinkUrl.get(getAdapterPosition()))));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
