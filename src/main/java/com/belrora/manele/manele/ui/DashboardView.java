/*
 * Callback the dashboard presenter uses to hand over a refreshed song catalogue.
 */
package com.belrora.manele.manele.ui;

import com.belrora.manele.manele.model.Song;

public interface DashboardView {

    void updateLocalList(Song song);
}
