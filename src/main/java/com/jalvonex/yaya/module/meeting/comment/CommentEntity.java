/*
 * Holds the comment history that a meeting loads. It is a plain holder: dataList is filled from
 * the result, and each CommentBean describes one comment. Setters exist for the fields a screen
 * may change after loading, such as the like count and like state.
 */
package com.jalvonex.yaya.module.meeting.comment;

import java.util.List;

/**
 * api/meet/message/history result: the comments of a meeting.
 */
public class CommentEntity {

    /**
     * This field is null until it is set or filled, so a result without the list leaves it null.
     */
    private List<CommentBean> dataList;

    public List<CommentBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<CommentBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * One comment: who sent it, with a head image, the send time, the text, its likes and a reply
     * text.
     */
    public static class CommentBean {
        private int id;
        private String headimg;
        private String sender;
        private long sendTime;
        private String message;
        private int likeNum;
        /**
         * Holds whether the signed-in user has liked the comment; it is kept beside likeNum so
         * both can be changed together.
         */
        private boolean hadLike;
        /**
         * Has only a getter, so it keeps whatever the loaded result held.
         */
        private String revertMsg;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getSender() {
            return sender;
        }

        public long getSendTime() {
            return sendTime;
        }

        public void setSendTime(long sendTime) {
            this.sendTime = sendTime;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public boolean isHadLike() {
            return hadLike;
        }

        public void setHadLike(boolean hadLike) {
            this.hadLike = hadLike;
        }

        public String getRevertMsg() {
            return revertMsg;
        }
    }
}
