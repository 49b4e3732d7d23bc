/*
 * Lets the user type an amount, previews the credits at ten per unit, and starts a payment through
 * RechargePresenter. The confirm button is enabled only while the input is non-empty. Tapping it
 * stores the amount in the money field and passes it, with a fixed subject, to the presenter's
 * alipay. The presenter's success callback hands the returned string and mHandler to a_2.a. When
 * mHandler receives message 10 with status "9000", it adds money * 10 to the stored user's
 * credits, saves the user and updates the balance label.
 */
package com.jalvonex.yaya.module.main.fragment.me.epn;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import b.a_2;
import b.b_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.module.main.fragment.me.setting.SettingContract;
import com.jalvonex.yaya.utils.SnackbarUtils;
import com.jalvonex.yaya.utils.ToastUitls;

import jx.doctor.App;
import jx.doctor.R;

public class RechargeActivity extends BaseActivity<RechargePresenter> implements SettingContract.RechargeView {
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.ed_money)
    EditText edMoney;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    @BindView(R.id.tv_ok)
    TextView tvok;

    /**
     * The amount last submitted. The result handler reads it to compute the credits, so
     * onViewClicked sets it before the presenter call.
     */
    int money = 0;

    public static void newIntance(Context context) {
        context.startActivity(new Intent(context, RechargeActivity.class));
    }

    @Override
    protected RechargePresenter createPresenter() {
        return new RechargePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initView() {
        initToolBar(toolbar);
        setVisibility(toolbarBack, true);
        toolbarTitle.setText("充值");
        // The balance label starts from the credits of the stored user.
        tvBalance.setText(AppDataManager.getInstance().getUser().getCredits() + "");

        /**初始化*/
        tvok.setEnabled(false);
        // The preview and the disabled button start in step with the empty input.
        tvRecharge.setText("0");
        edMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, typing "25" shows 250 in tvRecharge and enables the button, and
                // clearing the input goes back to "0" and disables it.
                if (s.length() > 0) {
                    int money = Integer.valueOf(s.toString()) * 10;
                    tvRecharge.setText(money + "");
                    tvok.setEnabled(true);
                } else {
                    tvRecharge.setText("0");
                    tvok.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Moves the cursor to the end after each edit.
                edMoney.setSelection(s.length());
            }
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.toolbar_back, R.id.tv_ok})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.tv_ok:
                // Saving the parsed amount in the field is what lets mHandler later credit money *
                // 10 for this payment.
                money = Integer.valueOf(edMoney.getText().toString());
                try {
                    getPresenter().alipay("象数充值", money);
                } catch (Exception e) {
                    ToastUitls.show(this, "参数异常");
                }
                break;
        }
    }

    @Override
    public void onRechargeSuccess(String string) {
        LogUtils.d("充值接口返回" + string);
        // The handler passed here receives the payment result as message 10.
        a_2.a(this, string, mHandler);
    }

    @Override
    public void onError(String msg) {
        SnackbarUtils.snackShort(toolbar, msg);
    }

    /**
     * Created with no looper argument while the activity is constructed, so messages are handled
     * on that thread's looper and handleMessage can update views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 支付结果
                case 10: {
                    // Only what 10 is handled; any other message goes to default and is ignored.
                    b_2 payResult = new b_2((String) msg.obj);
                    String resultStatus = payResult.a();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUitls.show(App.l(), "支付成功");
                        // Example: a stored balance of 100 and money 25 give 100 + 250 = 350. The
                        // in-memory user is updated first, then updataUser is called, and the
                        // label shows the new total.
                        int credits = AppDataManager.getInstance().getUser().getCredits() + money * 10;
                        AppDataManager.getInstance().getUser().setCredits(credits);
                        AppDataManager.getInstance().updataUser();
                        tvBalance.setText(credits + "");
                    } else {
                        // Status "8000" gets a pending-confirmation toast and leaves the credits
                        // unchanged; any other status is reported as a failure.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUitls.show(App.l(), "支付结果确认中");
                        } else {
                            ToastUitls.show(App.l(), "支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
