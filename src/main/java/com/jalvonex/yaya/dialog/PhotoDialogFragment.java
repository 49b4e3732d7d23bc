package com.jalvonex.yaya.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;

/**
 * PhotoDialog under the name and callback the profile screen uses.
 */
@SuppressLint("ValidFragment")
public class PhotoDialogFragment extends PhotoDialog {

    public interface SeletePhotoCallback {
        void camera();

        void localPhoto();
    }

    /**
     * Made again by the system (the phone turned while it showed): the screen's callback did not
     * come with it, so it closes; the screen's button opens it anew.
     */
    public PhotoDialogFragment() {
        super(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    public PhotoDialogFragment(final SeletePhotoCallback callback) {
        super(new OnPhotoActionListener() {
            @Override
            public void onCameraClick() {
                callback.camera();
            }

            @Override
            public void onAlbumClick() {
                callback.localPhoto();
            }
        });
    }
}
