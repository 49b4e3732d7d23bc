package com.zenvito.goutong.utils;

class DDSoundLoader$2
	implements Runnable
{

	final DDSoundLoader loader;

	/**
	 * Runs on the handler's thread after the idle delay and empties both caches.
	 */
	public void run()
	{
		loader.clearCaches();
	}

	DDSoundLoader$2(DDSoundLoader soundloader)
	{
		loader = soundloader;
	}
}
