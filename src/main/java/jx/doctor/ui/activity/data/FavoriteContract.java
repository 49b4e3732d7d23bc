/*
 * Declares what a favorite (collect) toggle controller offers: building its nav bar view, binding
 * loaded details, showing favorite state, handling clicks, and parsing and finishing network
 * requests.
 */
package jx.doctor.ui.activity.data;

import jx.doctor.model.data.DataUnitDetails;

import lib.network.model.RequestData;
import lib.network.model.result.RequestInfo;

/**
 *       收藏控制器
 */
public interface FavoriteContract {

    int STATE_IDLE = 0;
    int STATE_BUSY = 1;

    void initView();

    void onRequestDone(int id, RequestInfo info);

    /**
     *          绑定数据详情
     */
    void bindDetails(DataUnitDetails details);

    /**
     *          设置是否收藏
     */
    void setFavorite(boolean flag);

    /**
     *          收藏
     */
    void onCollectClick();

    RequestInfo parseRequest(int id, RequestData data) throws Exception;
}
