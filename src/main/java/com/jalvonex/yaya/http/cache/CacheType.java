package com.jalvonex.yaya.http.cache;

/**
 * Labels telling where cached data came from: memory or disk.
 */
public class CacheType {
    /**
     * the cached data from memory
     */
    public static final String MEMORY_CACHE = "from memory cache";

    /**
     * the cached data from disk
     */
    public static final String DISK_CACHE = "from disk cache";
}
