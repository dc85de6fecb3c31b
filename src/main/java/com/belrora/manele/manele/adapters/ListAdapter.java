/*
 * Builds rows for a list of SongObject items. Each row shows the artist and the song name, plus a
 * heart whose filled or clear drawable follows the song's favourite flag. A constructor flag hides
 * the heart for every row; when it is shown, tapping it passes the row position and the song to
 * the listener. removeItem deletes from the list the adapter was given and then redraws the rows.
 */
package com.belrora.manele.manele.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrora.manele.manele.R;
import com.belrora.manele.manele.model.SongObject;
import com.belrora.manele.manele.ui.DashboardAdapterListener;

import java.util.List;

/**
 * Adapter for song list views
 */
public class ListAdapter extends BaseAdapter {

    private List<SongObject> songObjects;
    /**
     * Fixed at construction and applied the same way to every row.
     */
    private boolean hideFavouriteButton;
    private Context context;
    private DashboardAdapterListener listener;

    public ListAdapter(Context context, List<SongObject> songObjects, DashboardAdapterListener listener,
                       boolean hideFavouriteButton) {
        this.context = context;
        this.songObjects = songObjects;
        this.listener = listener;
        this.hideFavouriteButton = hideFavouriteButton;
    }

    @Override
    public int getCount() {
        // A null list gives a count of 0, so no rows are built.
        return songObjects != null ? songObjects.size() : 0;
    }

    @Override
    public SongObject getItem(int position) {
        return songObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.list_item, null);
        }

        /**
         * Find views in the current list item layout view
         */
        final TextView artistTextView = convertView.findViewById(R.id.artist_text);
        final TextView songTextView = convertView.findViewById(R.id.song_name_text);
        final LinearLayout favouriteButton = convertView.findViewById(R.id.favourite_button);
        final ImageView favouriteImageView = convertView.findViewById(R.id.favourite_image_view);

        // Visibility is set on every bind, so a reused row gets the state required by this
        // adapter's flag.
        if (hideFavouriteButton) {
            favouriteButton.setVisibility(View.GONE);
        } else {
            favouriteButton.setVisibility(View.VISIBLE);
        }

        final SongObject songObject = getItem(position);
        if (songObject != null) {
            /**
             * Set TextView artistTextView text songObjects.getArtist() data
             */
            if (songObject.getArtist() != null) {
                artistTextView.setText(songObject.getArtist());
            } else {
                // Empty strings clear text left over from a reused row.
                artistTextView.setText("");
            }

            /**
             * Set TextView songTextView text songObjects.getNumePiesa() data
             */
            if (songObject.getNumePiesa() != null) {
                songTextView.setText(songObject.getNumePiesa());
            } else {
                songTextView.setText("");
            }

            /**
             * Setup favourite button
             *
             * A favourite song shows a filled heart, otherwise a clear heart
             */
            if (songObject.isFavourite() != null && songObject.isFavourite()) {
                favouriteImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.heart_fill));
            } else {
                favouriteImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.heart));
            }

            /**
             * Add onClickListener on favourite heart
             */
            favouriteButton.setOnClickListener(view -> {
                listener.onFavouriteButtonClicked(position, songObject);
            });
        }

        return convertView;
    }

    public void updateItem(SongObject songObject) {
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // This changes the caller's own list, since the adapter holds it by reference; items after
        // the removed one shift down by one, so removing position 2 from five items moves the old
        // item 3 to position 2.
        songObjects.remove(position);
        // Redraws the rows so that positions and listeners match the shortened list.
        notifyDataSetChanged();
    }
}
