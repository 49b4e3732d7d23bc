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
     *              layout), or the status of a failed request (shows the error): a negative local
     *              one or the server's refusal code (from 1001, see ErrorCode)
     */
    public void setEmptyView(int count) {
        if (count == 0) {
            mEmptyLayout.showEmpty();
        } else if (count < 0 || count >= com.jalvonex.yaya.http.ErrorCode.ERROR_RESTE_lOGIN) {
            mEmptyLayout.showError();
        } else {
            mEmptyLayout.hide();
        }
    }
}
