/*
 * Connects the photo dialog layout to PhotoDialog. Each of the three ids is looked up as a
 * required view, cast to TextView into the matching field, and given a debouncing click listener.
 * That listener forwards to onViewClicked, which tells the buttons apart by id. unbind clears the
 * target reference, nulls the three fields and detaches each listener; a second call throws
 * IllegalStateException.
 */
package com.jalvonex.yaya.dialog;

import android.view.View;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhuanyeban.yaya.R;

public class PhotoDialog_ViewBinding implements Unbinder {
  private PhotoDialog target;

  private View tvCameraView;

  private View dialogPhotoView;

  private View dialogCancelView;

  @UiThread
  public PhotoDialog_ViewBinding(final PhotoDialog target, View source) {
    this.target = target;

    View view;
    // If the id is missing, the raised exception names the field and method given in this string.
    view = Utils.findRequiredView(source, R.id.tv_camera, "field 'tvCamera' and method 'onViewClicked'");
    target.tvCamera = Utils.castView(view, R.id.tv_camera, "field 'tvCamera'", TextView.class);
    tvCameraView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_photo, "field 'dialogPhoto' and method 'onViewClicked'");
    target.dialogPhoto = Utils.castView(view, R.id.dialog_photo, "field 'dialogPhoto'", TextView.class);
    dialogPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_cancel, "field 'dialogCancel' and method 'onViewClicked'");
    target.dialogCancel = Utils.castView(view, R.id.dialog_cancel, "field 'dialogCancel'", TextView.class);
    dialogCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before anything else so that a repeated unbind is caught by the check
    // above.
    this.target = null;

    target.tvCamera = null;
    target.dialogPhoto = null;
    target.dialogCancel = null;

    // Removing the listeners stops the views from calling back into a fragment whose view has been
    // destroyed.
    tvCameraView.setOnClickListener(null);
    tvCameraView = null;
    dialogPhotoView.setOnClickListener(null);
    dialogPhotoView = null;
    dialogCancelView.setOnClickListener(null);
    dialogCancelView = null;
  }
}
