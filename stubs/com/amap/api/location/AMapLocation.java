// Stand-in for AMap's location SDK (it needs AMap's servers and a device): one fix, or an error
// code (not 0) with its text when there is none.
package com.amap.api.location;

import android.location.Location;

/**
 * Wraps an Android fix, typed GPS for provider "gps" and network for any other, or carries an
 * error code and text instead.
 */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 4;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_NETWORK = 6;

    private int errorCode;
    private String errorInfo = "success";
    private int locationType;
    private String city;
    private String address;

    AMapLocation(Location fix) {
        super(fix);
        locationType = "gps".equals(fix.getProvider()) ? LOCATION_TYPE_GPS : LOCATION_TYPE_NETWORK;
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getCity() {
        return city;
    }

    void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    void setAddress(String address) {
        this.address = address;
    }
}
