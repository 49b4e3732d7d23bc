/*
 * Permission name strings, one per runtime permission group, gathered in an annotation type so
 * they read as Permission.CAMERA and similar; each value equals the matching
 * android.Manifest.permission constant.
 */
package lib.ys.util.permission;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops the annotation from compiled classes, but the constant fields stay
 * usable.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Permission {

    // 权限组CALENDAR
    String READ_CALENDAR = "android.permission.READ_CALENDAR";

    // 权限组CAMERA
    String CAMERA = "android.permission.CAMERA";

    // 权限组CONTACTS
    String READ_CONTACTS = "android.permission.READ_CONTACTS";

    // 权限组LOCATION
    String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";

    // 权限组MICROPHONE
    String RECORD_AUDIO = "android.permission.RECORD_AUDIO";

    // 权限组PHONE
    String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";

    // 权限组SENSORS
    String BODY_SENSORS = "android.permission.BODY_SENSORS";

    // 权限组SMS
    String SEND_SMS = "android.permission.SEND_SMS";

    // 权限组STORAGE
    String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
}
