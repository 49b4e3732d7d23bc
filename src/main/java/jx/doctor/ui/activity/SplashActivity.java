/*
 * Splash screen. On creation it requests the global configuration and starts PropertiesService,
 * takes its background from the SPLASH_BG config value, reports a 1000 ms delay to the base class,
 * and opens AdActivity from goNext.
 */
package jx.doctor.ui.activity;

import android.os.Bundle;

import com.jalvonex.yaya.module.service.PropertiesService;

import jx.doctor.serv.GlConfigServRouter;

import lib.ys.ui.pages.BaseSplashActivity;
import lib.app.util.ConfigUtil;
import lib.ys.util.res.DrawableUtils;

public class SplashActivity extends BaseSplashActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取配置信息
        GlConfigServRouter.create().route(this);
        PropertiesService.newInstance(this);
    }

    @Override
    protected int getBackgroundResId() {
        // SPLASH_BG holds a drawable name that is resolved by name at run time, not a resource ID
        // fixed at compile time.
        return DrawableUtils.getIdentifier(ConfigUtil.getString("SPLASH_BG"), "drawable");
    }

    @Override
    protected void goNext() {
        startActivity(AdActivity.class);
    }

    @Override
    protected long getDelayMillis() {
        return 1000;
    }

    @Override
    protected void onTimeoutHook() {

    }

}
