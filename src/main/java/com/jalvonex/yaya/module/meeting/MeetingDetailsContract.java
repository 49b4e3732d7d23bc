/*
 * Pairs the screen interface that receives meeting-detail results with the operations a presenter
 * offers for that screen, grouped in one class as a namespace.
 */
package com.jalvonex.yaya.module.meeting;

import com.jalvonex.yaya.base.BaseView;
import com.jalvonex.yaya.model.Materials;
import com.jalvonex.yaya.model.MeetInfo;

import java.util.List;

public class MeetingDetailsContract {


    public interface MeetingDetailsView extends BaseView {
        void onSuccess(MeetInfo meetInfo);

        void onError(String msg);

        /**
         * Carries results whose kind is given by the type code: in MeetingDetailsPresenter 1 is a
         * subscription status, 2 sign, 3 meeting detail, 4 survey, 5 exam, 6 reminder, 7 report,
         * and 8 and 9 exam info.
         */
        void onSuccess(int type,Object result);
        void onSuccess(List<Materials> result);
    }

    interface MeetingDetailsPresenter {

        /**
         * 获取会议信息
         * @param meetingId
         */
        void getMeetingInfo(String meetingId);

        /**
         * 订阅
         */
        void subscribe(String meetingId, int status);

        public void tosign(String meetingId, String userId);
        public void tosurvey(String meetingId, String userId);
        public void toppt(String meetingId, String userId);
        public void toexam(String meetingId, String userId);

        public void setMeetingReminder(String meetingId);

        /**
         * 分页获取材料列表
         * @param meetingId
         * @param pageNum
         * @param pageSize
         */
        public void pageMaterial(String meetingId,int pageNum,int pageSize);


        //会议列表举报
        public void reportMeet(String meetingId,int type);


    }
}
