/*
 * Mutable event holding an int message type and a JPushMessage payload, with getters and setters;
 * the one-argument constructor leaves the payload null, so getMessage callers must handle null.
 */
package com.jalvonex.yaya.event;

import com.jalvonex.yaya.model.JPushMessage;

public class MessageEvent {
    private int msgType;
    private JPushMessage message;

    public MessageEvent(int msgType) {
        this.msgType = msgType;
    }

    public MessageEvent(int msgType, JPushMessage message) {
        this.msgType = msgType;
        this.message = message;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public JPushMessage getMessage() {
        return message;
    }

    public void setMessage(JPushMessage message) {
        this.message = message;
    }

    public static final int success=0;
    public static final int cancel=1;

}
