/*
 * Binds CropImageActivity's five view fields from a source view. It routes clicks on the back and
 * confirm toolbar items to target.onViewClicked through debouncing listeners. Those two clickable
 * views are also kept here, so unbind can remove their listeners after clearing the target's
 * fields. unbind works once per instance; a second call throws.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvonex.yaya.widget.PictureCropView;

import jx.doctor.R;

public class CropImageActivity_ViewBinding implements Unbinder {
  private CropImageActivity target;

  private View toolbarBackView;

  private View toolbarRightView;

  @UiThread
  public CropImageActivity_ViewBinding(CropImageActivity target) {
    // Searches from the window decor view, so all five ids must exist in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropImageActivity_ViewBinding(final CropImageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the found view is cast for the field and also
    // used as a click source.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // Confirm shares onViewClicked with back; the handler's switch on the view id tells them
    // apart.
    view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'toolbarRight' and method 'onViewClicked'");
    target.toolbarRight = Utils.castView(view, R.id.toolbar_right, "field 'toolbarRight'", TextView.class);
    toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The view under pic_crop must be a PictureCropView, or the typed lookup fails.
    target.picCrop = Utils.findRequiredViewAsType(source, R.id.pic_crop, "field 'picCrop'", PictureCropView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CropImageActivity target = this.target;
    // A null target signals an earlier unbind; failing here stops a second pass over the
    // already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbarRight = null;
    target.toolbar = null;
    target.picCrop = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
  }
}
