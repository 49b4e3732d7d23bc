/*
 * Defines what the unit-number list screen and its presenter exchange: the presenter fetches
 * subscriptions and reports back through onSuccess or onError.
 */
package com.jalvonex.yaya.module.unitnum;

import com.jalvonex.yaya.base.BaseView;
import com.jalvonex.yaya.http.result.HttpResponseException;

public class UnitNumContract {

    public interface View extends BaseView {
        void onSuccess(Object entity);

        void onError(HttpResponseException e);
    }

    interface Presenter {
        void getPublicAccountSubscribe();


    }
}
