/*
 * Shared base for the login screens. It keeps the login button enabled only while the name is a
 * mobile number or email and the password is non-empty. On a login click it sends a request of
 * type 0, and onNetworkResponse parses the reply into a Profile. Subclasses supply the button
 * label and the extra login data string, and handle the parsed result. setViews uses the views
 * that findViews stores, so findViews must run first.
 */
package jx.doctor.ui.activity.user.login;

import android.support.annotation.NonNull;
import android.support.annotation.CallSuper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import jx.doctor.R;
import jx.doctor.model.Profile;
import jx.doctor.network.JsonParser;
import jx.doctor.network.Api.LoginRequest;
import jx.doctor.sp.AccountHistory;
import jx.doctor.common.EditTextUtils;
import jx.doctor.common.NavBarHelper;
import jx.doctor.view.AutoCompleteEditText;

import lib.jx.base.BaseActivity2;
import lib.network.model.NetworkResponse;
import lib.network.model.result.Result;
import lib.ys.ui.other.NavBar;
import lib.app.util.GlobalMap;
import lib.app.util.RegexUtil;
import lib.app.util.StringUtils;

public abstract class LoginActivityBase extends BaseActivity2 {
    protected AutoCompleteEditText nameEdit;
    protected EditText pwdEdit;
    private CheckBox pwdVisibleCheck;
    private ImageView nameClearView, pwdClearView;
    private TextView loginButton;

    /**
     * Request id used both when sending in onClick and when choosing the parser in
     * onNetworkResponse, where it appears as the literal 0, so the two must stay equal.
     */
    protected final int requestType = 0;

    public EditText getNameEdit() {
        return nameEdit;
    }

    public String getUsername() {
        return NavBarHelper.getText(nameEdit);
    }

    public String getPassword() {
        return NavBarHelper.getText(pwdEdit);
    }

    // <editor-fold defaultstate="collapsed" desc="生命周期">

    @Override
    @CallSuper
    public void findViews() {
        nameEdit = (AutoCompleteEditText) findView(R.id.login_et_name);
        pwdEdit = (EditText) findView(R.id.login_et_pwd);
        pwdVisibleCheck = (CheckBox) findView(R.id.login_cb_visible_pwd);
        nameClearView = (ImageView) findView(R.id.login_iv_cancel);
        pwdClearView = (ImageView) findView(R.id.login_iv_cancel_pwd);
        loginButton = (TextView) findView(R.id.login_tv_login);
    }

    @Override
    @CallSuper
    public void setViews() {
        // Starts disabled; the text watchers on both fields enable it once both inputs pass
        // validation.
        loginButton.setEnabled(false);
        loginButton.setText(getButtonText());
        bindPasswordToggle(pwdEdit, pwdVisibleCheck);
        bindInputWatcher(nameEdit, nameClearView);
        bindInputWatcher(pwdEdit, pwdClearView);
        setOnClickListener(R.id.login_tv_login);
        setOnClickListener(R.id.login_cb_visible_pwd);
        setOnClickListener(R.id.login_iv_cancel);
        setOnClickListener(R.id.login_iv_cancel_pwd);
    }

    /**
     * Checking the box applies the password (masked) transformation and unchecking shows plain
     * text; the cursor is then moved to the end of the current text.
     */
    private void bindPasswordToggle(EditText et, CheckBox cb) {
        EditTextUtils.init(et);
        cb.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            et.setSelection(et.length());
        });
    }

    private void bindInputWatcher(EditText et, ImageView iv) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 不允许输入空格
                if (s.toString().contains(" ")) {
                    // Replacing the text fires this listener again, but the new text has no
                    // spaces, so the second pass changes nothing. Example: typing a space after
                    // "ab" gives "ab ", which is reset to "ab" with the cursor at start 2.
                    et.setText(s.toString().replaceAll(" ", ""));
                    et.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher validates both fields, so editing either one re-evaluates the
                // button.
                String username = getUsername();
                boolean nameValid = StringUtils.isNotEmpty(username)
                        && (RegexUtil.isMobile((CharSequence) username) || RegexUtil.isEmail(username));
                boolean pwdValid = StringUtils.isNotEmpty(getPassword());
                if (nameValid && pwdValid) { // 用户名, 密码都不为空, 登录有效
                    loginButton.setEnabled(true);
                } else { // 登录无效
                    loginButton.setEnabled(false);
                }
                // The clear icon shows only for the focused field that has text; the focus
                // listener below covers focus moving without a text change.
                if (et.hasFocus() && StringUtils.isNotEmpty(s)) { // 有文字才显示图标
                    showView(iv);
                } else { // 没有文字隐藏图标
                    hideView(iv);
                }
            }
        });

        et.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && StringUtils.isNotEmpty(NavBarHelper.getText(et))) { // 有文字才显示图标
                showView(iv);
            } else { // 没有文字隐藏图标
                hideView(iv);
            }
        });
    }

    @Override
    @CallSuper
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_tv_login:
                // The request carries the name, the password, the subclass's getLoginData and the
                // global MASTER_ID value.
                startLoading(requestType);
                exeNetworkReq(requestType, LoginRequest.login(
                        getUsername(), NavBarHelper.getText(pwdEdit), getLoginData(), GlobalMap.get("MASTER_ID")
                ).build());
                break;
            case R.id.login_iv_cancel:
                // Clearing the name also overwrites the remembered user name in AccountHistory
                // with an empty string.
                nameEdit.setText("");
                AccountHistory.inst().saveUserName("");
                break;
            case R.id.login_iv_cancel_pwd:
                pwdEdit.setText("");
                break;
        }
    }

    @Override
    @CallSuper
    public Result onNetworkResponse(int requestType, NetworkResponse response) throws Exception {
        // Only request type 0 is parsed, into a Profile result; any other type returns null.
        Result ce = null;
        switch (requestType) {
            case 0:
                ce = JsonParser.parse(response.getText(), Profile.class);
                break;
            default:
                break;
        }
        return ce;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="子类">

    @Override
    public void initData() {}

    /**
     * Empty defaults, so subclasses override only the setup they need.
     */
    @Override
    public void initNavBar(NavBar navBar) {}
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="抽象">
    protected abstract CharSequence getButtonText();

    /**
     * Extra login payload, passed as the third argument of the login request.
     */
    @NonNull
    protected abstract String getLoginData();
    // </editor-fold>
}
