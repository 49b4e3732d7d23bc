/*
 * Edits a licence number and saves it to the server. The current value arrives through an intent
 * extra and is prefilled into the input field. A clear button is shown only while the field has
 * text. The toolbar's right-hand button sends the field's text through the API service. The result
 * is handled on an observer tied to the activity lifecycle: when the request completes, the
 * activity shows a toast and closes; when it fails, it shows a snackbar.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion.edit;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.utils.SnackbarUtils;
import com.jalvonex.yaya.utils.ToastUtils;
import com.jalvonex.yaya.utils.Utils;
import com.zhuanyeban.yaya.R;

public class LicenceActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ed_linces)
    EditText edLinces;
    @BindView(R.id.toolbar_right)
    TextView toolbarRight;
    @BindView(R.id.iv_clean)
    ImageView ivClean;
    /**
     * Holds the value passed in by start. It is read only while the views are being set up.
     */
    private String licenceNumber;

    /**
     * The extra key "lincence" must stay identical to the key read in initViews, or the field will
     * always open empty.
     */
    public static void start(Activity context, String licenceNumber) {
        context.startActivity(new Intent(context, LicenceActivity.class).putExtra("lincence", licenceNumber));
    }

    /**
     * 绑定清空按钮
     *
     * @param clearText  目标输入框
     * @param clearBtn 清空按钮
     */
    private void bindClearButton(final EditText clearText, final ImageView clearBtn) {
        clearText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is made INVISIBLE rather than GONE here, so it keeps its layout
                // space. initViews uses GONE for the empty starting state.
                if (s.length() > 0) {
                    clearBtn.setVisibility(View.VISIBLE);
                } else {
                    clearBtn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Setting the text to "" triggers onTextChanged with length 0, which hides the
                // button again.
                clearText.setText("");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_linces;
    }

    @OnClick({R.id.toolbar_back, R.id.toolbar_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_right:
                // The text is sent exactly as typed. An empty field sends an empty string.
                submitCertification(edLinces.getText().toString());
                break;
        }
    }

    /**
     * ResultTransformer is composed before bindLifecycle, so the lifecycle binding wraps the
     * stream after the result has been unwrapped.
     */
    public void submitCertification(String number) {
        HttpClient.getApiService()
                .modifyLicence(number)
                .compose(ResultTransformer.<String>transformer())
                .compose(this.<String>bindLifecycle())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        handleSuccess(s);
                    }

                    @Override
                    public void onComplete() {
                        // Success feedback and leaving the screen both happen here, on completion,
                        // rather than in onSuccess.
                        super.onComplete();
                        ToastUtils.show(LicenceActivity.this,getString(R.string.modify_success));
                        onBackPressed();
                    }

                    @Override
                    protected void onFailed(HttpResponseException responseException) {
                        // The server's error message is shown on a snackbar anchored to the
                        // toolbar, and the screen stays open so the user can retry.
                        super.onFailed(responseException);
                        SnackbarUtils.snackShort(toolbar, responseException.getLocalizedMessage());
                    }

                    protected void handleSuccess(String path) {

                    }
                });
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used, and requests are made directly from the activity.
        return null;
    }

    @Override
    protected void initViews() {
        setViewVisible(toolbarBack, true);
        setViewVisible(toolbarRight, true);
        toolbarTitle.setText(getString(R.string.certification));
        toolbarRight.setText(getString(R.string.save));
        setupToolbar(toolbar);
        licenceNumber = getIntent().getStringExtra("lincence");
        // The clear button's starting state is set directly here, because the text watcher is not
        // relied on to report text set before it was attached.
        if (!TextUtils.isEmpty(licenceNumber)) {
            edLinces.setText(licenceNumber);
            ivClean.setVisibility(View.VISIBLE);
        } else {
            ivClean.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        // The watcher only updates visibility when the text changes, so the initial state comes
        // from initViews.
        bindClearButton(edLinces, ivClean);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden on every exit, including the one after a successful save.
        Utils.hideSoftKeyboard(edLinces);
        super.onBackPressed();
    }
}
