/*
 * Binds VideoPlayActivity's single FrameLayout field, the fragment container, to its layout view
 * and clears it again in unbind; a second unbind throws because the target is already null.
 */
package com.jalvonex.yaya.module.meeting;

import android.view.View;
import android.widget.FrameLayout;

import android.support.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhuanyeban.yaya.R;

public class VideoPlayActivity_ViewBinding implements Unbinder {

    private VideoPlayActivity target;


    @UiThread
    public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
        this.target = target;

        // Fails with this description at bind time if the layout has no R.id.video view.
        target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        VideoPlayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.video = null;
    }
}
