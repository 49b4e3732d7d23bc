package com.zenvito.goutong.utils;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

/**
 * This is the LRU map behind SoundLoader.memoryCache. The 5000 is only the initial capacity; the
 * limit is 10000 entries.
 */
class SoundLoader$1 extends LinkedHashMap
{
	final SoundLoader owner;
	 
	SoundLoader$1(SoundLoader loader, int initialCapacity, float loadFactor, boolean accessOrder)
	{
	    super(initialCapacity, loadFactor, accessOrder);
	    this.owner = loader;
	}
 
  @Override
  protected boolean removeEldestEntry(java.util.Map.Entry eldest)
  {
    // 超出容量时移入软引用缓存
    if (size() > 10000) {
      // The evicted entry is kept as a SoftReference in the owner's softCache rather than
      // discarded. This runs inside put, under the memoryCache lock.
      this.owner.softCache.put((String)eldest.getKey(),
        new SoftReference((String)eldest.getValue()));
      return true;
    }
    return false;
  }
}
