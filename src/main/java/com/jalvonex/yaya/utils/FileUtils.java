/*
 * Saves bitmaps as JPEG files in the picture cache folder and deletes files by path. Each method
 * reports failure through its return value instead of throwing.
 */
package com.jalvonex.yaya.utils;

import android.graphics.Bitmap;

import com.jalvonex.yaya.constant.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Writes the bitmap as a JPEG named fileName into the picture folder; null when it fails.
     */
    public static File saveBitmapFile(Bitmap bitmap, String fileName) {
        File dir = new File(Constants.K_BMP_CACHE_DEF);
        // Creating the folder is tried only when it is missing; if that fails, no file is written.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
