/* Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry serves: only the members the app calls. */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Answers whether all the given permissions are granted: at once when they are, else once the user has answered the
 * question for the missing ones (asked, as the library does, through a fragment of its own that receives the result).
 */
public class RxPermissions {

    private static final int REQUEST_CODE = 42;
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted && activity instanceof FragmentActivity) {
            android.support.v4.app.FragmentManager fragments = ((FragmentActivity) activity).getSupportFragmentManager();
            Asker asker = (Asker) fragments.findFragmentByTag(Asker.TAG);
            if (asker == null || !asker.asking) { // a question still open (the screen made anew under it) is not asked twice: its answer comes here
                asker = new Asker();
                fragments.beginTransaction().add(asker, Asker.TAG).commitNowAllowingStateLoss();
                asker.asking = true;
                asker.requestPermissions(permissions, REQUEST_CODE);
            }
            return asker.answer;
        }
        if (!granted) {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        }
        return Observable.just(granted);
    }

    /** Asks for the permissions and tells the answer: whether all were granted. Kept, as the library's, while the screen is made anew. */
    public static class Asker extends Fragment {
        static final String TAG = "RxPermissions";
        final PublishSubject<Boolean> answer = PublishSubject.create();
        boolean asking;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            asking = false;
            answer.onNext(granted);
            answer.onComplete();
            if (isAdded()) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
