/*
 * Pairs the exam-details presenter operations (load by meeting id, submit sex and identification)
 * with view callbacks that get any result as an Object or a failure message.
 */
package com.jalvonex.yaya.module.meeting.exam;

import com.jalvonex.yaya.base.BaseView;

public class AffirmInfoContract {

    public interface  AffirmPresenter {

        /**
         * 获取考试个人信息
         * @param meetId
         */
        void getEaxminessInfo(String meetId);

        /**
         * 确认并提交考试个人信息
         * @param sex
         * @param identification
         */
        void commitExamUserInfo(int sex ,String identification);

    }

    public interface AffirmView extends BaseView{
        void onSuccess(Object data);

        void onFailed(String message);
    }

}
