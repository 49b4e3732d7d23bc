package com.zenvito.goutong.utils;

/**
 * This is the delayed task posted by scheduleClear. It empties both caches on the handler's
 * thread.
 */
class SoundLoader$2
  implements Runnable
{
    SoundLoader$2(SoundLoader loader)
  {
   owner= loader;
  }
    final SoundLoader owner;
 
  @Override
  public void run()
  {
    owner.clearCaches();
  }
}
