/*
 * Login screen for WeChat account binding. It carries a data string from the launching intent into
 * the shared login request. On success it stores the returned profile, marks the session logged
 * in, opens the main screen and closes itself.
 */
package jx.doctor.ui.activity.user.login;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import jx.doctor.R;
import jx.doctor.model.Profile;
import jx.doctor.sp.SessionManager;
import com.jalvonex.yaya.module.main.MainActivity;
import jx.doctor.common.NavBarHelper;

import lib.network.model.result.Result;
import lib.ys.ui.other.NavBar;
import lib.app.util.ActivityLauncher;

public class WXLoginActivity extends LoginActivityBase {

    public static void start(Context context, String data) {
        ActivityLauncher.startActivity5(
                context, new Intent(context, WXLoginActivity.class).putExtra("data", data)
        );
    }

    public String loginData;

    @Override
    public void initData() {
        // Read from the "data" extra that start puts on the intent; getLoginData returns it as the
        // login payload.
        loginData = getIntent().getStringExtra("data");
    }

    @Override
    public void initNavBar(NavBar navBar) {
        NavBarHelper.initTitle(navBar, R.string.wx_binding, this);
    }

    @Override
    @NonNull
    protected String getLoginData() {
        return loginData;
    }

    @Override
    public void onNetworkSuccess(int requestCode, Result request) {
        stopLoading();
        if (request.isSucceed()) {
            Profile.inst().update((Profile) request.getData());
            SessionManager.inst().onLogin();
            postEventCode(0);
            startActivity(MainActivity.class);
            finish();
        } else {
            // A failed result goes to onNetworkError with its error, and this screen is not
            // finished.
            onNetworkError(requestCode, request.getError());
        }
    }

    // <editor-fold defaultstate="collapsed" desc="业务定制">
    @Override
    protected CharSequence getButtonText() {
        return "绑定并登录";
    }

    @Override
    @NonNull
    public int getContentViewId() {
        return R.layout.activity_login_wx;
    }

    // </editor-fold>
}
