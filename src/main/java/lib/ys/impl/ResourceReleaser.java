/*
 * A lazily created single instance whose release clears Fresco's in-memory image caches. The call
 * is skipped when Fresco has not been initialized yet, so release can be called at any point in
 * startup.
 */
package lib.ys.impl;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * 释放共享资源: 图片的内存缓存
 */
public class ResourceReleaser {

    private static ResourceReleaser instance;

    public static ResourceReleaser getInstance() {
        if (instance == null) {
            instance = new ResourceReleaser();
        }
        return instance;
    }

    public void release() {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }
}
