/*
 * Connects the search-result fragment's layout to its fields and sends taps on its two "more" text
 * views to the fragment's onViewClicked. The constructor looks up each required view by id under
 * source and stores it in the matching fragment field. It wraps each click in a debouncing
 * listener. unbind reverses all of this and may run only once per binding.
 */
package com.jalvonex.yaya.module.data.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvonex.yaya.widget.EmptyLayout;

import jx.doctor.R;

public class AllMeetSearchResuledFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; setting it to null is what marks the binding as cleared.
   */
  private AllMeetSearchResuledFragment target;

  /**
   * Kept apart from the fragment's field so unbind can still detach the listener after that field
   * is nulled.
   */
  private View viewMorePublic;

  private View viewMoreMeet;

  @UiThread
  public AllMeetSearchResuledFragment_ViewBinding(final AllMeetSearchResuledFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type; the quoted text names the field in
    // that error.
    target.publicLayout = Utils.findRequiredViewAsType(source, R.id.public_layout, "field 'publicLayout'", FrameLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyView'", EmptyLayout.class);
    target.layoutPublic = Utils.findRequiredViewAsType(source, R.id.layout_public, "field 'layoutPublic'", LinearLayout.class);
    target.meetLayout = Utils.findRequiredViewAsType(source, R.id.meet_layout, "field 'meetLayout'", FrameLayout.class);
    target.layoutMeet = Utils.findRequiredViewAsType(source, R.id.layout_meet, "field 'layoutMeet'", LinearLayout.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", LinearLayout.class);
    // Fetched as a plain View first because it serves both as a field and as the click source.
    view = Utils.findRequiredView(source, R.id.tv_more_public, "field 'tvMorePublic' and method 'onViewClicked'");
    target.tvMorePublic = Utils.castView(view, R.id.tv_more_public, "field 'tvMorePublic'", TextView.class);
    viewMorePublic = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both "more" views call the same method; the fragment tells them apart by the view passed
        // in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_meet, "field 'tvMoreMeet' and method 'onViewClicked'");
    target.tvMoreMeet = Utils.castView(view, R.id.tv_more_meet, "field 'tvMoreMeet'", TextView.class);
    viewMoreMeet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AllMeetSearchResuledFragment target = this.target;
    // A second unbind fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicLayout = null;
    target.mEmptyView = null;
    target.layoutPublic = null;
    target.meetLayout = null;
    target.layoutMeet = null;
    target.parentLayout = null;
    target.tvMorePublic = null;
    target.tvMoreMeet = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // the fragment.
    viewMorePublic.setOnClickListener(null);
    viewMorePublic = null;
    viewMoreMeet.setOnClickListener(null);
    viewMoreMeet = null;
  }
}
