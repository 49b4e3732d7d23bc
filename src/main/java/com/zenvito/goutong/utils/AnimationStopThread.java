package com.zenvito.goutong.utils;

import android.graphics.drawable.AnimationDrawable;

// Stops the animation after a delay and resets the current holder's play state.
class AnimationStopThread extends Thread
{
  MessageAdapter adapter;
  private int delay;
  private AnimationDrawable drawable;

  AnimationStopThread(MessageAdapter adapter, AnimationDrawable drawable, int delay)
  {
    this.adapter = adapter;
    this.drawable = drawable;
    this.delay = delay;
  }

  public void run()
  {
    try
    {
      sleep(this.delay);
      this.drawable.stop();
      // Clears the play state of the holder that getView bound last, through the adapter's shared
      // field.
      this.adapter.viewHolder.playState = 0;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
