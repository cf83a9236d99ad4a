// Stand-in for AMap's location SDK (it needs AMap's servers and a device): gets each fix.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
