/*
 * Debug menu with entries that open MainActivity at pages 0 to 3, the login screen and the ad
 * screen.
 */
package jx.doctor.ui.activity;

import android.content.Intent;

import com.jalvonex.yaya.module.login.LoginActivity;

public class TestActivity extends lib.jx.test.TestActivity {

    @Override
    public void initData() {
        // Each entry passes its page index to MainActivity as the currPage extra through
        // MainActivityRouter.newIntent.
        addIntentItem("主页", MainActivityRouter.newIntent(this, 0));
        addIntentItem("会议", MainActivityRouter.newIntent(this, 1));
        addIntentItem("数据", MainActivityRouter.newIntent(this, 2));
        addIntentItem("我", MainActivityRouter.newIntent(this, 3));

        addClickItem("", view -> {

        });

        addIntentItem("登陆", new Intent(this, LoginActivity.class));

        addClickItem("", view -> {

        });

        // Opens AdActivity directly, without the splash, so it shows whatever ad is stored at that
        // moment and follows the same exit rules.
        addClassItem("广告", AdActivity.class);

        // The data page is MainActivity's page at index 2.
        addIntentItem("数据页", MainActivityRouter.newIntent(this, 2));

        addClickItem("", view -> {

        });
    }
}
