/*
 * Event carrying an integer tag, with two static tag values, 1 and 2.
 */
package com.jalvonex.yaya.event;

public class FinishEvent {
    public int tag;
    public static int TAG_SETTING=1;
    public static int TAG_BIND=2;
    public FinishEvent(int tag) {
        this.tag = tag;
    }
}
