/*
 * Attaches ShareDialog's five click handlers. For each of the two WeChat ids and the Weibo, report
 * and cancel ids, it finds the required view and sets a debouncing listener that forwards to
 * onViewClicked. No dialog fields are bound, so unbind only clears the target reference and
 * removes the five listeners. Calling unbind twice throws IllegalStateException.
 */
package com.jalvonex.yaya.dialog;

import android.view.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhuanyeban.yaya.R;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  private View btnWechatView;

  private View btnWechatFriendView;

  private View icSinaView;

  private View icReportView;

  private View tvCancelView;

  @UiThread
  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    View view;
    // Every id is required, so the layout must contain the report button even when the dialog
    // later hides it.
    view = Utils.findRequiredView(source, R.id.btn_wechat, "method 'onViewClicked'");
    btnWechatView = view;
    // The debouncing listener drops a second click that arrives before the first is handled, so
    // rapid taps do not start two shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wechat_friend, "method 'onViewClicked'");
    btnWechatFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_sina, "method 'onViewClicked'");
    icSinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_report, "method 'onViewClicked'");
    icReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    tvCancelView = view;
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
    // No local copy of target is taken, since there are no dialog fields to null out.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching the listeners stops late clicks from reaching onViewClicked after the dialog's
    // view is gone.
    btnWechatView.setOnClickListener(null);
    btnWechatView = null;
    btnWechatFriendView.setOnClickListener(null);
    btnWechatFriendView = null;
    icSinaView.setOnClickListener(null);
    icSinaView = null;
    icReportView.setOnClickListener(null);
    icReportView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
