package lib.app.util;

import android.os.Environment;

import java.io.File;

/**
 * 缓存目录: init给出根目录, makeDir在存储根下建出目录并返回其路径
 */
public class CacheUtil {

    private static String rootDir;

    protected static void init(String root) {
        rootDir = makeDir(root);
    }

    public static String getRootDir() {
        return rootDir;
    }

    protected static String makeDir(String path) {
        File dir = new File(Environment.getExternalStorageDirectory(), path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String dirPath = dir.getAbsolutePath();
        return dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
    }
}
