/*
 * Checks every listed permission on each resume and requests only the missing ones, in a single
 * call. Any result with this request code turns isNeedCheck off, whatever the user chose. After
 * that, a denied permission is not asked for again while this instance lives.
 */
package com.norlatro.itfer.location;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.norlatro.itfer.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that needs the location and storage permissions: on resume it asks for those not yet
 * granted, once, until the user has answered.
 */
public class CheckPermissionsActivity extends BaseActivity {
    /**
     * A protected, non-final field, so a subclass can swap the list before onResume reads it.
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private static final int PERMISSON_REQUESTCODE = 0;
    private boolean isNeedCheck = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedCheck) {
            List<String> missing = new ArrayList<>();
            for (String permission : needPermissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            // When every permission is already granted, no request is made. No result then
            // arrives, isNeedCheck stays true, and the check repeats on each resume.
            if (!missing.isEmpty()) {
                ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSON_REQUESTCODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSON_REQUESTCODE) {
            isNeedCheck = false;
        }
    }
}
