/*
 * Shows a bottom-anchored, full-width sheet with three buttons. Camera and album each notify
 * OnPhotoActionListener and then close the dialog, while cancel only closes it. The listener comes
 * only through the constructor and is not stored in the fragment arguments. An instance made by
 * the no-argument constructor therefore closes on every button without notifying anyone. View
 * fields are bound in onCreateView and released in onDestroyView.
 */
package com.jalvonex.yaya.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zhuanyeban.yaya.R;

/**
 * The lint fragment-constructor check is suppressed because a second constructor takes the
 * listener.
 */
@SuppressLint("ValidFragment")
public class PhotoDialog extends DialogFragment {
    Unbinder unbinder;
    @BindView(R.id.tv_camera)
    TextView tvCamera;
    @BindView(R.id.dialog_photo)
    TextView dialogPhoto;
    @BindView(R.id.dialog_cancel)
    TextView dialogCancel;


    /**
     * Null when the no-argument constructor was used. Every use below checks for that.
     */
    private OnPhotoActionListener actionListener;

    public PhotoDialog() {
    }

    public PhotoDialog(OnPhotoActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses no title bar and the app's custom dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dialog_no_trans);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        View inflate = inflater.inflate(R.layout.fragment_dialog_photo, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Bottom gravity with MATCH_PARENT width places the dialog as a sheet along the lower edge
        // of the screen.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics d = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用
        // Sets the width to the screen's pixel width again at start and keeps the current height.
        getDialog().getWindow().setLayout(d.widthPixels, getDialog().getWindow().getAttributes().height);

    }


    @OnClick({R.id.tv_camera, R.id.dialog_photo, R.id.dialog_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_camera:
                // In both action cases the listener is called before dismiss.
                if (actionListener != null) {
                    actionListener.onCameraClick();
                }
                dismiss();
                break;
            case R.id.dialog_photo:
                if (actionListener != null) {
                    actionListener.onAlbumClick();
                }
                dismiss();
                break;
            case R.id.dialog_cancel:
                dismiss();
                break;
        }
    }


    public interface OnPhotoActionListener {
        void onCameraClick();

        void onAlbumClick();
    }
}
