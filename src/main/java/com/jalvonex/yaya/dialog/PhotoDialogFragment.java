package com.jalvonex.yaya.dialog;

import android.annotation.SuppressLint;

/**
 * PhotoDialog under the name and callback the profile screen uses.
 */
@SuppressLint("ValidFragment")
public class PhotoDialogFragment extends PhotoDialog {

    public interface SeletePhotoCallback {
        void camera();

        void localPhoto();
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
