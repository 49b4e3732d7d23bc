/*
 * Holds one row of the exam record as read-only data, with getters only. As a Serializable it can
 * be passed whole between screens. The score and submission time are kept as they arrive; nothing
 * here derives them.
 */
package com.jalvonex.yaya.model;

import java.io.Serializable;

/**
 * A row of the exam record.
 */
public class Exam implements Serializable {
    private String meetId;
    private String title;
    private String publisher;
    private int score;
    private long submitTime;
    private boolean finished;

    public String getMeetId() {
        return meetId;
    }

    public String getTitle() {
        return title;
    }

    public String getPublisher() {
        return publisher;
    }

    public int getScore() {
        return score;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public boolean isFinished() {
        return finished;
    }
}
