/*
 * Launch page that, after a 200 ms delay, opens the UnitNumDetail page for the unitNumId passed
 * in, requiring a login first. A logged-out user goes to LoginActivity for a result, and the
 * detail page opens only when that result is RESULT_OK.
 */
package jx.doctor.ui.activity.me;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.jalvonex.yaya.module.login.LoginActivity;

import jx.doctor.R;
import jx.doctor.sp.SessionManager;
import jx.doctor.ui.activity.me.unitnum.UnitNumDetailActivityRouter;

import lib.jx.base.BaseActivity2;
import lib.ys.Logger;
import lib.ys.ui.other.NavBar;

/**
 *          启动页面
 */
public class LaunchTmpActivity extends BaseActivity2 {

    /**
     * Serves both as the login request code and as the fallback unitNumId when the extra is
     * absent.
     */
    private static final int DEFAULT_CODE = 100;
    private int             unitNumId;

    @Override
    public void initData() {

    }

    @Override
    public void onReady() {
        unitNumId = getIntent().getIntExtra("unitNumId",DEFAULT_CODE);
        Logger.debug(tag, " UnitNumId = " + unitNumId);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void setupNavBar(NavBar navBar) {

    }

    @Override
    public void startDelayed() {
        postDelayed(()->{
            if (!SessionManager.getInstance().isLogin()){
                Intent intent = new Intent(this,LoginActivity.class);
                intent.putExtra("data","hello");
                startActivityForResult(intent, DEFAULT_CODE);
            }else {
                UnitNumDetailActivityRouter.create(unitNumId).route(this);
                // finish removes this launch page, so back does not return to it.
                finish();
            }
        } ,200L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled login, leaves this page open without routing.
        if (resultCode == RESULT_OK){
            UnitNumDetailActivityRouter.create(unitNumId).route(this);
            finish();
        }
    }

    @NonNull
    @Override
    public int getContentViewId() {
        return R.layout.activity_launch_temp;
    }
}
