/*
 * Declares the list and read-status calls a notice screen asks its presenter for, and the two
 * callbacks, success and error, through which results return to the view.
 */
package com.jalvonex.yaya.module.notice;

import com.jalvonex.yaya.base.BaseView;
import com.jalvonex.yaya.http.result.HttpResponseException;

/**
 * 通知contract
 */
public class NoticeContract {


    interface Presenter {

        void notifyList(int pageNum, int pageSize);

        void noticeList(int pageNum, int pageSize);

        void updateIsRead(Long msgId);
    }

    public interface View extends BaseView {

        /**
         * Takes any result type, so each implementation checks the runtime type, such as a List of
         * messages or a String marker.
         */
        void onSuccess(Object object);

        void onError(HttpResponseException error);
    }
}
