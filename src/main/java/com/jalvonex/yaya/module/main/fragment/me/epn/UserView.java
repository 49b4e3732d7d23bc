package com.jalvonex.yaya.module.main.fragment.me.epn;

import com.jalvonex.yaya.base.BaseView;

/**
 * A screen that shows the signed-in user as the server has it.
 */
public interface UserView extends BaseView {

    /**
     * @param obj the user's UserInfo
     */
    void onUpdataSuccess(Object obj);

    void onError(String message);
}
