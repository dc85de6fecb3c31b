/*
 * Gson-mapped song catalogue holding two SongObject lists read from the JSON fields "populara" and
 * "manele". GlobalManager caches it as one object.
 */
package com.belrora.manele.manele.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Song {

    @SerializedName("populara")
    private List<SongObject> populara;

    @SerializedName("manele")
    private List<SongObject> manele;

    public List<SongObject> getPopulara() {
        return populara;
    }

    public void setPopulara(List<SongObject> populara) {
        this.populara = populara;
    }

    public List<SongObject> getManele() {
        return manele;
    }

    public void setManele(List<SongObject> manele) {
        this.manele = manele;
    }
}
