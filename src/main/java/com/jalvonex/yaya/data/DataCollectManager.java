/*
 * Turns each view or click into a one-entry log that send serializes and posts. A share of an
 * activity page goes through its own call, which carries the user's id. Both subscribe with a
 * success handler that does nothing, so callers get nothing back.
 */
package com.jalvonex.yaya.data;

import com.alibaba.fastjson.JSON;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports what the user saw and tapped: each event goes to api/request/log/list, a share of an
 * activity page to activity/fleeting/event.
 *
 * Types: 1 the start ad, 2 a banner, 4 a share.
 */
public class DataCollectManager {

    private static final DataCollectManager INSTANCE = new DataCollectManager();

    public static DataCollectManager getInstance() {
        return INSTANCE;
    }

    public void addEventPageView(int type, String id) {
        send("view", type, id, null);
    }

    public void addEventClickView(int type, String id) {
        send("click", type, id, null);
    }

    /**
     * @param channel where it was shared: "1" WeChat, "2" Moments, "3" Weibo
     */
    public void addEventClickView(int type, String id, String channel) {
        send("click", type, id, channel);
    }

    public void addEventActivityClickView(String activityId, String channel) {
        // The user id is read from AppDataManager at call time, so it is whichever user is stored
        // when the share happens.
        HttpClient.getApiService()
                .fleetingActivityEvent(AppDataManager.getInstance().getUserId(), activityId, "share", channel)
                .compose(ResultTransformer.<String>transformer())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                    }
                });
    }

    private void send(String event, int type, String id, String channel) {
        // LinkedHashMap keeps the keys in the order they are put. So addEventClickView(2, "15")
        // sends [{"event":"click","type":2,"id":"15","time":<ms>}], with channel placed before
        // time only when it is given.
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("event", event);
        log.put("type", type);
        log.put("id", id);
        if (channel != null) {
            log.put("channel", channel);
        }
        log.put("time", System.currentTimeMillis());
        // The endpoint takes a list of logs, so each event is sent on its own as a one-element
        // JSON array.
        HttpClient.getApiService()
                .requestLogList(JSON.toJSONString(Collections.singletonList(log)))
                .compose(ResultTransformer.<String>transformer())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                    }
                });
    }
}
