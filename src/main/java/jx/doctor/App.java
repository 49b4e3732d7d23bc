package jx.doctor;

import android.content.Context;
import android.os.StrictMode;
import android.support.annotation.StringRes;

import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.constant.Constants;

import java.io.File;

import jx.doctor.model.Profile;
import lib.app.AppBase;
import lib.app.util.StringUtils;
import lib.jpush.PushManager;
import lib.network.NetworkConfig;
import lib.network.NetworkConfigBuilder;
import lib.network.model.param.ParamList;
import lib.ys.config.AppConfig;
import lib.ys.config.AppConfigBuilder;
import lib.ys.config.NavBarConfig;

/**
 * The manifest's one Application: sets up the framework (title bar, network with the user's
 * token, image cache) for every screen.
 */
public class App extends AppBase {

    private static final long TIMEOUT_SECONDS = 15;

    @Override
    public void onCreate() {
        // The older screens hand other apps file:// addresses (the chats' camera output, the new apk to install), which a
        // phone refuses from our target (24 and up: FileUriExposedException) unless the policy it starts the app with is lifted.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        super.onCreate();
    }

    @Override
    protected AppConfig createConfig() {
        return AppConfigBuilder.create().build();
    }

    @Override
    protected NavBarConfig createNavBarConfig() {
        return NavBarConfig.builder()
                .height(48)
                .bgColor(getResources().getColor(R.color.app_main_color))
                .textColor(getResources().getColor(R.color.white))
                .textSizeMid(17)
                .textSizeLeftRight(15)
                .iconPaddingHorizontal(12)
                .build();
    }

    @Override
    protected NetworkConfig createNetworkConfig() {
        return NetworkConfigBuilder.create()
                .connectTimeout(TIMEOUT_SECONDS)
                .readTimeout(TIMEOUT_SECONDS)
                .writeTimeout(TIMEOUT_SECONDS)
                .cacheDir(new File(getCacheDir(), "network").getPath())
                .headersMaker(() -> {
                    ParamList headers = new ParamList();
                    String token = getToken();
                    if (StringUtils.isNotEmpty(token)) {
                        headers.add("token", token);
                    }
                    return headers;
                })
                .build();
    }

    /**
     * The token of the signed-in user: from a login of this version's screens, else from the
     * app's login.
     */
    private static String getToken() {
        String token = Profile.inst().getString(Profile.ProfileField.token);
        if (StringUtils.isEmpty(token) && AppDataManager.getInstance().isLogin()) {
            token = AppDataManager.getInstance().getUser().getToken();
        }
        return token;
    }

    @Override
    protected void setup() {
        // the dialog library's activity stack, which its item dialogs open over (its init)
        com.hss01248.dialog.ActivityStackManager.getInstance();
        PushManager.init(this, false);
    }

    @Override
    protected String getImageCacheDir() {
        return Constants.K_BMP_CACHE_DEF;
    }

    public static void showToast(@StringRes int resId) {
        showToastRes(resId);
    }

    /**
     * The application context (the name the download and payment code calls it by).
     */
    public static Context l() {
        return getContext();
    }
}
