package com.zenvito.goutong.utils;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

class DDSoundLoader$1 extends LinkedHashMap
{

	final DDSoundLoader loader;

	// Evicted entries move into the soft-reference cache
	protected boolean removeEldestEntry(Map.Entry eldest)
	{
		// The limit is 10000 entries, regardless of the initial capacity passed in. The least
		// recently accessed entry is evicted.
		if (size() > 10000)
		{
			loader.softCache.put(eldest.getKey(), new SoftReference((String)eldest.getValue()));
			return true;
		} else
		{
			return false;
		}
	}

	DDSoundLoader$1(DDSoundLoader soundloader, int i, float f, boolean flag)
	{
		super(i, f, flag);
		loader = soundloader;
	}
}
