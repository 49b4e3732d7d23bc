/*
 * Pairs the record pages' view with a presenter that fetches paged exam or study history; results
 * arrive as an untyped Object that the view must cast.
 */
package com.jalvonex.yaya.module.main.fragment.record;

import com.jalvonex.yaya.base.BaseView;
import com.jalvonex.yaya.http.result.HttpResponseException;

public class RecordContract {
    public interface View extends BaseView {
        void onSuccess(Object data);
        void onError(HttpResponseException e);
    }

    interface Presenter {
        void getExamHistoryList(int pageNum, int pageSize);
        void getStudyHistoryList(long startTime,long endTime,int pageNum, int pageSize);
    }
}
