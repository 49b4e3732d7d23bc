/*
 * Declares marker view and presenter types that add nothing to the PPT playback contract and serve
 * as the common parent of the audio and video contracts.
 */
package jx.doctor.ui.activity.meeting.play.contract;

import jx.doctor.ui.activity.meeting.play.contract.PptPlayContract.PptPlayPresenter;
import jx.doctor.ui.activity.meeting.play.contract.PptPlayContract.PptPlayView;

public interface SocketPlayContract {

    interface SocketPlayView extends PptPlayView {

    }

    interface SocketPlayPresenter<V extends SocketPlayView> extends PptPlayPresenter<V> {

    }
}
