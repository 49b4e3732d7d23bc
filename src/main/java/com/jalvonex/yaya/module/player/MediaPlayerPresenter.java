/*
 * Drives the media player screen in two ways: it wraps one Player for playback, and it issues
 * network requests whose results go back to the attached view. Playback methods delegate straight
 * to mPlayer. Each request is composed with the view's bindLifecycle and ResultTransformer before
 * subscribing, so a view must be attached whenever a request method is called, because getView()
 * is read at that moment. Player events reach the screen only after setEventListener has been
 * called.
 */
package com.jalvonex.yaya.module.player;

import com.jalvonex.yaya.model.MeetDetailEntity;
import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;

import tv.danmaku.ijk.media.player.player.Music;
import tv.danmaku.ijk.media.player.player.MusicContract;
import tv.danmaku.ijk.media.player.player.PlayList;
import tv.danmaku.ijk.media.player.player.Player;

public class MediaPlayerPresenter extends BasePresenter<MediaPlayerContract.MediaPlayerView>
        implements MediaPlayerContract.MediaPlayerPresenter {

    /**
     * This is the single player owned by this presenter. All transport, position and progress
     * calls are passed to it, and onDestroy releases it.
     */
    private Player mPlayer;
    private Context mCtx;

    public MediaPlayerPresenter(Context context){
        mCtx = context;
        // The player is built here with auto-play turned off.
        mPlayer = new Player.Buidler()
                .setAutoPlay(false)
                .setContext(mCtx).create();
    }
    @Override
    public void setPlayList(PlayList playList) {
         mPlayer.setPlayList(playList);
    }

    @Override
    public void playMusic(Music music) {
          mPlayer.playMusic(music);
    }

    /**
     * This method is not declared in either contract interface, so callers need the concrete
     * presenter type to register for player events.
     */
    public void setEventListener(MusicContract.PlayerEventListener eventListener) {
        mPlayer.setListener(eventListener);
    }

    /**
     * Only the player is released here. The network subscriptions are instead bound to the view's
     * lifecycle through bindLifecycle.
     */
    @Override
    public void onDestroy() {
        mPlayer.onDestroy();
    }

    @Override
    public void preSong() {
          mPlayer.preSong();
    }

    @Override
    public void nextSong() {
         mPlayer.nextSong();
    }

    @Override
    public void start() {
           mPlayer.start();
    }

    @Override
    public void pause() {
          mPlayer.pause();
    }

    @Override
    public void reset() {
       mPlayer.reset();
    }

    @Override
    public long getCurrentPostion() {
        return mPlayer.getCurrentPostion();
    }

    @Override
    public long getMaxPostion() {
        return mPlayer.getMaxPostion();
    }

    @Override
    public void setProgress(long progress) {
        mPlayer.setProgress(progress);
    }

    @Override
    public void loopModel() {

    }

    @Override
    public void randomModel() {

    }

    @Override
    public void sequenceModel() {

    }

    @Override
    public void singleModel() {

    }

    @Override
    public void setVolume(float volume) {

    }

    @Override
    public void getMeetDetail(String userToken,String meetId) {
        // getView() is called while the chain is being built. bindLifecycle runs before
        // ResultTransformer, so unwrapping happens downstream of the lifecycle binding.
        HttpClient.getApiService()
                .getMeetDetail(userToken,meetId)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.<MeetDetailEntity>transformer())
                .subscribe(new BaseObserver<MeetDetailEntity>() {
                    @Override
                    protected void onSuccess(MeetDetailEntity result) {

                        getView().onSuccessOnNet(result);
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The view receives toString(), which is the exception class name plus its
                        // message. This happens after BaseObserver's own error handling has run.
                        getView().onfailed(e.toString());
                    }
                });

    }

    @Override
    public void setFavoriteStatus(String userToken, String meetId) {
        HttpClient.getApiService()
                .setFavoriteStatus(userToken,meetId)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.<String>transformer())
                .subscribe(new BaseObserver<String>() {
                    // The result value is ignored; success is reported from onComplete instead.
                    @Override
                    protected void onSuccess(String result) {

                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onfailed(e.toString());
                    }

                    @Override
                    public void onComplete() {
                        // Because RxJava never calls both onError and onComplete, the view gets
                        // exactly one of onfailed or this fixed success message for each request.
                        getView().onSuccess("收藏");
                    }
                });

    }

    @Override
    public void saveRecordTime(String userToken, int recordDetailId, int page, String usedTime) {
        HttpClient.getApiService().
                saveRecordTime(userToken,recordDetailId,page,usedTime)
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.<String>transformer())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String result) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Unlike the other requests, this one reports getLocalizedMessage(), which
                        // returns null for exceptions built without a message.
                        getView().onfailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LogUtils.d("成功");
                    }
                });
    }
    @Override
    public boolean isPlaying(){
       return mPlayer.isPlaying();
    }

    @Override
    public void quiteTime(String userToken, Integer mediaId) {
       // Here ResultTransformer is composed before bindLifecycle, which is the reverse of the
       // other requests.
       HttpClient.getApiService()
               .meetQuite(userToken,mediaId)
               .compose(ResultTransformer.<String>transformer())
               .compose(getView().bindLifecycle())
               .subscribe(new BaseObserver<String>() {
                   @Override
                   protected void onSuccess(String result) {

                   }

                   @Override
                   public void onError(Throwable e) {
                       // A failed quit is not passed to the view; only BaseObserver handles it.
                       super.onError(e);
                   }

                   @Override
                   public void onComplete() {
                       super.onComplete();
                       LogUtils.d("退出会议成功！");
                   }
               });
    }
}
