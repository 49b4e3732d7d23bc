/* Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry serves: RxPermissions under the
 * obfuscated name the app calls (com.tbruyelle.a.b_2; d(String...) = request). */
package com.tbruyelle.a;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;

/**
 * Answers whether all the given permissions are granted. Missing ones are asked for from the activity; the answer
 * given is the state at the time of the call, since the request's result comes back to the activity itself.
 */
public class b_2 {

    private static final int REQUEST_CODE = 42;
    private final Activity activity;

    public b_2(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        }
        return Observable.just(granted);
    }

    public Observable<Boolean> d(String... permissions) {
        return request(permissions);
    }
}
