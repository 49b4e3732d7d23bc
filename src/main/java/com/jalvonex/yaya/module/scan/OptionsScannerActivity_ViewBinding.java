/*
 * Binds the activity's eight annotated view fields to views found by ID, and clears them again on
 * unbind. The constructor needs the target activity and a root view to search; the single-argument
 * form uses the window's decor view. unbind can be called only once.
 */
package com.jalvonex.yaya.module.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mylhyl.zxing.scanner.ScannerView;

import jx.doctor.R;

public class OptionsScannerActivity_ViewBinding implements Unbinder {

    /**
     * Holds the activity until unbind; a null value here marks the bindings as already cleared.
     */
    private OptionsScannerActivity target;

    @UiThread
    public OptionsScannerActivity_ViewBinding(OptionsScannerActivity target) {
        // The decor view is the root of the whole window, so every view in the activity layout can
        // be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OptionsScannerActivity_ViewBinding(OptionsScannerActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is not in the layout or the view has another
        // type; the quoted field name is used in that error message.
        target.mScannerView = Utils.findRequiredViewAsType(source, R.id.scan_layout_scanner_view, "field 'mScannerView'", ScannerView.class);
        target.scanBtnFlash = Utils.findRequiredViewAsType(source, R.id.scan_btn_flash, "field 'scanBtnFlash'", ToggleButton.class);
        target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        target.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", TextView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", TextView.class);
        target.toolbarRightBtn = Utils.findRequiredViewAsType(source, R.id.toolbar_rightBtn, "field 'toolbarRightBtn'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OptionsScannerActivity target = this.target;
        // A second unbind call fails here instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the binding no longer keeps
        // the activity alive.
        this.target = null;

        target.mScannerView = null;
        target.scanBtnFlash = null;
        target.toolbarBack = null;
        target.toolbarLeft = null;
        target.toolbarTitle = null;
        target.toolbarRight = null;
        target.toolbarRightBtn = null;
        target.toolbar = null;
    }
}
