/*
 * Registration step that collects a phone number, checks it with the server through
 * GetPhonePresenter and, once the user confirms, opens SettingPswActivity. Typing enables the OK
 * button only at exactly 11 digits after spaces are removed, and shows a clear icon whenever the
 * field is not empty. A tap on OK stores the stripped number in phoneNum and starts the check, and
 * the presenter then calls onNetSuccess or onNetFailed. The ids read from the intent in initData
 * are passed unchanged to the next screen.
 */
package com.jalvonex.yaya.module.login.register;

import android.content.Intent;
import android.os.Handler;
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

import com.apkfuns.logutils.LogUtils;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.dialog.AlertDialogUtils;
import com.jalvonex.yaya.dialog.CommonDialog;
import com.jalvonex.yaya.module.login.LoginActivity;
import com.jalvonex.yaya.module.login.VertifiContract;
import com.jalvonex.yaya.utils.SnackbarUtils;
import com.jalvonex.yaya.utils.Utils;

import jx.doctor.R;

/**
 * 注册：输入并校验手机号
 */
public class GetPhoneActivity extends BaseActivity<GetPhonePresenter> implements VertifiContract.BaseVertifiView {


    private String invite = "";

    private boolean smsIsRegister = false;

    private CommonDialog dialog;

    /**
     * Stripped number saved when the check starts and later forwarded to the next screen. It stays
     * null until OK passes the length check.
     */
    private String phoneNum;
    /**
     * Read from the intent extras "id" and "qrCodeId", and null if the caller did not supply them.
     */
    private String masterId;
    private String qrCodeId;

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ed_get_phone)
    EditText edGetPhone;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.login_iv_cancel)
    ImageView loginIvCancel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone;
    }

    @Override
    protected GetPhonePresenter createPresenter() {
        return new GetPhonePresenter();
    }

    @Override
    protected void initView() {
        initToolBar(toolbar);
        setVisibility(toolbarBack, true);
        toolbarTitle.setText("注册");
        // Stays disabled until onTextChanged sees 11 digits.
        tvOk.setEnabled(false);
        edGetPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // 11 digits, typed with or without the separating spaces the send strips
                if (charSequence.length() > 0) {
                    // Example: "123 4567 8901" is 13 characters but 11 after stripping, so OK is
                    // enabled. One more digit gives 12 and disables it.
                    if (charSequence.toString().replaceAll(" ", "").length() == 11) {
                        tvOk.setEnabled(true);
                    } else {

                        tvOk.setEnabled(false);
                    }
                    // The clear icon tracks only whether the field is empty, not whether the
                    // number is valid.
                    loginIvCancel.setVisibility(View.VISIBLE);
                } else {
                    loginIvCancel.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void initData() {
        masterId = getIntent().getStringExtra("id");
        qrCodeId = getIntent().getStringExtra("qrCodeId");
        // The Handler is created on the UI thread, so the runnable runs there about 500 ms later.
        // The "name" extra is read only at that point.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String name = getIntent().getStringExtra("name");
                SnackbarUtils.snackLong(toolbar, "该账号（价值69.9元），由" + name + ",为您免费提供");
            }
        }, 500);

    }

    @OnClick({R.id.toolbar_back, R.id.tv_ok, R.id.login_iv_cancel})
    public void onViewClicked(View view) {
        // One handler serves all three IDs, and the generated binding routes every click here.
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.tv_ok:
                // Spaces are stripped before the check, so 11 here counts bare digits, as the
                // enable rule does.
                String phone = edGetPhone.getText().toString().replaceAll(" ", "");
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    SnackbarUtils.Short(toolbar, "您输入的电话不合法!");
                } else {
                    // Saved before the request so that onNetSuccess forwards the same stripped
                    // digits the server checked, not the spaced text shown in the field.
                    phoneNum = phone;
                    getPresenter().chechPhone(this, phone);
                }
                break;
            case R.id.login_iv_cancel:
                // Setting empty text fires the text watcher, which hides the clear icon.
                edGetPhone.setText("");
                break;

        }
    }

    @Override
    public void onNetSuccess() {
        // The dialog quotes the field's current text, spaces included, while the next screen
        // receives phoneNum.
        AlertDialogUtils.commomAlert(this, "确认手机号码", "我们将发送短信验证码到这个手机\n" + edGetPhone.getText().toString(), new AlertDialogUtils.AlertDialogCallback() {
            @Override
            public void positive() {
                SettingPswActivity.newInstance(GetPhoneActivity.this, phoneNum, masterId, qrCodeId);
                // finish removes this screen, so pressing back from password setup does not return
                // here.
                finish();
            }

            @Override
            public void negative() {
                LogUtils.d("negative");
            }
        });
    }

    @Override
    public void onNetFailed(String msg) {

        // Matches the server's message text exactly. Any other failure text is only shown in a
        // snackbar.
        if ("该手机号已经注册".equals(msg)) {
            AlertDialogUtils.commomAlert(this, "确认手机号码",
                    edGetPhone.getText().toString() + " 这个号码已注册", "立即登录", "取消"
                    , new AlertDialogUtils.AlertDialogCallback() {
                        @Override
                        public void positive() {
                            // Sends an already-registered user to LoginActivity and closes
                            // registration.
                            startActivity(new Intent(GetPhoneActivity.this, LoginActivity.class));
                            finish();
                        }

                        @Override
                        public void negative() {

                        }
                    });
        } else {
            SnackbarUtils.snackShort(toolbar, msg);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, so the keyboard is hidden after the default back
        // handling has begun.
        Utils.hideSoftKeyboard(edGetPhone);
    }
}
