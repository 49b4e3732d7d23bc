/*
 * Parcelable holder for a courseId, order and page numbers, an online count, a start time, a
 * timestamp, a sid, image, video and audio URLs, and a sort value. The Parcel constructor reads
 * fields in the order writeToParcel writes them, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.jalvonex.yaya.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderEntity implements Parcelable{

    private String courseId;
    private int onLines;
    private int order;
    private int pageNum;
    private String sid;
    private int startTime;
    private int timestamp;
    private String imgUrl;
    private String videoUrl;
    private String audioUrl;

    /**
     * sort is not in the parcel: writeToParcel never writes it and the Parcel constructor never
     * reads it. A copy made through CREATOR therefore has sort 0, even though toString prints the
     * field.
     */
    private int sort ;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getCourseId() {
        return courseId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getOnLines() {
        return onLines;
    }

    public int getOrder() {
        return order;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getSid() {
        return sid;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setOnLines(int onLines) {
        this.onLines = onLines;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public OrderEntity() {
    }

    /**
     * Reads ten values in write order: courseId, onLines, order, pageNum, sid, startTime,
     * timestamp, imgUrl, videoUrl, audioUrl. A new field must be appended at the same position
     * here and in writeToParcel, or later values land in the wrong fields.
     */
    protected OrderEntity(Parcel in) {
        courseId = in.readString();
        onLines = in.readInt();
        order = in.readInt();
        pageNum = in.readInt();
        sid = in.readString();
        startTime = in.readInt();
        timestamp = in.readInt();
        imgUrl = in.readString();
        videoUrl = in.readString();
        audioUrl = in.readString();
    }

    /**
     * newArray only allocates; every slot starts null.
     */
    public static final Creator<OrderEntity> CREATOR = new Creator<OrderEntity>() {
        @Override
        public OrderEntity createFromParcel(Parcel in) {
            return new OrderEntity(in);
        }

        @Override
        public OrderEntity[] newArray(int size) {
            return new OrderEntity[size];
        }
    };

    @Override
    public String toString() {
        return "OrderEntity{" +
                "courseId='" + courseId + '\'' +
                ", onLines=" + onLines +
                ", order=" + order +
                ", pageNum=" + pageNum +
                ", sid='" + sid + '\'' +
                ", startTime=" + startTime +
                ", timestamp=" + timestamp +
                ", imgUrl='" + imgUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", sort=" + sort +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used; null strings pass through writeString and come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseId);
        dest.writeInt(onLines);
        dest.writeInt(order);
        dest.writeInt(pageNum);
        dest.writeString(sid);
        dest.writeInt(startTime);
        dest.writeInt(timestamp);
        dest.writeString(imgUrl);
        dest.writeString(videoUrl);
        dest.writeString(audioUrl);
    }
}
