/*
 * Binds a list of MoreAppItemObject to RecyclerView tiles. onCreateViewHolder inflates
 * moreapp_item, and the holder looks up the icon and name views once. onBindViewHolder fills those
 * views from the item at the given position, sets the name in Helper.txtface, and installs a click
 * listener that starts an ACTION_VIEW intent on the item's link through the constructor's context.
 * The list is kept by reference, so getItemCount follows its current size.
 */
package com.belsatra.lightleakphotoeditor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

/**
 * Shows each MoreAppItemObject as a tile with its icon and title. Tapping a tile opens its link.
 */
public class MoreAppViewAdapter extends RecyclerView.Adapter<MoreAppViewAdapter.MoreAppViewHolder> {

    private List<MoreAppItemObject> itemList;
    private Context context;

    public MoreAppViewAdapter(Context context, List<MoreAppItemObject> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public MoreAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is still
        // passed so the layout parameters resolve against it.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.moreapp_item, parent, false);
        return new MoreAppViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(MoreAppViewHolder holder, int position) {
        // The item is final so the listener captures this bind's item; a recycled holder gets a
        // new listener on its next bind, replacing the old one.
        final MoreAppItemObject item = itemList.get(position);
        holder.appIcon.setImageResource(item.getPhoto());
        holder.appName.setText(item.getName());
        holder.appName.setTypeface(Helper.txtface);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink()));
                // As on the other screens, a link that no app handles gives a toast, not a crash.
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException exc) {
                    Toast.makeText(context.getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Holds the two views found in the constructor, so binding does no view lookups.
     */
    static class MoreAppViewHolder extends RecyclerView.ViewHolder {

        ImageView appIcon;
        TextView appName;

        MoreAppViewHolder(View itemView) {
            super(itemView);
            appIcon = (ImageView) itemView.findViewById(R.id.app_icon);
            appName = (TextView) itemView.findViewById(R.id.app_name);
        }
    }
}
