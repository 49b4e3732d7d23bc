package com.jalvonex.yaya.utils;

import android.content.Context;

import com.jalvonex.yaya.widget.EmptyLayout;

/**
 * Keeps a list's EmptyLayout in step with its replies.
 */
public class EmptyViewUtils {

    private EmptyLayout mEmptyLayout;

    /**
     * A loading EmptyLayout whose empty message is message.
     */
    public EmptyLayout initView(Context context, String message) {
        mEmptyLayout = new EmptyLayout(context);
        mEmptyLayout.setEmptyMessage(message);
        mEmptyLayout.showLoading();
        return mEmptyLayout;
    }

    /**
     * @param count the number of rows a reply brought (0 shows the empty message, more hides the
     *              layout), or the negative status of a failed request (shows the error)
     */
    public void setEmptyView(int count) {
        if (count == 0) {
            mEmptyLayout.showEmpty();
        } else if (count < 0) {
            mEmptyLayout.showError();
        } else {
            mEmptyLayout.hide();
        }
    }
}
