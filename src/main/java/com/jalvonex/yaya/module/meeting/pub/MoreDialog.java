/*
 * Shows a dialog with cancel, no-attention and add-table actions. newInstacne creates and shows it
 * at once, so setOnClickMoreCallback should be called on the returned dialog before the user taps;
 * with no callback every action just closes it. Views are bound in onCreateView and released in
 * onDestroyView, and the window sits at the bottom at full screen width.
 */
package com.jalvonex.yaya.module.meeting.pub;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import jx.doctor.R;

@SuppressLint("ValidFragment")
public class MoreDialog extends DialogFragment {

    @BindView(R.id.dialog_cancel)
    TextView dialogCancel;
    @BindView(R.id.tv_no_attention)
    TextView tvNoAttention;
    @BindView(R.id.tv_add_table)
    TextView tvAddTable;
    Unbinder unbinder;

    /**
     * May be null, so each tap checks it; it is a plain field, so a dialog recreated by the system
     * comes back without it.
     */
    private OnClickMoreCallback callback;

    public void setOnClickMoreCallback(OnClickMoreCallback callback) {
        this.callback = callback;
    }

    public static MoreDialog newInstacne(FragmentManager manager) {
        MoreDialog dialog = new MoreDialog();
        // Shown with an empty tag; show commits a fragment transaction asynchronously, so the
        // returned dialog has no views yet.
        dialog.show(manager, "");
        return dialog;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style and theme must be set here, before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog_no_trans);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog already exists when onCreateView runs, so its window can be adjusted here.
        Window window = getDialog().getWindow();
        View view = inflater.inflate(R.layout.dialog_more, container, false);
        unbinder = ButterKnife.bind(this, view);
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the window to the bottom edge and asks for full width.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        return view;

    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sets the width to the display's pixel width once shown, keeping whatever height the
        // window attributes hold.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; the fields are null afterwards.
        unbinder.unbind();
    }

    @OnClick({R.id.dialog_cancel, R.id.tv_no_attention, R.id.tv_add_table})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_cancel:
                dismiss();
                break;
            case R.id.tv_no_attention:
                // Every action closes the dialog, after calling the callback when one is set.
                if (callback != null) {
                    callback.clickAttention();
                }
                dismiss();
                break;
            case R.id.tv_add_table:
                if (callback != null) {
                    callback.clickAddTable();
                }
                dismiss();
                break;
        }
    }


    public interface OnClickMoreCallback {
        void clickAddTable();

        void clickAttention();
    }
}
