package com.jalvonex.yaya.module.live;

import com.jalvonex.yaya.base.BaseView;
import com.jalvonex.yaya.model.LiveInfo;
import com.jalvonex.yaya.model.OrderEntity;

/**
 * View of the PPT + audio live room (LiveActivity).
 */
public class LiveContract {

    public interface View2 extends BaseView {
        /**
         * The RTMP stream and its state (api/meet/live/info).
         */
        void showLiveInfo(LiveInfo liveInfo);

        /**
         * An order from the meeting's socket: 0 page audio, 1 new slide, 6 online count, 11 start.
         */
        void handleOrder(OrderEntity orderEntity);

        void onMessageReceived(String msg);

        /**
         * The MeetDetailEntity of the live course, or a String after a favourite toggle.
         */
        void onDataLoaded(Object data);

        void onStopPlayback();
    }
}
