/*
 * Lets the user start a password reset by typing a phone number or e-mail address. A text watcher
 * enables the OK button only while the text matches one of two patterns. Tapping OK saves the text
 * in checkedAccount and asks the presenter to check it with the server. The presenter answers
 * through checkAccount, which reads checkedAccount, so that field must be set before checkUsername
 * is called. After the user confirms in a dialog, VertifyCodeActivity opens with the account and
 * this screen closes.
 */
package com.jalvonex.yaya.module.login.forget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.dialog.AlertDialogUtils;
import com.jalvonex.yaya.dialog.CommonDialog;
import com.jalvonex.yaya.module.login.LoginContract;
import com.jalvonex.yaya.utils.PermissionManager;
import com.jalvonex.yaya.utils.SnackbarUtils;
import com.jalvonex.yaya.utils.WidgetUtils;
import com.yanzhenjie.permission.Permission;

import jx.doctor.R;

public class ForgetPswActivity extends BaseActivity<ForgetPswPresenter> implements LoginContract.ForgetPswView {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ed_get_phone)
    EditText edGetPhone;
    @BindView(R.id.login_iv_cancel)
    ImageView loginIvCancel;
    @BindView(R.id.tv_ok)
    TextView tvOk;

    private CommonDialog dialog;

    /**
     * Copy of the input taken when OK is tapped. checkAccount works on this copy, so the account
     * the server checked is the one passed on, even if the field is edited while the request runs.
     */
    private String checkedAccount;


    /**
     * Passes no extras, because the account is entered on this screen.
     */
    public static void newInstance(Context context){
        Intent intent = new Intent(context , ForgetPswActivity.class);

        context.startActivity(intent);
    }

    @Override
    protected ForgetPswPresenter createPresenter() {
        return new ForgetPswPresenter();
    }

    @Override
    protected void initView() {
        initToolBar(toolbar);
        toolbarTitle.setText("重置密码");
        setVisibility(toolbarBack, true);
        // The watcher only fires on changes, so this keeps OK disabled while the field starts out
        // empty.
        tvOk.setEnabled(false);
        WidgetUtils.setEditTextPsw(edGetPhone);
        edGetPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE keeps the clear icon's layout space, so the field does not shift as
                // the icon appears and disappears.
                if (s.length() > 0){
                    loginIvCancel.setVisibility(View.VISIBLE);
                }else{
                    loginIvCancel.setVisibility(View.INVISIBLE);
                }
                // enable only for an 11-digit phone number or an e-mail address
                if (edGetPhone.getText().toString().matches("(\\d{3})(\\d{4})(\\d{4})")|| edGetPhone.getText().toString().matches("[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+$")){
                    tvOk.setEnabled(true);
                }else{
                    tvOk.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }




    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_psw;
    }

    @Override
    protected void initData() {


    }

    @OnClick({R.id.login_iv_cancel, R.id.toolbar_back, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_iv_cancel:
                // Clearing the text fires the watcher, which hides this icon and disables OK.
                edGetPhone.setText("");
                break;
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.tv_ok:
                checkedAccount = edGetPhone.getText().toString();
                // checkUsername is asynchronous, and the result comes back later through
                // checkAccount. The SMS permission request below runs right after it, and its
                // callbacks do nothing here.
                getPresenter().checkUsername(checkedAccount);
                PermissionManager.requestPermission(this, new PermissionManager.Callback() {
                    @Override
                    public void permissionSuccess() {

                    }

                    @Override
                    public void permissionFailed() {

                    }
                }, Permission.Group.SMS);
                break;
        }
    }

    /**
     * Called by the presenter with the server's verdict. On failure the server message is shown.
     * On success the checked account is tested again, e-mail first, and the user must confirm in a dialog
     * before moving on.
     */
    @Override
    public void checkAccount(boolean isSuccess, String message) {
        if (!isSuccess){
            // The message is the error's localized text, passed on by the presenter.
            SnackbarUtils.snackShort(toolbar, message);
        }else{
            // A final local is needed so the anonymous dialog callbacks can use the account.
            final String account = checkedAccount;
            // The phone pattern allows only digits and the e-mail pattern needs '@', so no input
            // matches both. Which pattern is tested first does not change the outcome.
            if (account.matches("[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+$")) {
                AlertDialogUtils.commomAlert(this, "确认邮箱号码", "我们将发送验证码到这个邮箱\n"+ account, new AlertDialogUtils.AlertDialogCallback() {
                    @Override
                    public void positive() {
                        VertifyCodeActivity.newInstance(ForgetPswActivity.this, account);
                        // Finishing removes this screen, so going back from the code screen does
                        // not return here.
                        finish();
                    }

                    @Override
                    public void negative() {

                    }
                });
            }else if(account.matches("(\\d{3})(\\d{4})(\\d{4})")){
                AlertDialogUtils.commomAlert(this, "确认手机号码", "我们将发送短信验证码到这个号码\n"+ account, new AlertDialogUtils.AlertDialogCallback() {
                    @Override
                    public void positive() {
                        VertifyCodeActivity.newInstance(ForgetPswActivity.this, account);
                        finish();
                    }

                    @Override
                    public void negative() {

                    }
                });
            }else {
                // Reached when the saved text matches neither pattern.
                SnackbarUtils.snackShort(toolbar,"非法的账号！");
            }
        }
    }
}
