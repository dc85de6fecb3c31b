/*
 * Callback an ArtistAdapter is given so that it can report which Artist was clicked.
 */
package com.belrora.manele.manele.ui;

import com.belrora.manele.manele.model.Artist;

public interface ArtistsAdapterListener {
    void onArtistClicked(Artist artist);
}
