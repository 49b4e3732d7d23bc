/*
 * Creates directories under the external storage root and returns their absolute paths.
 */
package lib.app.util;

import android.os.Environment;

import java.io.File;

/**
 * 缓存目录: init建出根目录, makeDir在存储根下建出目录并返回其路径
 */
public class CacheUtil {

    protected static void init(String root) {
        makeDir(root);
    }

    /**
     * Missing parent directories are created too. The returned path always ends with a separator,
     * so "app/cache" gives the root path plus "/app/cache/".
     */
    protected static String makeDir(String path) {
        File dir = new File(Environment.getExternalStorageDirectory(), path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String dirPath = dir.getAbsolutePath();
        return dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
    }
}
