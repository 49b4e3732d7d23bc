/*
 * Pairs the requests the comment screen can make with the callbacks that report their outcome: in
 * CommentPresenter each successful call ends in the view method of the same name, and any failure
 * ends in onError.
 */
package com.jalvonex.yaya.module.meeting.comment;

import com.jalvonex.yaya.base.BaseView;

/**
 * 会议评论 获取 添加 赞
 */
public class CommentContract {

    public interface CommentPresenter{
        void getCommentList(String meetId);
        void addComment(String meetId,String msg);
        void likeComment(String meetId,Integer msgId,Integer isHadLike);
    }

    public interface CommentView extends BaseView{
        void onError(String message);
        void getCommentList(CommentEntity entity);
        void addComment();
        void likeComment(Integer msgId);
    }
}
