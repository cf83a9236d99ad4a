// Stand-in for AMap's search SDK (its server cannot be had): one place found.
package com.amap.api.services.core;

/**
 * Nothing sets these fields: getters give null, unlike AMap's search results.
 */
public class PoiItem {
    private String title;
    private String snippet;
    private String provinceName;
    private String cityName;
    private String adName;
    private LatLonPoint latLonPoint;

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
