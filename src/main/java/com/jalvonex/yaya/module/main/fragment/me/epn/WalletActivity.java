package com.jalvonex.yaya.module.main.fragment.me.epn;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.constant.AppDataManager;

import jx.doctor.R;

/**
 * The wallet: the user's 象数 balance, with the way to top it up and the list of transactions.
 */
public class WalletActivity extends BaseActivity {

    private TextView tvBalance;

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, WalletActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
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
        // A top-up changes the stored balance, so it is read again on every return.
        tvBalance.setText(String.valueOf(AppDataManager.getInstance().getUser().getCredits()));
    }
}
