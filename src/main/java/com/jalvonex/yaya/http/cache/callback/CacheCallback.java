package com.jalvonex.yaya.http.cache.callback;

/**
 * 获取缓存后回调接口
 *
 */
public interface CacheCallback {
    /**
     * 成功的返回缓存数据
     *
     * @param cache
     */
    void onGetCache(String cache);

}
