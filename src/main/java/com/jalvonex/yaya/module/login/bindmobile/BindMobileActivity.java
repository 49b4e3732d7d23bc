/*
 * Lets a user bind a mobile number by entering an account and a verification code, then finishing
 * the login. Two text watchers keep `account` as the input with all whitespace removed. They
 * enable the code button once that value has 11 or more characters, and both call checkBtn so the
 * confirm button tracks both fields. Tapping the code button checks the account as 11 digits or an
 * email, asks for confirmation in a dialog, and has the presenter request a code; the presenter's
 * onSuccess callback starts a 60-second countdown. Confirm sends account and code to bindMobile,
 * and on resetSuccess the activity stores the mobile on the saved user, marks the user logged in,
 * posts a FinishEvent, opens MainActivity and finishes.
 */
package com.jalvonex.yaya.module.login.bindmobile;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.dialog.AlertDialogUtils;
import com.jalvonex.yaya.event.FinishEvent;
import com.jalvonex.yaya.model.UserInfo;
import com.jalvonex.yaya.module.login.LoginContract;
import com.jalvonex.yaya.module.login.register.SmsObserver;
import com.jalvonex.yaya.module.main.MainActivity;
import com.jalvonex.yaya.utils.ActivityLaunchUtils;
import com.jalvonex.yaya.utils.SnackbarUtils;
import com.jalvonex.yaya.utils.Utils;

import io.reactivex.functions.Consumer;

import jx.doctor.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机页面
 */
public class BindMobileActivity extends BaseActivity<VertifiCodePresenter> implements LoginContract.VertifyCodeView{
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.ed_get_phone)
    EditText edGetPhone;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    private SmsObserver mSmsObserver;
    /**
     * Guards countDown so only one countdown subscription starts at a time; it is set true when a
     * countdown starts and on each tick, and cleared when the tick reaches zero.
     */
    private boolean isCondown = false;
    /**
     * Starts as an empty string, not null, so the length checks in checkBtn work before anything
     * is typed.
     */
    private String account = "";
    private String psw;
    private boolean hasPermission = false;  //是否已经获得了权限


    @Override
    protected VertifiCodePresenter createPresenter() {
        return new VertifiCodePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        initToolBar(toolbar);
        setVisibility(toolbarBack,true);
        toolbarTitle.setText("绑定手机");
        tvPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //去除空格
                account = s.toString().replaceAll("\\s*", "");
                // Only the length is checked here, so any 11 characters enable the button; the
                // format is checked when the button is tapped.
                if (account.length()>=11){//输入手机号码以后获取验证码按钮可以点击
                    tvSecond.setTextColor(ContextCompat.getColor(BindMobileActivity.this,R.color.app_main_color));
                    tvSecond.setEnabled(true);
                }
                else{
                    tvSecond.setTextColor(ContextCompat.getColor(BindMobileActivity.this,R.color.bg_E5EFFA));
                    tvSecond.setEnabled(false);
                }
                // The confirm button depends on both fields, so it is checked again after every
                // change to the account.
                checkBtn();
            }
        });

        edGetPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkBtn();
            }
        });

        // Runs once at start, when both fields are empty, so confirm starts disabled.
        checkBtn();
    }


    /**
     * 验证码倒计时
     */

    private void countDown() {
        if (!isCondown) {
            // Each emitted integer is the seconds left, and zero marks the end. For example, a
            // tick of 60 shows "60s" with the button disabled, and a tick of 0 restores the "重新获取"
            // text and enables it.
            Utils.countdown(60).compose(bindLifecycle()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    // The binding's unbind sets tvSecond to null, so ticks that arrive after
                    // unbinding are ignored.
                    if (tvSecond != null){
                        if (integer == 0){
                            tvSecond.setText("重新获取");
                            tvSecond.setEnabled(true);
                            isCondown = false;
                        }else{
                            //倒计时进行中，标志设置为true
                            isCondown = true;
                            tvSecond.setEnabled(false);
                            tvSecond.setText(integer+"s");
                        }
                    }
                }
            });
        }
        // Set at once rather than waiting for the first tick, so a second onSuccess that arrives
        // before the timer emits does not start another countdown.
        isCondown = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @OnClick({R.id.toolbar_back, R.id.tv_ok, R.id.tv_second})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.tv_ok://执行
                // Needs exactly 11 digits (3+4+4), e.g. "13800138000". An email account that
                // passed the code button is rejected here.
                if (account.matches("(\\d{3})(\\d{4})(\\d{4})")){
                    String vCode = edGetPhone.getText().toString();
                    // The code must be exactly 6 characters; checkBtn only needs 6 or more, so a
                    // longer code enables the button but fails here.
                    if (!TextUtils.isEmpty(vCode)&&vCode.length()==6){
                        getPresenter().bindMobile(account,vCode);
                    }else{
                        SnackbarUtils.snackShort(toolbar,"验证码错误");
                    }
                }else {
                    SnackbarUtils.snackShort(toolbar, "非法的账号！");
                }
                break;
            case R.id.tv_second:

                // The field is read again on click; the raw input, spacing included, is kept only
                // for display in the dialog.
                String input = tvPhone.getText().toString();
                account = input.replaceAll("\\s*", "");
                if (account.matches("(\\d{3})(\\d{4})(\\d{4})")) {
                    AlertDialogUtils.commomAlert(this, "确认手机号码", "我们将发送短信验证码到这个手机\n" + input, new AlertDialogUtils.AlertDialogCallback() {
                        @Override
                        public void positive() {
                            // When the request completes, the presenter calls onSuccess, which
                            // starts the countdown.
                            getPresenter().checkPhone(account);
                        }

                        @Override
                        public void negative() {

                        }
                    });
                } else if (account.matches("[a-zA-Z0-9_]+@[a-zA-Z0-9]+\\.[a-zA-Z0-9]+$")) {
                    if (account.matches("[a-zA-Z0-9_]+@[a-zA-Z0-9]+\\.[a-zA-Z0-9]+$")) {
                        AlertDialogUtils.commomAlert(this, "确认邮箱号码", "我们将发送验证码到这个邮箱\n" + input, new AlertDialogUtils.AlertDialogCallback() {
                            @Override
                            public void positive() {
                                getPresenter().checkEmail(account);
                            }

                            @Override
                            public void negative() {

                            }
                        });
                    }
                } else {
                    SnackbarUtils.snackShort(toolbar, "非法的账号！");
                }
                break;
        }
    }

    @Override
    public void onSuccess() {
        // Called by the presenter when a phone or email code request completes.
        countDown();
    }

    @Override
    public void onError(String msg) {
        SnackbarUtils.snackShort(toolbar, msg);
    }

    @Override
    public void resetSuccess() {
        // Stores the last stripped account as the user's mobile before the user is saved again.
        UserInfo user = AppDataManager.getInstance().getUser();
        user.setMobile(account);
        //更新用户信息
        AppDataManager.getInstance().setUser(user);
        AppDataManager.getInstance().setLogin(true);
        // Posted on the default EventBus before MainActivity starts, so subscribers hear of the
        // bind while this activity is still open.
        EventBus.getDefault().post(new FinishEvent(FinishEvent.TAG_BIND));
        ActivityLaunchUtils.startActivity(this, MainActivity.class);
        finish();
    }

    @Override
    public void onLogin(Object o) {

    }
    /**
     * 判断是否可以执行按钮了
     */
    public void checkBtn() {
        // edGetPhone.length() is the character count of its text; both thresholds are minimums
        // only.
        if (edGetPhone.length() >= 6 && account.length() >= 11) {
            tvOk.setEnabled(true);
        } else {
            tvOk.setEnabled(false);
        }
    }
}
