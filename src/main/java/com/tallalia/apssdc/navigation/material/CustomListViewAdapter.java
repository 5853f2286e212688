/*
 * Binds RowItem objects to list rows built from the layout given to the constructor; that layout
 * must contain the image, play_image and title views. Rows are recycled: the first time a row is
 * inflated, its three views are looked up once and kept in a Holder stored as the view's tag. Each
 * later call only rebinds the item at that position.
 */
package com.tallalia.apssdc.navigation.material;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallalia.apssdc.navigation.R;

import java.util.List;

/**
 * Video rows: each row, inflated from the given layout, shows the item's image, play icon and
 * title.
 */
public class CustomListViewAdapter extends ArrayAdapter<RowItem> {
    /**
     * The row layout inflated for new rows, kept because ArrayAdapter does not expose it.
     */
    private int resourceId;

    public CustomListViewAdapter(Context context, int resourceId, List<RowItem> items) {
        super(context, resourceId, items);
        this.resourceId = resourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        Holder hold;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // views looked up.
        if (convertView == null) {
            vi = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            hold = new Holder();
            hold.image = (ImageView) vi.findViewById(R.id.image);
            hold.playImage = (ImageView) vi.findViewById(R.id.play_image);
            hold.title = (TextView) vi.findViewById(R.id.title);
            // The holder is kept in the tag so that a recycled row skips findViewById on later
            // calls.
            vi.setTag(hold);
        } else {
            hold = (Holder) vi.getTag();
        }
        RowItem rowItem = getItem(position);
        // getImageId and getPlayimageId are used as drawable resource ids. Every bind sets all
        // three views, so no data from a recycled row stays on screen.
        hold.image.setImageResource(rowItem.getImageId());
        hold.playImage.setImageResource(rowItem.getPlayimageId());
        hold.title.setText(rowItem.getTitle());
        return vi;
    }

    private class Holder {
        ImageView image, playImage;
        TextView title;
    }
}
