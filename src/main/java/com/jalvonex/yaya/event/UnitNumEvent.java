/*
 * Event carrying two public int fields, type and id, set by its constructor.
 */
package com.jalvonex.yaya.event;

public class UnitNumEvent {
    public int type;
    public int id;

    public UnitNumEvent(int type, int id) {
        this.type = type;
        this.id = id;
    }
}
