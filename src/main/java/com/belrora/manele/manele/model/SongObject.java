package com.belrora.manele.manele.model;

import com.google.gson.annotations.SerializedName;

/**
 * One song, as Gson reads it from the bundled asset and from the cache. isFavourite stays null
 * until the song is first flagged.
 */
public class SongObject {

    @SerializedName("videoId")
    private String videoId;

    @SerializedName("artist")
    private String artist;

    @SerializedName("numePiesa")
    private String numePiesa;

    @SerializedName("isFavourite")
    private Boolean isFavourite;

    public String getVideoId() {
        return videoId;
    }

    public String getArtist() {
        return artist;
    }

    public String getNumePiesa() {
        return numePiesa;
    }

    public Boolean isFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(Boolean isFavourite) {
        this.isFavourite = isFavourite;
    }
}
