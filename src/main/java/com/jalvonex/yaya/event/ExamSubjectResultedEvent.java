/*
 * Event object pairing an integer id with a list of string keys.
 */
package com.jalvonex.yaya.event;

import java.util.List;

public class ExamSubjectResultedEvent {
    public  int id;
    public  List<String> keys;

    public ExamSubjectResultedEvent(int id, List<String> keys) {
        this.id = id;
        this.keys = keys;
    }
}
