/*
 * Lets a user link an external account id to an existing account by logging in with account and
 * password. The id arrives in the launching Intent and is sent with the credentials through
 * BindPresenter. The login button is enabled only while the account field's check callback reports
 * a usable value and the password is non-empty; these two flags meet in checkBtnEnable. On a
 * successful reply the token and user are stored, and the flow then goes either to mobile binding
 * or to the main screen.
 */
package com.jalvonex.yaya.module.login;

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

import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.http.okhttp.OkHttpHelper;
import com.jalvonex.yaya.model.UserInfo;
import com.jalvonex.yaya.module.login.bindmobile.BindMobileActivity;
import com.jalvonex.yaya.module.main.MainActivity;
import com.jalvonex.yaya.utils.ActivityLaunchUtils;
import com.jalvonex.yaya.utils.EasyAES;
import com.jalvonex.yaya.utils.SnackbarUtils;
import com.jalvonex.yaya.utils.WidgetUtils;
import com.jalvonex.yaya.widget.EmailAutoCompleteTextView;

import jx.doctor.R;

public class BindWXActivity extends BaseActivity<BindPresenter> implements LoginContract.BindView {


    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ed_phone)
    EmailAutoCompleteTextView edPhone;
    @BindView(R.id.iv_phone_cancel)
    ImageView ivPhoneCancel;
    @BindView(R.id.ed_pws)
    EditText edPws;
    @BindView(R.id.iv_psw_cancel)
    ImageView ivPswCancel;
    @BindView(R.id.login_cb_visible_pwd)
    CheckBox loginCbVisiblePwd;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    /**
     * Set by the account check callback and the password watcher; both start false, so the button
     * starts disabled.
     */
    private boolean phoneEnable = false;
    private boolean pwsEnable = false;
    /**
     * Holds the "open" extra after initData; until then it is empty, and it becomes null if the
     * extra is missing.
     */
    private String openId = "";

    /**
     * The id is stored under the key "open", which initData reads back.
     */
    public static void newInstance(Context context, String openId) {
        Intent intent = new Intent(context, BindWXActivity.class)
                .putExtra("open", openId);
        context.startActivity(intent);
    }


    @Override
    protected BindPresenter createPresenter() {
        return new BindPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_wx;
    }

    @Override
    protected void initView() {
        initToolBar(toolbar);
        toolbarTitle.setText("账号绑定");
        toolbarTitle.getPaint().setFakeBoldText(true);
        // Disabled until both inputs pass, matching the initial false flags.
        tvLogin.setEnabled(false);
        edPhone.setTopView(toolbar);
        WidgetUtils.setEditTextPsw(edPws);
        WidgetUtils.setEditTextPsw(edPhone);
        // phoneEnable changes only through this callback, not through the text watcher below.
        edPhone.setCallback(new EmailAutoCompleteTextView.CheckAccountCallback() {
            @Override
            public void isUserful(boolean useful) {
                phoneEnable = useful;
                checkBtnEnable();
            }
        });
        edPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // The clear icon tracks whether the field has text; INVISIBLE keeps its space in
                // the layout.
                if (charSequence.length() > 0) {
                    ivPhoneCancel.setVisibility(View.VISIBLE);
                } else {
                    ivPhoneCancel.setVisibility(View.INVISIBLE);
                }
                // Rechecks with the current flags; a text change alone does not change
                // phoneEnable.
                checkBtnEnable();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The clear icon shows only while the field is focused and has text; losing focus always
        // hides it.
        edPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (edPhone.getText().length() > 0) {
                        ivPhoneCancel.setVisibility(View.VISIBLE);
                    } else {
                        ivPhoneCancel.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ivPhoneCancel.setVisibility(View.INVISIBLE);
                }
            }
        });
        edPws.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (edPws.getText().length() > 0) {
                        ivPswCancel.setVisibility(View.VISIBLE);
                    } else {
                        ivPswCancel.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ivPswCancel.setVisibility(View.INVISIBLE);
                }
            }
        });

        edPws.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Any non-empty password counts as valid; a single character is enough to set
                // pwsEnable.
                if (charSequence.length() > 0) {
                    ivPswCancel.setVisibility(View.VISIBLE);
                    pwsEnable = true;
                } else {
                    ivPswCancel.setVisibility(View.INVISIBLE);
                    pwsEnable = false;
                }
                checkBtnEnable();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        loginCbVisiblePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked masks the password and unchecked shows it as plain text.
                if (b) {
                    edPws.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    edPws.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Puts the cursor at the end after the transformation changes; for 8 characters of
                // text the selection becomes 8.
                edPws.setSelection(edPws.length());
            }
        });
    }

    @Override
    protected void initData() {
        openId = getIntent().getStringExtra("open");
    }

    /**
     * Enabled only when both flags are true; this is the only place the button's enabled state
     * changes after initView.
     */
    private void checkBtnEnable() {
        if (phoneEnable && pwsEnable) {
            tvLogin.setEnabled(true);
        } else {
            tvLogin.setEnabled(false);
        }
    }

    @Override
    public void onSuccess(Object data) {
        // Only a UserInfo reply is handled; any other data is ignored.
        if(data instanceof UserInfo){
            UserInfo userInfo = (UserInfo) data;
            // The token is handed to OkHttpHelper and the user stored before deciding where to go.
            OkHttpHelper.setToken(userInfo.getToken());
            AppDataManager.getInstance().setUser(userInfo);
            // With no mobile on record the user goes to mobile binding, this screen stays open and
            // the login flag is not set. Otherwise login is marked and this screen finishes after
            // starting the main screen.
            if(TextUtils.isEmpty(userInfo.getMobile())){
                ActivityLaunchUtils.startActivity(this,BindMobileActivity.class);
            }else{
                ActivityLaunchUtils.startActivity(this,MainActivity.class);
                AppDataManager.getInstance().setLogin(true);
                finish();
            }
        }
    }

    @Override
    public void onError(String msg) {
        SnackbarUtils.snackShort(toolbar,msg);
    }

    @OnClick({R.id.toolbar_back, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                this.onBackPressed();
                break;

            case R.id.tv_login:
                // The password is encrypted with EasyAES before it reaches the presenter, while
                // the account text is sent as typed.
                getPresenter().bindWithLogin(edPhone.getText().toString(),
                        EasyAES.encryptString(edPws.getText().toString()),openId);
                break;
        }
    }
}
