/*
 * Runs the login screen: the account field, password field, visibility checkbox and clear icons
 * feed two flags that gate the login button, and a tap sends the account and AES-encrypted
 * password through LoginPresenter. Results come back through onSuccess or onError. WeChat login
 * starts an auth request, gets the code back as a WXThirdEvent, and asks the presenter whether
 * that WeChat account is bound, which lands in checkWXCallback. Registration goes through a scan
 * screen whose result is handled in onActivityResult. A forced-update launch also starts the APK
 * download.
 */
package com.jalvonex.yaya.module.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.githang.statusbar.StatusBarCompat;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.dialog.AlertDialogUtils;
import com.jalvonex.yaya.event.EventConstants;
import com.jalvonex.yaya.event.FinishEvent;
import com.jalvonex.yaya.event.WXThirdEvent;
import com.jalvonex.yaya.http.okhttp.OkHttpHelper;
import com.jalvonex.yaya.model.UserInfo;
import com.jalvonex.yaya.module.login.bindmobile.BindMobileActivity;
import com.jalvonex.yaya.module.login.forget.ForgetPswActivity;
import com.jalvonex.yaya.module.login.register.GetPhoneActivity;
import com.jalvonex.yaya.module.login.register.ScanActivity;
import com.jalvonex.yaya.module.main.MainActivity;
import com.jalvonex.yaya.module.service.DownLoadApkService;
import com.jalvonex.yaya.utils.ActivityLaunchUtils;
import com.jalvonex.yaya.utils.EasyAES;
import com.jalvonex.yaya.utils.ShareKey;
import com.jalvonex.yaya.utils.ShareUtil;
import com.jalvonex.yaya.utils.SnackbarUtils;
import com.jalvonex.yaya.utils.WidgetUtils;
import com.jalvonex.yaya.widget.EmailAutoCompleteTextView;

import jx.doctor.AppConstants;
import jx.doctor.R;
import jx.doctor.dialog.WxAccreditDialog;
import jx.doctor.ui.activity.user.login.WXApiHolder;

import lib.app.util.StringUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * 新的登录界面
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.LoginView {

    /**
     * Request code for the ScanActivity launched from the register link; onActivityResult only
     * handles results carrying this code.
     */
    public static int CODE_CHECHA = 32113;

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
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.login_wechat)
    ImageView loginWechat;
    /**
     * Counts consecutive "密码错误" replies seen by onError, which uses it to decide between a
     * snackbar and the recover-password dialog.
     */
    private int pawErrorNum = 0;
    @BindView(R.id.login_ic)
    ImageView loginIc;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_new;
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    /**
     * Starts the screen with a plain intent, so the caller must be able to start activities in its
     * own task, for example an Activity.
     */
    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void start(Context context) {
        newInstance(context);
    }

    /**
     * Forced update: opens the login screen, which downloads and installs the apk at downUrl.
     */
    public static void start(Context context, String downUrl) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as a service, open this screen.
        // The downUrl extra is read back in initData.
        context.startActivity(new Intent(context, LoginActivity.class).putExtra("downUrl", downUrl)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void initView() {
        initToolBar(toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbarTitle.setText("登录");
        toolbarTitle.setTextColor(Color.BLACK);
        toolbarTitle.getPaint().setFakeBoldText(true);
        StatusBarCompat.setStatusBarColor(this, Color.WHITE, true);
        // Login stays disabled until checkBtnEnable sees both phoneEnable and pwsEnable set.
        this.tvLogin.setEnabled(false);
        this.edPhone.setTopView(toolbar);
        WidgetUtils.setEditTextPsw(edPws);
        WidgetUtils.setEditTextPsw(edPhone);
        if("flavors_release".equals("c_mairui")){
            loginIc.setImageResource(R.mipmap.ic_mairui_login_logo);
        }else{
            loginIc.setImageResource(R.mipmap.ic_login_yaya_logo);
        }
        // phoneEnable is set only by this validity callback from the account field, not by the
        // text length, so a non-empty but rejected account keeps login disabled.
        edPhone.setCallback(new EmailAutoCompleteTextView.CheckAccountCallback() {
            @Override
            public void isUserful(boolean isUserful) {
                phoneEnable = isUserful;
                checkBtnEnable();
            }
        });
        edPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is INVISIBLE rather than GONE, so it keeps its space in the
                // layout when hidden.
                if (s.length() > 0) {
                    ivPhoneCancel.setVisibility(View.VISIBLE);
                } else {
                    ivPhoneCancel.setVisibility(View.INVISIBLE);
                }
                checkBtnEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Focus changes show the clear icon only for the focused field and only when that
                // field has text.
                if (hasFocus) {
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
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty password counts as usable; there is no length or format check
                // here.
                if (s.length() > 0) {
                    ivPswCancel.setVisibility(View.VISIBLE);
                    pwsEnable = true;
                } else {
                    ivPswCancel.setVisibility(View.INVISIBLE);
                    pwsEnable = false;
                }
                checkBtnEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loginCbVisiblePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means masked and unchecked means plain text, so the box's checked state
                // must start as checked for the password to begin hidden.
                if (isChecked) {
                    //选中状态 以密码形式隐藏
                    edPws.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    //未选中状态 显示明文
                    edPws.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                //切换后将EditText光标置于末尾
                edPws.setSelection(edPws.length());

            }
        });
        // The watchers above are already registered, so restoring the last saved account here also
        // runs them. That updates the clear icon and re-evaluates the login button.
        edPhone.setText(ShareUtil.getString(this,"", ShareKey.LOGIN_ACCOUNT));
    }

    @Override
    protected void initData() {
        String downUrl = getIntent().getStringExtra("downUrl");
        // Only a forced-update launch via start(Context, String) carries downUrl; otherwise
        // nothing is downloaded.
        if (!TextUtils.isEmpty(downUrl)) {
            DownLoadApkService.start(this, downUrl);
        }
    }

    @Override
    public void onSuccess(Object data) {
        if (data instanceof UserInfo) {
            UserInfo user = (UserInfo) data;
            OkHttpHelper.setToken(user.getToken());
            AppDataManager.getInstance().setUser(user);
            // A user without a mobile number is sent to bind one; this screen stays open and the
            // login flag is not set yet.
            if (TextUtils.isEmpty(user.getMobile())) {
                ActivityLaunchUtils.startActivity(LoginActivity.this, BindMobileActivity.class);
            } else {
                ActivityLaunchUtils.startActivity(LoginActivity.this, MainActivity.class);
                AppDataManager.getInstance().setLogin(true);
                finish();
            }
        }
    }

    @Override
    public void onError(String msg) {
        // Only the exact "密码错误" message is counted. Tracing it: failures 1–5 show a snackbar, 6
        // and 7 show the dialog offering ForgetPswActivity, and 8 resets the count to 1 with a
        // snackbar. After that, failures 2–5 give snackbars again and 6–7 the dialog.
        if ("密码错误".equals(msg)) {
            ++pawErrorNum;
            if (pawErrorNum > 5 && pawErrorNum < 8) {
                AlertDialogUtils.commomAlert(LoginActivity.this, "提示", "密码错误", "找回密码", "取消", new AlertDialogUtils.AlertDialogCallback() {
                    @Override
                    public void positive() {
                        ForgetPswActivity.newInstance(LoginActivity.this);
                    }

                    @Override
                    public void negative() {

                    }
                });
            } else if (pawErrorNum > 7) {
                pawErrorNum = 1;
                SnackbarUtils.snackShort(toolbar, msg);
            } else {
                SnackbarUtils.snackShort(toolbar, msg);
            }
        } else {
            SnackbarUtils.snackShort(toolbar, msg);
        }
    }


    private boolean phoneEnable = false;
    private boolean pwsEnable = false;

    /**
     * Shared by the account callback and the password watcher, so the button reflects whichever
     * flag changed last.
     */
    private void checkBtnEnable() {
        if (phoneEnable && pwsEnable) {
            this.tvLogin.setEnabled(true);
        } else {
            this.tvLogin.setEnabled(false);
        }
    }

    /**
     * 微信等第三方登录
     *
     * @param data
     */
    @Override
    public void checkWXCallback(Object data) {
        // Receives the checkWXbind result. A non-zero id means the WeChat account is already
        // linked and follows the same path as a password login. A null token is passed on as an
        // empty string.
        UserInfo userInfo = (UserInfo) data;
        if (userInfo.getId() != 0) {
            OkHttpHelper.setToken(userInfo.getToken() != null ? userInfo.getToken() : "");
            AppDataManager.getInstance().setUser(userInfo);
            if (TextUtils.isEmpty(userInfo.getMobile())) {
                ActivityLaunchUtils.startActivity(LoginActivity.this, BindMobileActivity.class);
            } else {
                ActivityLaunchUtils.startActivity(LoginActivity.this, MainActivity.class);
                AppDataManager.getInstance().setLogin(true);
                finish();
            }
        } else {
            // An id of 0 means no linked account, so the openid is handed to BindWXActivity to
            // link one.
            BindWXActivity.newInstance(LoginActivity.this,userInfo.getOpenid());
        }
    }

    @OnClick({R.id.iv_phone_cancel, R.id.iv_psw_cancel, R.id.login_cb_visible_pwd, R.id.tv_login, R.id.tv_forget_pwd, R.id.tv_register, R.id.login_wechat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_phone_cancel:
                edPhone.setText("");
                break;
            case R.id.iv_psw_cancel:
                edPws.setText("");
                break;
            case R.id.login_cb_visible_pwd:
                break;
            case R.id.tv_login:
                ShareUtil.saveString(LoginActivity.this,edPhone.getText().toString(),ShareKey.LOGIN_ACCOUNT);
                // The account is saved before the request, so it is pre-filled next time even if
                // login fails. The password is encrypted with EasyAES and the code argument is
                // empty.
                getPresenter().login(edPhone.getText().toString(), EasyAES.encryptString(this.edPws.getText().toString()), "");
                break;
            case R.id.tv_forget_pwd:
                ForgetPswActivity.newInstance(this);
                break;
            case R.id.tv_register:
                // The scan screen's result comes back to onActivityResult under CODE_CHECHA.
                startActivityForResult(new Intent(LoginActivity.this, ScanActivity.class), CODE_CHECHA);
                break;
            case R.id.login_wechat:
                // The WeChat API must be obtained before the install check and auth request below
                // use it.
                WXApiHolder.getApi(LoginActivity.this, AppConstants.WX_APP_ID);
                if (WXApiHolder.isWxInstalled()) {
                    // The auth reply does not return here; it arrives later as a WXThirdEvent
                    // handled by thirdLogin.
                    WXApiHolder.sendAuthRequest("login");
                }else{
                    WxAccreditDialog dialog = new WxAccreditDialog(this);
                    dialog.setTitleText(R.string.wx_accredit_error);
                    dialog.setContentText(R.string.wx_check_normal);
                    dialog.addConfirmButton(R.string.affirm);
                    dialog.showDialog();
                }
                break;
        }
    }

    @Subscribe
    public void thirdLogin(WXThirdEvent event) {
        // Only WeChat login events with a non-empty code trigger the bind check; other event types
        // and empty codes are ignored.
        if (event.type == EventConstants.WX_Login) {
            if (!StringUtils.isEmpty((CharSequence) event.code)) {
                getPresenter().checkWXbind(event.code);
            }
        }
    }

    @Override
    @Subscribe
    public void finishEvent(FinishEvent event){
        // Lets other login-related screens close this one by posting a FinishEvent tagged
        // TAG_BIND.
        if (event.tag == FinishEvent.TAG_BIND) {
            this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled scan with no data intent is ignored. The "data" extra defaults to 0, which
        // is treated the same as a reported 0.
        if (requestCode == CODE_CHECHA && data != null) {
            int result = data.getIntExtra("data", 0);
            if (result != 0) {
                // A non-zero result is passed on as a string id, for example 42 becomes "42",
                // together with the name and qrCodeId extras.
                startActivity(new Intent(LoginActivity.this, GetPhoneActivity.class).putExtra("name", data.getStringExtra("name")).putExtra("id", result + "").putExtra("qrCodeId", data.getStringExtra("qrCodeId")));
            } else {
                SnackbarUtils.snackLong(this.toolbar, "该单位号满员，请联系单位号相关负责人");
            }
        }
    }
}
