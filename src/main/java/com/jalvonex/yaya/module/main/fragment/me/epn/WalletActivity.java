package com.jalvonex.yaya.module.main.fragment.me.epn;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.model.UserInfo;

import jx.doctor.R;

/**
 * The wallet: the user's 象数 balance, with the way to top it up and the list of transactions.
 */
public class WalletActivity extends BaseActivity<UserPresenter<UserView>> implements UserView {

    private TextView tvBalance;

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, WalletActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected UserPresenter<UserView> createPresenter() {
        return new UserPresenter<>();
    }

    @Override
    protected void initView() {
        initToolBar((Toolbar) findViewById(R.id.toolbar));
        ((TextView) findViewById(R.id.toolbar_title)).setText("我的钱包");
        initBackButton(findViewById(R.id.toolbar_back), true);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        findViewById(R.id.tv_wallet_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeActivity.newIntance(WalletActivity.this);
            }
        });
        findViewById(R.id.tv_wallet_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DealDetailActivity.newInstance(WalletActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A top-up changes the stored balance, so it is read again on every return; then the balance the server
        // now has (a meeting bought elsewhere takes its price there).
        tvBalance.setText(String.valueOf(AppDataManager.getInstance().getUser().getCredits()));
        getPresenter().updataUserInfo();
    }

    @Override
    public void onUpdataSuccess(Object obj) {
        AppDataManager.getInstance().getUser().setCredits(((UserInfo) obj).getCredits());
        AppDataManager.getInstance().updataUser();
        tvBalance.setText(String.valueOf(AppDataManager.getInstance().getUser().getCredits()));
    }

    @Override
    public void onError(String message) {
    }
}
