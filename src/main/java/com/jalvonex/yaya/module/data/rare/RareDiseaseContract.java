/*
 * Pairs the rare-disease screen's View callbacks, one for a loaded page and one for a failed
 * request, with the Presenter's paged list request.
 */
package com.jalvonex.yaya.module.data.rare;

import com.jalvonex.yaya.base.BaseView;
import com.jalvonex.yaya.http.result.HttpResponseException;

public class RareDiseaseContract {
    public interface View extends BaseView {
        void onSuccess(Object data);

        void onError(HttpResponseException e);
    }

    interface Presenter {
        void getRareDiseaseList(Integer page,Integer limit);
    }
}
