/*
 * Drives the PPT-and-audio live room. It sends the room's HTTP requests (live info, course detail,
 * favourite toggle, exit duration) and reports results to the view. It also owns the audio player
 * for page sound, controlled through thin start/pause/reset wrappers, and the meeting WebSocket,
 * whose text frames are moved to the UI thread and dispatched to the view as raw text and, when
 * they parse, as orders. onDestroy must be called to close the socket and release the player.
 */
package com.jalvonex.yaya.module.live;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.LiveInfo;
import com.jalvonex.yaya.model.MeetDetailEntity;
import com.jalvonex.yaya.model.OrderEntity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import tv.danmaku.ijk.media.player.player.Music;
import tv.danmaku.ijk.media.player.player.MusicContract;
import tv.danmaku.ijk.media.player.player.Player;

/**
 * Live room requests (live info, course detail, favourite, exit time), the page audio player, and
 * the meeting socket whose orders it hands to the view.
 */
public class LivePresenter extends BasePresenter<LiveContract.View2> {

    /**
     * The view is cast to Activity here, so the view passed to the constructor must be an Activity
     * or construction throws ClassCastException; the activity supplies the player's context and
     * the UI thread for socket messages.
     */
    private final Activity mActivity;
    private final Player mPlayer;
    /**
     * Set by connectSocket and cleared by onFailure or onDestroy; only a live reference gets
     * closed on destroy.
     */
    private WebSocket mSocket;

    public LivePresenter(LiveContract.View2 view) {
        mActivity = (Activity) view;
        // The player is created with auto-play off and the activity as its context.
        mPlayer = new Player.Buidler()
                .setAutoPlay(false)
                .setContext(mActivity).create();
    }

    /**
     * Only success is reported; a failed request never reaches the view from here.
     */
    public void loadLiveInfo(String meetId) {
        HttpClient.getApiService().getLiveInfo(meetId)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<LiveInfo>() {
                    @Override
                    protected void onSuccess(LiveInfo liveInfo) {
                        if (getView() != null) {
                            getView().showLiveInfo(liveInfo);
                        }
                    }
                });
    }

    public void loadMeetDetail(String meetId, String moduleId) {
        HttpClient.getApiService().getMeetDetail(meetId, moduleId)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<MeetDetailEntity>() {
                    @Override
                    protected void onSuccess(MeetDetailEntity entity) {
                        if (getView() != null) {
                            getView().onDataLoaded(entity);
                        }
                    }
                });
    }

    /**
     * Meetings are favourites of type 0.
     */
    public void toggleCollect(String meetId) {
        // The favourite type is fixed at "0" here, unlike LivePlayerPresenter, which takes it from
        // the caller.
        HttpClient.getApiService().setFavoriteStatus(meetId, "0")
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String result) {
                    }

                    // The view is told on completion rather than in onSuccess, passing the string
                    // "收藏" so onDataLoaded can tell this case from a MeetDetailEntity.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (getView() != null) {
                            getView().onDataLoaded("收藏");
                        }
                    }
                });
    }

    /**
     * Sends the seconds spent in the room (api/meet/exit).
     */
    public void reportDuration(String meetId, int seconds) {
        // Unlike the other requests, this one is not composed with the view's lifecycle binding
        // and does not touch getView(), so it can be sent while the room is closing.
        HttpClient.getApiService().meetQuite(meetId, seconds)
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String result) {
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                    }
                });
    }

    /**
     * Opens the meeting's socket; each text frame is shown to the view and, when it parses as an
     * order, handed on as one.
     */
    public void connectSocket(String socketUrl) {
        // A null or empty address leaves mSocket unchanged and opens nothing.
        if (socketUrl == null || socketUrl.isEmpty()) {
            return;
        }
        Request request = new Request.Builder().url(socketUrl).build();
        // Each call creates its own OkHttpClient and replaces mSocket without closing an earlier
        // socket, so it is meant to be called once per room.
        mSocket = new OkHttpClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, final String text) {
                // OkHttp delivers listener callbacks on a background thread, so each frame is
                // posted to the UI thread before it reaches the view.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(text);
                    }
                });
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // Dropping the reference after a failure means onDestroy will not try to close a
                // socket that has already failed.
                mSocket = null;
            }
        });
    }

    private void dispatch(String text) {
        // Frames can arrive after the view has been detached; those frames are dropped.
        LiveContract.View2 view = getView();
        if (view == null) {
            return;
        }
        // Every frame is first passed through as raw text, even one that turns out not to be an
        // order.
        view.onMessageReceived(text);
        OrderEntity order;
        try {
            // Text that is not valid JSON for an order throws a runtime exception; such frames end
            // here after the raw-text callback.
            order = JSON.parseObject(text, OrderEntity.class);
        } catch (RuntimeException e) {
            return;
        }
        // A parse that yields no object is also skipped, so handleOrder only ever receives a
        // non-null order.
        if (order != null) {
            view.handleOrder(order);
        }
    }

    public void setPlayerEventListener(MusicContract.PlayerEventListener listener) {
        mPlayer.setListener(listener);
    }

    public void playMusic(Music music) {
        mPlayer.playMusic(music);
    }

    public void start() {
        mPlayer.start();
    }

    public void pause() {
        mPlayer.pause();
    }

    public void reset() {
        mPlayer.reset();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    /**
     * The page player has no volume control (as in MediaPlayerPresenter).
     */
    public void setVolume(float volume) {
    }

    public void onDestroy() {
        // Reads the field once into a local, since onFailure may clear it on the socket's thread
        // between the check and the close.
        WebSocket socket = mSocket;
        if (socket != null) {
            // Status 1000 is the WebSocket normal-closure code.
            socket.close(1000, null);
            mSocket = null;
        }
        // The player is released whether or not a socket was open.
        mPlayer.onDestroy();
    }
}
