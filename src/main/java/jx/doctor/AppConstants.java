package jx.doctor;

/**
 * App-wide keys of the current version.
 */
public interface AppConstants {

    /**
     * The WeChat app id (a placeholder: the WeChat SDK is a stand-in here).
     */
    String WX_APP_ID = "YOUR_WX_APP_ID";
}
