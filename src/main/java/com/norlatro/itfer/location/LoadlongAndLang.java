package com.norlatro.itfer.location;

/**
 * A user's position to upload: latitude, longitude and the length of its geohash.
 */
public class LoadlongAndLang {
    private int hashLength;
    private double lat;
    private double lng;
    private String userId;

    public void setHashLength(int hashLength) {
        this.hashLength = hashLength;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
