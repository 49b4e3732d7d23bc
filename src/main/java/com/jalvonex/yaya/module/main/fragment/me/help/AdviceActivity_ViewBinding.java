/*
 * Connects the advice screen's views to their fields on the activity and routes clicks on five of
 * those views to the activity's single onViewClicked handler. The constructor looks up each view
 * by id in the source view and assigns it to the matching activity field. For each clickable view
 * it also keeps its own reference to that view. unbind relies on those references to clear every
 * field and detach every listener, and it may run only once.
 */
package com.jalvonex.yaya.module.main.fragment.me.help;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.jalvonex.yaya.widget.InfoEditText;
import com.zhuanyeban.yaya.R;

public class AdviceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null on the first unbind, so a second call can detect that the bindings were already
   * cleared.
   */
  private AdviceActivity target;

  /**
   * Click-target references are kept separately from the activity fields so that unbind can remove
   * their listeners after the activity fields have been cleared.
   */
  private View toolbarBackView;

  private View ivAddView;

  private View ivDeleteView;

  private View tvCommitView;

  private View toolbarRightView;

  public AdviceActivity_ViewBinding(final AdviceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, and the description string is
    // used in that error message.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    toolbarBackView = view;
    // The debouncing listener drops repeat clicks that arrive while a click is still being
    // handled, then forwards the click to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edtitle = Utils.findRequiredViewAsType(source, R.id.ed_title, "field 'edtitle'", InfoEditText.class);
    target.stvNum = Utils.findRequiredViewAsType(source, R.id.stv_num, "field 'stvNum'", SuperTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", AppCompatImageView.class);
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", AppCompatImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvImgNum = Utils.findRequiredViewAsType(source, R.id.tv_img_num, "field 'tvImgNum'", TextView.class);
    // toolbar_right receives only a click handler and no activity field, so the reference kept
    // here is the only one that unbind can use.
    view = Utils.findRequiredView(source, R.id.toolbar_right, "method 'onViewClicked'");
    toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AdviceActivity target = this.target;
    // A second unbind fails here before it can touch any view, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.edtitle = null;
    target.stvNum = null;
    target.ivAdd = null;
    target.ivDelete = null;
    target.tvCommit = null;
    target.tvImgNum = null;

    // Removing the listeners stops the views from holding the anonymous classes, which capture the
    // activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
  }
}
