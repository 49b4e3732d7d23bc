package com.jalvonex.yaya.event;

/**
 * The video of the current live page played to its end.
 */
public class VideoFinishEvent {
}
