package com.jalvonex.yaya.constant;

/**
 * The server address and the stored keys of the yaya screens.
 */
public class Constants {

    /** The base of every ApiService path. */
    public static final String BASE_URL = "https://app.example/security/";

    /** Where a cropped avatar is uploaded; the reply is {"code":"0","data":{"url":…}}. */
    public static final String avatar = BASE_URL + "api/user/avatar";

    /** Downloaded materials and documents. */
    public static final String K_FILE_CACHE = AppConstant.BASE_PATH + "file/";

    /** Pictures: photos taken for the avatar and the image cache. */
    public static final String K_BMP_CACHE_DEF = AppConstant.BASE_PATH + "image/";

    /** Set once the player guide has been dismissed. */
    public static final String Guide_Player = "guide_player";

    public static final int KInvalidValue = -1;

    /** How often the update dialog was shown, and the version it was last shown for. */
    public static final String UpdateVersion_IsShow_Count = "update_version_show_count";
    public static final String UpdateVersion_IsShow_Version = "update_version_show_version";
}
