/*
 * Declares the two sides of the media player screen. The view receives detail data, errors,
 * success messages and a record-time signal. The presenter adds meeting and record network calls
 * on top of the playback controls it inherits from MusicContract.Controller.
 */
package com.jalvonex.yaya.module.player;

import com.jalvonex.yaya.model.MeetDetailEntity;
import com.jalvonex.yaya.base.BaseView;

import tv.danmaku.ijk.media.player.player.MusicContract;

public class MediaPlayerContract {
    public interface MediaPlayerView extends BaseView{
        void onSuccessOnNet(MeetDetailEntity meetDetailEntity);
        void onfailed(String errorMsg);
        void onSuccess(String msg);
        void  onRecordTime();

    }

    public interface MediaPlayerPresenter extends MusicContract.Controller{
        void getMeetDetail(String userToken,String meetId);//获取详情
        void setFavoriteStatus(String meetId,String status);
        void saveRecordTime(String userToken,int recordDetailId,int page,String usedTime);
        boolean isPlaying();//是否正在播放
        void quiteTime(String userToken,Integer mediaId);//退出会议

    }
}
