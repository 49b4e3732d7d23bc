/*
 * Connects the password-change screen's views to its fields and sends clicks on the back button,
 * both clear buttons and the submit button to onViewClicked. The constructor assigns each field
 * from the source view by id. For each clickable view it also keeps its own reference, so unbind
 * can null the fields and then detach those listeners. unbind is valid only once.
 */
package com.jalvonex.yaya.module.main.fragment.me.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhuanyeban.yaya.R;

public class ChangePswActivity_ViewBinding implements Unbinder {
  /**
   * Nulled on the first unbind, which turns any later call into an exception.
   */
  private ChangePswActivity target;

  /**
   * The four click-target references let unbind remove listeners even after it has cleared the
   * activity's fields.
   */
  private View toolbarBackView;

  private View oldIvCancelView;

  private View newIvCancelView;

  private View tvOkView;

  public ChangePswActivity_ViewBinding(final ChangePswActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener ignores further clicks while a click is being handled, then calls
    // the activity's shared handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edOldPws = Utils.findRequiredViewAsType(source, R.id.ed_old_pws, "field 'edOldPws'", EditText.class);
    // The clear buttons share the same handler, and onViewClicked tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.old_iv_cancel, "field 'oldIvCancel' and method 'onViewClicked'");
    target.oldIvCancel = Utils.castView(view, R.id.old_iv_cancel, "field 'oldIvCancel'", ImageView.class);
    oldIvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The checkboxes are bound as fields only, because their change listeners are attached by the
    // activity in initViews.
    target.oldCbVisiblePwd = Utils.findRequiredViewAsType(source, R.id.old_cb_visible_pwd, "field 'oldCbVisiblePwd'", CheckBox.class);
    target.edNewPws = Utils.findRequiredViewAsType(source, R.id.ed_new_pws, "field 'edNewPws'", EditText.class);
    view = Utils.findRequiredView(source, R.id.new_iv_cancel, "field 'newIvCancel' and method 'onViewClicked'");
    target.newIvCancel = Utils.castView(view, R.id.new_iv_cancel, "field 'newIvCancel'", ImageView.class);
    newIvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.newCbVisiblePwd = Utils.findRequiredViewAsType(source, R.id.new_cb_visible_pwd, "field 'newCbVisiblePwd'", CheckBox.class);
    // Taps on tv_ok still reach this listener, but the button is disabled until
    // updateSubmitEnabled allows it.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePswActivity target = this.target;
    // Repeating unbind throws here, before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.edOldPws = null;
    target.oldIvCancel = null;
    target.oldCbVisiblePwd = null;
    target.edNewPws = null;
    target.newIvCancel = null;
    target.newCbVisiblePwd = null;
    target.tvOk = null;

    // Listeners are removed only from the four clickable views. The checkbox and text listeners
    // added by the activity are left in place.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    oldIvCancelView.setOnClickListener(null);
    oldIvCancelView = null;
    newIvCancelView.setOnClickListener(null);
    newIvCancelView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
