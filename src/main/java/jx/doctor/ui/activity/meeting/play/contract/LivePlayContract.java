/*
 * Declares the live playback pair. The view extends the audio view with showing and hiding a
 * reconnecting indicator, and the presenter is a PPT presenter bound to that view.
 */
package jx.doctor.ui.activity.meeting.play.contract;

import jx.doctor.ui.activity.meeting.play.contract.AudioPlayContract.AudioPlayView;
import jx.doctor.ui.activity.meeting.play.contract.PptPlayContract.PptPlayPresenter;

public interface LivePlayContract {

    interface LivePlayView extends AudioPlayView {
        // 显示正在重连
        void showReconnecting();

        // 隐藏显示重连
        void hideReconnecting();
    }

    interface LivePlayPresenter extends PptPlayPresenter<LivePlayView> {

    }
}
