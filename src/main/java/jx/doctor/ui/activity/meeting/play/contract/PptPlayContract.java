/*
 * Declares the base contract shared by every playback screen. The view receives socket events and
 * shows the PPT, the play state, video, progress, controls and loading. The presenter is a socket
 * connection bound to such a view: it loads the PPT once connected, starts or pauses courses by
 * index, and schedules hiding the controls or showing the progress bar.
 */
package jx.doctor.ui.activity.meeting.play.contract;

import com.pili.pldroid.player.widget.PLVideoTextureView;

import jx.doctor.model.meet.ppt.PPT;
import lib.app.socket.SocketContract;

public interface PptPlayContract {

    interface PptPlayView extends SocketContract.Listener {
        // 显示课程内容
        void showPpt(PPT ppt);

        // 设置播放状态，是否播放，或者暂停等
        void setPlayingState(boolean playing);

        // 显示视频播放器
        void showVideo();

        //显示课程进度
        void showProgress();

        // 隐藏控制栏
        void hideControls();

        void showControls();

        void showLoading();

        void hideLoading();
    }

    interface PptPlayPresenter<V extends PptPlayView> extends SocketContract.Connection<V> {

        // 请求PPT数据
        void onConnected();

        // 切换播放状态
        void onStatus(int status);

        void setRoomInfo(String roomId, String roomToken);

        void scheduleHideControls();

        void cancelHideControls();

        // 播放课程
        void playCourseAt(int index);

        // 暂停播放
        void pause();

        //显示课程进度
        void scheduleShowProgress();

        void setVideoView(PLVideoTextureView videoTextureView);
    }
}
