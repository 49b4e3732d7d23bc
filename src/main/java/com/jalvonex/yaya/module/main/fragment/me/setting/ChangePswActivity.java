/*
 * Runs a password-change screen with two password fields, old and new. Each field has a checkbox
 * that switches between masked and plain display, and a clear button shown only while the field
 * has text. Every text change or checkbox toggle re-evaluates whether submit is enabled. On
 * submit, both passwords are hashed with Md5Tool and sent through the API service on an observer
 * bound to the lifecycle. The screen closes when the request completes and shows a snackbar when
 * it errors.
 */
package com.jalvonex.yaya.module.main.fragment.me.setting;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.utils.Md5Tool;
import com.jalvonex.yaya.utils.SnackbarUtils;
import com.jalvonex.yaya.utils.ToastUtils;
import com.jalvonex.yaya.utils.Utils;
import com.jalvonex.yaya.utils.WidgetUtils;
import com.zhuanyeban.yaya.R;

public class ChangePswActivity extends BaseActivity {
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ed_old_pws)
    EditText edOldPws;
    @BindView(R.id.old_iv_cancel)
    ImageView oldIvCancel;
    @BindView(R.id.old_cb_visible_pwd)
    CheckBox oldCbVisiblePwd;
    @BindView(R.id.ed_new_pws)
    EditText edNewPws;
    @BindView(R.id.new_iv_cancel)
    ImageView newIvCancel;
    @BindView(R.id.new_cb_visible_pwd)
    CheckBox newCbVisiblePwd;
    @BindView(R.id.tv_ok)
    TextView tvOk;

    /**
     * No extras are passed, so the screen always opens with both fields empty.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ChangePswActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_psw;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initViews() {
        setViewVisible(toolbarBack,true);
        toolbarTitle.setText("修改密码");
        setupToolbar(toolbar);
        // A checked box applies PasswordTransformationMethod, which masks the text. An unchecked
        // box applies HideReturnsTransformationMethod, which shows the text.
        oldCbVisiblePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                edOldPws.setTransformationMethod(isChecked ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text.
                edOldPws.setSelection(edOldPws.length());
                updateSubmitEnabled();
            }
        });
        edOldPws.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is GONE when the field is empty and VISIBLE as soon as one
                // character is typed.
                oldIvCancel.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                updateSubmitEnabled();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        newCbVisiblePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                edNewPws.setTransformationMethod(isChecked ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
                edNewPws.setSelection(edNewPws.length());
                updateSubmitEnabled();
            }
        });
        edNewPws.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newIvCancel.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                updateSubmitEnabled();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        WidgetUtils.setEditTextPsw(edNewPws);
        WidgetUtils.setEditTextPsw(edOldPws);
        // Submit starts disabled, because both fields are empty until the watchers run.
        tvOk.setEnabled(false);
    }

    @Override
    protected void initListeners() {

    }

    @OnClick({R.id.toolbar_back, R.id.new_iv_cancel, R.id.old_iv_cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.new_iv_cancel:
                // Clearing the text fires the watcher, which hides this button and re-runs
                // updateSubmitEnabled, so submit becomes disabled.
                edNewPws.setText("");
                break;
            case R.id.old_iv_cancel:
                edOldPws.setText("");
                break;
            case R.id.tv_ok:
                Utils.hideSoftKeyboard(edNewPws);
                Utils.hideSoftKeyboard(edOldPws);
                // Only the MD5 hashes are passed on. The keyboard is hidden first so the snackbar
                // or toast is not covered.
                changePassword(Md5Tool.getMD5(edOldPws.getText().toString()), Md5Tool.getMD5(edNewPws.getText().toString()));
                break;
        }
    }

    public void changePassword(String oldPwd, String newPwd) {
        // Here bindLifecycle is composed before ResultTransformer, which is the reverse of the
        // order used in LicenceActivity.
        HttpClient.getApiService()
                .changePsw(oldPwd, newPwd)
                .compose(bindLifecycle())
                .compose(ResultTransformer.<String>transformer())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        handleSuccess(s);
                    }

                    @Override
                    public void onComplete() {
                        // A successful request shows the toast and closes the activity on
                        // completion. onSuccess does nothing beyond calling an empty handler.
                        super.onComplete();
                        ToastUtils.show(ChangePswActivity.this, "修改成功");
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are handled in onError, not onFailed, so any Throwable's
                        // localized message is shown on the toolbar snackbar.
                        super.onError(e);
                        SnackbarUtils.snackShort(toolbar, e.getLocalizedMessage());
                    }

                    protected void handleSuccess(String data) {

                    }
                });
    }

    // Submit is enabled only when both passwords have at least 6 characters.
    private void updateSubmitEnabled() {
        // Example: with a new password of "abcdef" (length 6) and an old password of "12345"
        // (length 5), the check gives true && false, so the button stays disabled.
        tvOk.setEnabled(edNewPws.getText().length() > 5 && edOldPws.getText().length() > 5);
    }
}
