/*
 * Runs the register screen after the phone number has been chosen. initData reads the phone,
 * masterId and qrCodeId extras and asks the presenter to send a code. Each successful send starts
 * a 60-second countdown on tvSecond, and the isCondown flag keeps a second countdown from
 * starting. On confirm, the code and password are checked on the device before createAccount is
 * called. A successful result opens CompleteInfoActivity with the receipt and the typed password,
 * and this screen finishes.
 */
package com.jalvonex.yaya.module.login.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.module.login.VertifiContract;
import com.jalvonex.yaya.utils.EasyAES;
import com.jalvonex.yaya.utils.SnackbarUtils;
import com.jalvonex.yaya.utils.Utils;
import com.jalvonex.yaya.utils.WidgetUtils;

import io.reactivex.functions.Consumer;

import jx.doctor.R;

/**
 * 注册：短信验证码 + 设置密码. Sends the register code on entry, creates the account, then hands
 * the receipt to CompleteInfoActivity.
 */
public class SettingPswActivity extends BaseActivity<SettingPswPresenter> implements VertifiContract.SettingPswView {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ed_get_phone)
    EditText edGetPhone;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.ed_pws)
    EditText edPws;
    @BindView(R.id.login_cb_visible_pwd)
    CheckBox loginCbVisiblePwd;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.login_iv_cancel)
    ImageView loginIvCancel;

    private String phone;
    private String masterId;
    private String qrCodeId;
    private String psw;
    private boolean isCondown = false;
    private boolean codeSent;

    /**
     * The extra keys must match the ones initData reads: "phone", "masterId" and "qrCodeId".
     */
    public static void newInstance(Context context, String phone, String masterId, String qrCodeId) {
        context.startActivity(new Intent(context, SettingPswActivity.class)
                .putExtra("phone", phone)
                .putExtra("masterId", masterId)
                .putExtra("qrCodeId", qrCodeId));
    }

    /** Made anew (the app ended while the user read the code in the messages): the code sent is still the one to type. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // codeSent is read only in initData, where it stops a recreated screen from asking for a
        // second code.
        codeSent = savedInstanceState != null;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_psw;
    }

    @Override
    protected SettingPswPresenter createPresenter() {
        return new SettingPswPresenter();
    }

    @Override
    protected void initView() {
        initToolBar(toolbar);
        setVisibility(toolbarBack, true);
        WidgetUtils.setEditTextPsw(edPws); // as the login screen's password field, so the password set here can be typed there
        toolbarTitle.setText("注册");
    }

    @Override
    protected void initData() {
        phone = getIntent().getStringExtra("phone");
        masterId = getIntent().getStringExtra("masterId");
        qrCodeId = getIntent().getStringExtra("qrCodeId");
        tvPhone.setText(phone);
        if (!codeSent) {
            // A successful request reaches onNetCheckPhoneSuccess, and a failed one reaches
            // onNetFailed.
            getPresenter().getCheckPhone(phone);
        }
    }

    /**
     * Does nothing while a countdown runs, so a repeated success cannot start two timers that
     * write to the same label.
     */
    private void countDown() {
        if (isCondown) {
            return;
        }
        isCondown = true;
        // bindLifecycle ties the subscription to this screen's lifecycle, so the timer does not
        // keep feeding a closed screen.
        Utils.countdown(60).compose(this.<Integer>bindLifecycle()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // The label may already be unbound when a late tick arrives.
                if (tvSecond != null) {
                    // At 0 the label reads 重新获取 again and is enabled, and isCondown is cleared so
                    // the next successful send can count again. Each other tick, for example 42,
                    // shows "42s" with the label disabled.
                    if (integer == 0) {
                        tvSecond.setText("重新获取");
                        tvSecond.setEnabled(true);
                        isCondown = false;
                    } else {
                        tvSecond.setEnabled(false);
                        tvSecond.setText(integer + "s");
                    }
                }
            }
        });
    }

    @OnClick({R.id.toolbar_back, R.id.tv_second, R.id.login_cb_visible_pwd, R.id.tv_ok, R.id.login_iv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.tv_second:
                // Resends to the same number. This is reachable only while tvSecond is enabled, so
                // never mid-countdown.
                getPresenter().getCheckPhone(phone);
                break;
            case R.id.login_cb_visible_pwd:
                edPws.setTransformationMethod(loginCbVisiblePwd.isChecked()
                        ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
                // Changing the transformation moves the caret, so it is put back at the end of the
                // text.
                edPws.setSelection(edPws.length());
                break;
            case R.id.tv_ok:
                String code = edGetPhone.getText().toString();
                psw = edPws.getText().toString();
                // The code must be exactly six characters. Both "12345" and an empty field show
                // 验证码错误.
                if (TextUtils.isEmpty(code) || code.length() != 6) {
                    SnackbarUtils.snackShort(toolbar, "验证码错误");
                } else if (psw.length() < 6) {
                    SnackbarUtils.Short(toolbar, "请输入6-24位密码");
                } else {
                    // The password goes to the server only in EasyAES-encrypted form, and the
                    // third argument is always empty.
                    getPresenter().createAccount(phone, code, "", EasyAES.encryptString(psw));
                }
                break;
            case R.id.login_iv_cancel:
                edPws.setText("");
                break;
        }
    }

    @Override
    public void onNetCheckPhoneSuccess() {
        // The countdown starts only after the server accepts the request, so a failed send leaves
        // the label as it was.
        countDown();
    }

    @Override
    public void onNetFailed(String msg) {
        SnackbarUtils.snackShort(toolbar, msg);
    }

    @Override
    public void onNetcreateAccountSuccess(CreateAccountEntity createAccountEntity) {
        // psw holds the password as typed, set on confirm just before createAccount.
        startActivity(new Intent(this, CompleteInfoActivity.class)
                .putExtra("masterId", masterId)
                .putExtra("receipt", createAccountEntity.getReceipt())
                .putExtra("phoneNum", phone)
                .putExtra("password", psw)
                .putExtra("qrCodeId", qrCodeId));
        // Finishing removes this screen, so going back from CompleteInfoActivity does not return
        // to a form whose account already exists.
        finish();
    }
}
