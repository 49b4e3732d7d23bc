/*
 * Links ClinicalDetailActivity's annotated fields to the views in a given root view, and sends
 * four of them to onViewClicked through DebouncingOnClickListener. The constructor must run before
 * the activity uses those fields. unbind clears both the fields and the listeners, and it may be
 * called only once.
 */
package com.jalvonex.yaya.module.data.clinical;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhuanyeban.yaya.R;

public class ClinicalDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. It becomes null after unbind, and a second unbind then
   * throws.
   */
  private ClinicalDetailActivity target;

  /**
   * These four views are kept only so unbind can remove their click listeners later.
   */
  private View toolbarBackView;
  private View tvChangeView;
  private View layoutDialogView;
  private View toolbarRightBtnView;

  /**
   * Each lookup goes through the Utils find methods, and the description string passed with each
   * id names the field and method. A view is found and cast to the type its field declares.
   */
  public ClinicalDetailActivity_ViewBinding(final ClinicalDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and onViewClicked because this view supplies the field
    // and also takes the click listener.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // Passes the clicked view to onViewClicked, whose switch on the view id picks the action. The
    // debouncing listener spreads out rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", FrameLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_change, "field 'tvChange' and method 'onViewClicked'");
    target.tvChange = Utils.castView(view, R.id.tv_change, "field 'tvChange'", TextView.class);
    tvChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // recyclerView, like toolbarTitle and tvTitle, only gets its field set and takes no listener.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_dialog, "field 'layoutDialog' and method 'onViewClicked'");
    target.layoutDialog = Utils.castView(view, R.id.layout_dialog, "field 'layoutDialog'", LinearLayout.class);
    layoutDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_rightBtn, "field 'toolbarRightBtn' and method 'onViewClicked'");
    target.toolbarRightBtn = Utils.castView(view, R.id.toolbar_rightBtn, "field 'toolbarRightBtn'", ImageView.class);
    toolbarRightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutClassify = Utils.findRequiredViewAsType(source, R.id.layout_classify, "field 'layoutClassify'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    ClinicalDetailActivity target = this.target;
    // Reading target into a local and then nulling the field makes any second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.layoutContent = null;
    target.tvTitle = null;
    target.tvChange = null;
    target.recyclerView = null;
    target.layoutDialog = null;
    target.toolbarRightBtn = null;
    target.layoutClassify = null;

    // Removes the listeners so the views no longer point back to the activity through these inner
    // classes.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    tvChangeView.setOnClickListener(null);
    tvChangeView = null;
    layoutDialogView.setOnClickListener(null);
    layoutDialogView = null;
    toolbarRightBtnView.setOnClickListener(null);
    toolbarRightBtnView = null;
  }
}
