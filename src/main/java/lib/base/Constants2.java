/*
 * Gathers shared constant values in an interface, so implementing or importing classes can use
 * them by simple name: zero and page-limit defaults, -1 sentinels, a charset name, and the pieces
 * for opening an app's page in Android system settings.
 */
package lib.base;

public interface Constants2 {

    public interface Defaults {
        int zero=0;

        int limit=20;

        String zeroString= "0";
    }


    int  unsetValue = -1;

    int  invalidId = -1;

    int  minInt = Integer.MIN_VALUE;

    //空字符串
    String  emptyString = "";

    String defaultDeviceId="35278404110901162";

    /**
     * 最大的byte值
     */
    int maxByte= 255;

    /**
     * 默认的int值0
     */
    int zeroValue =0;

    String meizuBrand="Meizu";

    int  one = 1;
    int  nine = 9;

    String charsetName="utf-8";

    /**
     * Together with packageScheme, this action and a package URI open a given app's details screen
     * in Android settings.
     */
    String appDetailsSettingsAction= "android.settings.APPLICATION_DETAILS_SETTINGS";

    String packageScheme="package";

    float defaultScale=1.0f;

}
