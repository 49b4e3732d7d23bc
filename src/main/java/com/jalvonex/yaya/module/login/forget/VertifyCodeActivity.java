/*
 * Second step of the password reset: the user receives a code for the account, enters it with a
 * new password, and is then logged in. initData reads the account from the intent, requests an
 * e-mail or SMS code to match its format, and starts the 60-second resend timer. checkBtn enables
 * OK only for a 6-character code and a password of at least 6 characters. On OK the password is
 * encrypted with EasyAES and sent through resetPsw. When the reset completes, the same password is
 * encrypted again for login, and onLogin stores the token and user before opening MainActivity.
 * The resend label asks for confirmation in a dialog before requesting a new code.
 */
package com.jalvonex.yaya.module.login.forget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.dialog.CommonDialog;
import com.jalvonex.yaya.http.okhttp.OkHttpHelper;
import com.jalvonex.yaya.model.UserInfo;
import com.jalvonex.yaya.module.login.LoginContract;
import com.jalvonex.yaya.module.login.register.SmsObserver;
import com.jalvonex.yaya.module.main.MainActivity;
import com.jalvonex.yaya.utils.ActivityLaunchUtils;
import com.jalvonex.yaya.utils.EasyAES;
import com.jalvonex.yaya.utils.SnackbarUtils;
import com.jalvonex.yaya.utils.Utils;
import com.jalvonex.yaya.utils.WidgetUtils;

import io.reactivex.functions.Consumer;

import jx.doctor.R;

public class VertifyCodeActivity extends BaseActivity<VertifiCodePresenter> implements LoginContract.VertifyCodeView{
    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.ed_get_phone)
    EditText edGetPhone;
    @BindView(R.id.ed_pws)
    EditText edPws;
    @BindView(R.id.login_cb_visible_pwd)
    CheckBox loginCbVisiblePwd;
    @BindView(R.id.login_iv_cancel)
    ImageView loginIvCancel;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private CommonDialog dialog;
    private String account;
    /**
     * Plain password saved when OK is tapped, so resetSuccess can encrypt it again for the login
     * call.
     */
    private String psw;
    private SmsObserver mSmsObserver;
    /**
     * True while a timer runs or has just been started; set back to false when the countdown
     * reaches 0.
     */
    private boolean isCondown =false;
    private boolean hasPermission = false;


    public static void newInstance(Context context, String account) {
        Intent intent = new Intent(context, VertifyCodeActivity.class);
        // initData reads the account back under this same key.
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    @Override
    protected VertifiCodePresenter createPresenter() {
        return new VertifiCodePresenter();
    }

    @Override
    protected void initView() {
        initToolBar(toolbar);
        setVisibility(toolbarBack, true);
        WidgetUtils.setEditTextPsw(edPws);
        toolbarTitle.setText("重置密码");
        loginCbVisiblePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked box hides the password; an unchecked box shows it.
                if (isChecked) {
                    edPws.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    edPws.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Moves the cursor to the end after the display mode changes.
                edPws.setSelection(edPws.length());
                checkBtn();
            }
        });
        edPws.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    loginIvCancel.setVisibility(View.VISIBLE);
                } else {
                    // GONE here, unlike the INVISIBLE used on the first reset screen.
                    loginIvCancel.setVisibility(View.GONE);
                }
                checkBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edGetPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Runs once at start, so OK is disabled while both fields are empty.
        checkBtn();

    }

    @Override
    protected void initData() {
        // The intent must carry the "account" extra; without it, account is null and the matches
        // call below throws.
        account = getIntent().getStringExtra("account");
        tvPhone.setText(account);
        // If the account matches neither pattern, no code is requested, but the timer below still
        // starts.
        if (account.matches("[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+$")){
            getPresenter().checkEmail(account);
        }else if (account.matches("(\\d{3})(\\d{4})(\\d{4})")){
            getPresenter().checkPhone(account);
        }

        // onSuccess calls countDown again once the request completes, but isCondown stops a second
        // timer from starting.
        countDown();




    }


    // 60-second resend timer; a running timer is not restarted
    private void countDown() {
        if (!isCondown) {
            // Each value is shown as the seconds left, and 0 turns the label back into a clickable
            // resend button. The subscription ends with the activity's lifecycle.
            Utils.countdown(60).compose(bindLifecycle()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    // Skips updates once the views have been unbound.
                    if (tvSecond != null){
                        if (integer == 0) {
                            tvSecond.setText("重新获取");
                            tvSecond.setEnabled(true);
                            isCondown = false;
                        } else {
                            isCondown = true;
                            tvSecond.setEnabled(false);
                            tvSecond.setText(integer + "s");
                        }
                    }
                }
            });
        }
        // Set right away, so a second call before the first tick does not start another timer.
        isCondown = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @OnClick({R.id.login_iv_cancel, R.id.toolbar_back, R.id.tv_ok, R.id.tv_second})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_iv_cancel:
                edPws.setText("");
                break;
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.tv_ok:
                String code = edGetPhone.getText().toString();
                // The code must be exactly 6 characters; for example, "12345" shows the wrong-code
                // snackbar.
                if (!TextUtils.isEmpty(code) && code.length() == 6) {
                    psw = edPws.getText().toString();
                    // A length above 5 means at least 6 characters, so "abcde" is rejected.
                    if (psw.length() > 5) {
                        try {
                            // If encryption throws, the failure is only logged and nothing is
                            // sent.
                            getPresenter().resetPsw(account,code,EasyAES.encryptString(psw));
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.d("加密异常");
                        }
                    } else {
                        SnackbarUtils.Short(toolbar, "请输入6-24位密码");
                    }
                } else {
                    SnackbarUtils.snackShort(toolbar, "验证码错误");
                }
                break;
            case R.id.tv_second:
                // The phone and e-mail patterns never both match, so testing the phone first gives
                // the same result as testing the e-mail first.
                if (account.matches("(\\d{3})(\\d{4})(\\d{4})")){
                    dialog = CommonDialog.Instance("确定", "取消", "确认手机号码", "我们将发送短信验证码到这个手机\n"+account);
                    dialog.setCommonCallback(new CommonDialog.CommonCallback() {
                        @Override
                        public void positive() {
                            // This only sends the request; the timer restarts through onSuccess
                            // once the server completes.
                            getPresenter().checkPhone(account);
                        }

                        @Override
                        public void negative() {

                        }
                    });
                    dialog.show(getSupportFragmentManager(),"");
                }else if(account.matches("[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+$")){
                    if (account.matches("[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+$")) {
                        dialog = CommonDialog.Instance("确定", "取消", "确认邮箱号码", "我们将发送验证码到这个邮箱\n"+account);
                        dialog.setCommonCallback(new CommonDialog.CommonCallback() {
                            @Override
                            public void positive() {
                                getPresenter().checkEmail(account);
                            }

                            @Override
                            public void negative() {

                            }
                        });
                        dialog.show(getSupportFragmentManager(),"");
                    }
                }else {
                    SnackbarUtils.snackShort(toolbar,"非法的账号！");
                }
        }
    }

    @Override
    public void onSuccess() {
        // Restarts the resend timer after a code request, unless a timer is already running.
        countDown();
    }

    @Override
    public void onError(String message) {
      SnackbarUtils.snackShort(toolbar,message);
    }

    @Override
    public void resetSuccess() {
        // Logs in with the password encrypted the same way as in the reset, passing an empty code.
        getPresenter().login(account, EasyAES.encryptString(psw),"");
    }

    @Override
    public void onLogin(Object user) {
        // Any object that is not a UserInfo is ignored, and the screen stays open.
        if (user instanceof UserInfo) {
            UserInfo userinfo = (UserInfo) user;
            // The token and user are stored and the login flag set before MainActivity starts;
            // finish then removes this screen from the back stack.
            OkHttpHelper.setToken(userinfo.getToken());
            AppDataManager.getInstance().setUser(userinfo);
            AppDataManager.getInstance().setLogin(true);
            ActivityLaunchUtils.startActivity(VertifyCodeActivity.this, MainActivity.class);
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vertify_code;
    }

    public void checkBtn() {
        // For example, password "abcdef" with code "123456" enables OK, while "abcde" or a 5-digit
        // code disables it.
        if (edPws.length() > 5 && edGetPhone.length() ==6) {
            tvOk.setEnabled(true);
        } else {
            tvOk.setEnabled(false);
        }
}
}
