package tv.danmaku.ijk.media.player.util;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the player module under the ijkplayer namespace (not served; no such classes in any release): the folder where played videos are cached, and its clearing.
 */
public class CacheUtils {
    public static File getVideoCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "video-cache");
        dir.mkdirs();
        return dir;
    }

    public static void cleanVideoCacheDir(Context context) throws java.io.IOException {
        delete(getVideoCacheDir(context));
    }

    private static void delete(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            delete(file);
            file.delete();
        }
    }
}
