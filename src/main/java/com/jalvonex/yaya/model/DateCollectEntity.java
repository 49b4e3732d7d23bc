/*
 * Plain holder for a result with an integer code, a message and a meetId; unset fields keep Java's
 * defaults of 0 and null.
 */
package com.jalvonex.yaya.model;

public class DateCollectEntity {

    private int code;
    private String meetId;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMeetId() {
        return meetId;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMeetId(String meetId) {
        this.meetId = meetId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
