/*
 * Event carrying two public strings, type and code, set by its constructor.
 */
package com.jalvonex.yaya.event;

public class WXThirdEvent {
    public  String type;
    public  String code;

    public WXThirdEvent(String type, String code) {
        this.type = type;
        this.code = code;
    }
}
