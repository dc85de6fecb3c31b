/*
 * Supplies grid cells for a list of Artist objects. Each cell shows the artist name and an image
 * loaded through Glide, which is center-cropped and given rounded corners, or a logo drawable when
 * the image value is null or empty. Tapping a cell passes its Artist to the listener. Because
 * cells are reused through convertView, both the text and the image are set whether or not the
 * data is present.
 */
package com.belrora.manele.manele.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.belrora.manele.manele.R;
import com.belrora.manele.manele.model.Artist;
import com.belrora.manele.manele.ui.ArtistsAdapterListener;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Adapter for artist gridView
 */
public class ArtistAdapter extends BaseAdapter {
    private static final String TAG = ArtistAdapter.class.getSimpleName();

    /**
     * Holds the caller's list by reference; it may be null, and getCount treats null as empty.
     */
    private List<Artist> artists;
    private ArtistsAdapterListener listener;
    private Context context;

    public ArtistAdapter (Context context, List<Artist> artists, ArtistsAdapterListener listener) {
        this.context = context;
        this.artists = artists;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives a count of 0, so the grid shows no cells instead of failing.
        return artists != null ? artists.size() : 0;
    }

    @Override
    public Artist getItem(int position) {
        return artists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so an id follows the slot, not the artist, if the
        // list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new layout is inflated only when no view is passed in; otherwise the old cell's views
        // are found again and overwritten.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.grid_item_category, null);
        }

        /**
         * Find views in the current grid item layout view
         */
        final TextView artistTextView = convertView.findViewById(R.id.artist_text);
        final ImageView imageView = convertView.findViewById(R.id.artist_image);

        final Artist artist = getItem(position);
        if (artist != null) {
            /**
             * Set artistTextView text to artist.getArtistName()
             */
            if (artist.getArtistName() != null) {
                artistTextView.setText(artist.getArtistName());
            } else {
                // Setting an empty string clears any name left in a reused cell.
                artistTextView.setText("");
            }

            /**
             * Load artist.getImage() into imageView, or the logo when there is no image
             */
            if (artist.getImage() != null && !artist.getImage().isEmpty()) {
                // CenterCrop runs first, then all four corners are rounded with radius 20 and
                // margin 0, in the order given to MultiTransformation.
                Glide
                        .with(context)
                        .load(artist.getImage())
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(),
                                new RoundedCornersTransformation(20, 0,
                                        RoundedCornersTransformation.CornerType.ALL))))
                        .into(imageView);
            } else {
                // Also reached when the image string is empty, not only when it is null, so a
                // reused cell never keeps an earlier artist's picture.
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.logo));
            }

            /**
             * Add onClickListener on the current grid item layout view
             */
            convertView.setOnClickListener(view -> {
                listener.onArtistClicked(artist);
            });
        }

        return convertView;
    }
}
