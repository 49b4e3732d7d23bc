/*
 * Holds fixed build settings as compile-time constants: debug logging off, release build type,
 * empty flavor, version code 100 and version name 1.0.
 */
package lib.base;

/**
 * 构建信息
 */
public final class BuildInfo {
    @SuppressWarnings("unused")

    public static final boolean debug=false;
    @SuppressWarnings("unused")

    public static final String packageName="lib.ys";
    @SuppressWarnings("unused")

    public static final String buildType="release";
    @SuppressWarnings("unused")

    public static final String flavor="";
    @SuppressWarnings("unused")

    public static final int versionCode=100;
    @SuppressWarnings("unused")

    public static final String versionName="1.0";
}
