/*
 * Pairs the purchased-meetings screen with its presenter: the presenter fetches a page by number
 * and size and reports back through onSuccess or onError.
 */
package com.jalvonex.yaya.module.buy;

import com.jalvonex.yaya.base.BaseView;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.model.MeetInfo;

import java.util.List;

public class BuyContract {

    public interface View extends BaseView {
        void onSuccess(List<MeetInfo> result);
        void onError(HttpResponseException e);
    }

    interface Presenter {
        void getPaymeet(Integer pageNum,Integer pageSize);

    }

}
