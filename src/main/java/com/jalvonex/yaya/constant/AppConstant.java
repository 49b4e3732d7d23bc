package com.jalvonex.yaya.constant;

import android.os.Environment;

/**
 * Paths on the device and the keys of the first-run state.
 */
public class AppConstant {

    /** The app's folder on the external storage, ending in a separator. */
    public static final String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/YaYa/";

    /** Where an update apk is downloaded: the file cache DownLoaderManager saves into (Constants.K_FILE_CACHE). */
    public static final String DOWNLOAD_DIR = BASE_PATH + "file/";

    /** Set once the guide pages have been shown. */
    public static final String GUIDE_KEY = "guide_shown";
}
