package com.jalvonex.yaya.module.liveplayer;

import com.jalvonex.yaya.base.BaseView;
import com.jalvonex.yaya.model.LiveInfo;

/**
 * View of the full-screen live video player.
 */
public class LivePlayerContract {

    public interface PlayerView extends BaseView {
        void showLiveInfo(LiveInfo liveInfo);

        void showToast(String msg);

        /**
         * The course detail (MeetDetailEntity) to switch to the slides.
         */
        void onMeetDetailLoaded(int type, Object detailEntity);

        void onStoreError(String message);

        void toggleStored(String message);
    }
}
