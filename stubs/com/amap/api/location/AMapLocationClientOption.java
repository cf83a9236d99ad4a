// Stand-in for AMap's location SDK (it needs AMap's servers and a device): how to locate.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return mode;
    }
}
