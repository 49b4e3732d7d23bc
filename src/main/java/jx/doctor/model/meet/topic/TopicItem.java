/*
 * Common type for question list rows; the four implementations here return codes 0 to 3.
 */
package jx.doctor.model.meet.topic;

/**
 * 题目项
 */
public interface TopicItem {

    int getType();

}
