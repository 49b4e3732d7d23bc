/*
 * Declares the recorded-video playback pair. The view shows drag progress text, an end screen and
 * updated progress hints. The presenter adds seeking by percentage and routing to the course
 * overview page with a request code.
 */
package jx.doctor.ui.activity.meeting.play.contract;

import android.content.Context;

import jx.doctor.ui.activity.meeting.play.contract.SocketPlayContract.SocketPlayPresenter;
import jx.doctor.ui.activity.meeting.play.contract.SocketPlayContract.SocketPlayView;

public interface VideoPlayContract {

    interface VideoPlayView extends SocketPlayView {

        // 显示滑动进度
        void showProgressText(String progress);

        // 当视频播放结束
        void showEnded();

        // 更新课程进度条提示
        void updateProgressText(String progress, int percent);
    }

    interface VideoPlayPresenter extends SocketPlayPresenter<VideoPlayView> {

        // 跳转至总览页
        void routeToOverview(Context context, String title, int requestCode);

        // 拖动进度条
        void seekTo(int progress);
    }
}
