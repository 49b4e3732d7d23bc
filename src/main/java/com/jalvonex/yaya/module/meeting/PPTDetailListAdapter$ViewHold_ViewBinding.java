/*
 * Fills a PPT row holder's image and label fields from its item view, throwing if either id is
 * missing from the row layout, and nulls them again in unbind(), which rejects a second call.
 */
package com.jalvonex.yaya.module.meeting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jx.doctor.R;

public class PPTDetailListAdapter$ViewHold_ViewBinding implements Unbinder {
  private PPTDetailListAdapter.ViewHold target;

  @UiThread
  public PPTDetailListAdapter$ViewHold_ViewBinding(PPTDetailListAdapter.ViewHold target,
      View source) {
    this.target = target;

    target.itemImg = Utils.findRequiredViewAsType(source, R.id.item_img, "field 'itemImg'", ImageView.class);
    target.itemTv = Utils.findRequiredViewAsType(source, R.id.tv_item, "field 'itemTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PPTDetailListAdapter.ViewHold target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any repeated unbind() fail at the null check above.
    this.target = null;

    target.itemImg = null;
    target.itemTv = null;
  }
}
