/*
 * Callback that list rows use to report a tap on a song's favourite button.
 */
package com.belrora.manele.manele.ui;

import com.belrora.manele.manele.model.SongObject;

public interface DashboardAdapterListener {
    void onFavouriteButtonClicked(int index, SongObject songObject);
}
