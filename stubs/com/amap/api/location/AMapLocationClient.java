// Stand-in for AMap's location SDK (it needs AMap's servers and a device): the fix is the
// device's last known one from Android's LocationManager, with its city and address from the
// Geocoder; without a fix, or without the location permission, an error code. Each start gives
// one answer on the main thread, unless stopped or destroyed first.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        started = true;
        new Thread(() -> {
            final AMapLocation location = locate();
            main.post(() -> {
                if (started && listener != null) {
                    listener.onLocationChanged(location);
                }
            });
        }).start();
    }

    public void stopLocation() {
        started = false;
    }

    /** Stops for good and lets go of the listener. */
    public void onDestroy() {
        started = false;
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        }
        if (best == null) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位失败，没有位置信息");
        }
        AMapLocation location = new AMapLocation(best);
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                location.setCity(addresses.get(0).getLocality());
                location.setAddress(addresses.get(0).getAddressLine(0));
            }
        } catch (Exception e) {
            // No address: the fix still holds its coordinates.
        }
        return location;
    }
}
