/*
 * Holds one purchased-course record as eleven private fields, each with a plain getter and setter
 * and no logic, checks or defaults, so numbers start at zero and strings at null until set.
 */
package com.jalvonex.yaya.model;

/**
 * 描述 : 购买完商品进入我的课程的实体类
 */

public class BuyCourse {

    private String authorId;
    /**
     * courseId is a long while id is an int, so one cannot be assigned to the other without a
     * narrowing cast.
     */
    private long courseId;
    private long createTime;
    private int id;
    /**
     * meetTime and createTime are stored as given, with no unit conversion or range check.
     */
    private long meetTime;
    private int playType;
    private int price;
    private int sourceType;
    private String title;
    private String userName;
    private String category;

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }
    public String getAuthorId() {
        return authorId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }
    public long getCourseId() {
        return courseId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    public long getCreateTime() {
        return createTime;
    }

    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }

    public void setMeetTime(long meetTime) {
        this.meetTime = meetTime;
    }
    public long getMeetTime() {
        return meetTime;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }
    public int getPlayType() {
        return playType;
    }

    public void setPrice(int price) {
        this.price = price;
    }
    public int getPrice() {
        return price;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
    public int getSourceType() {
        return sourceType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getUserName() {
        return userName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
