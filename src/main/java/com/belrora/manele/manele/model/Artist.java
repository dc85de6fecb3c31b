package com.belrora.manele.manele.model;

import com.google.gson.annotations.SerializedName;

/**
 * An artist of the bundled artists asset. image is a URL that Glide loads, or absent.
 */
public class Artist {

    @SerializedName("artistName")
    private String artistName;

    @SerializedName("image")
    private String image;

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getImage() {
        return image;
    }
}
