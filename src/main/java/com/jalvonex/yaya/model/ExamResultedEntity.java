/*
 * Holds the outcome of one exam as read-only values with getters only. The counts and scores are
 * independent fields: nothing here derives one from another or checks that rightCount plus
 * errorCount matches totalCount, so a screen shows each as given. Every field is a primitive or a
 * String, so the object serializes whole.
 */
package com.jalvonex.yaya.model;

import java.io.Serializable;

/**
 * The result of an exam.
 */
public class ExamResultedEntity implements Serializable {
    private String title;
    private String publisher;
    private long startTime;
    private long endTime;
    private int totalCount;
    private int resitTimes;
    private int errorCount;
    private int rightCount;
    private int highestScore;
    private int score;
    private int totalPoint;
    private int useTime;
    private boolean finished;

    public String getTitle() {
        return title;
    }

    public String getPublisher() {
        return publisher;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getResitTimes() {
        return resitTimes;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public int getRightCount() {
        return rightCount;
    }

    public int getHighestScore() {
        return highestScore;
    }

    public int getScore() {
        return score;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public int getUseTime() {
        return useTime;
    }

    public boolean isFinished() {
        return finished;
    }
}
