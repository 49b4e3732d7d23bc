/*
 * Lets a user who forgot the password ask for a reset by email. A text watcher keeps the send
 * button enabled only while the trimmed input matches the email pattern, and shows the clear icon
 * while any text is present. Pressing send checks the input again and posts the reset request. A
 * successful reply opens a dialog whose button starts the login screen and closes this one; a
 * failed reply shows the server's message as a toast.
 */
package jx.doctor.ui.activity.user;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvonex.yaya.module.login.LoginActivity;

import jx.doctor.R;
import jx.doctor.dialog.MessageDialog;
import jx.doctor.network.Api;
import jx.doctor.network.JsonParser;
import jx.doctor.common.NavBarHelper;
import jx.doctor.view.AutoCompleteEditText;

import lib.jx.ui.activity.base.BaseActivity;
import lib.network.model.NetworkResponse;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.ui.other.NavBar;
import lib.app.util.RegexUtil;
import lib.app.util.StringUtils;

public class ForgetPwdEmailActivity extends BaseActivity {

    private AutoCompleteEditText emailEdit;
    private ImageView cancelIcon;
    private TextView sendButton;

    @Override
    public void initNavBar(NavBar navBar) {

        NavBarHelper.initBar(navBar, R.string.forget_pwd, this);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {

        emailEdit = findView(R.id.forget_pwd_et_email);
        cancelIcon = findView(R.id.forget_email_iv_cancel);
        sendButton = findView(R.id.forget_pwd_tv_send_email);

    }

    @Override
    public void initEvents() {

        // Starts disabled because the watcher only runs once the text changes, so an untouched
        // empty field would otherwise leave the button active.
        sendButton.setEnabled(false);

        addEmailWatcher(emailEdit, cancelIcon);

        setOnClickListener(R.id.forget_pwd_tv_send_email);
        setOnClickListener(R.id.forget_email_iv_cancel);

    }

    /**
     * 设置edittext的监听事件
     */
    private void addEmailWatcher(final AutoCompleteEditText emailEdit, final ImageView cancelIcon) {

        emailEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (RegexUtil.isEmail(emailEdit.getText().toString().trim())) {

                    sendButton.setEnabled(true);

                } else {

                    sendButton.setEnabled(false);

                }

                // This check does not trim, so a field holding only spaces keeps the clear icon
                // visible even though the send button stays disabled.
                if (StringUtils.isEmpty(emailEdit.getText().toString())) {

                    hideView(cancelIcon);

                } else {

                    showView(cancelIcon);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id) {

            case R.id.forget_email_iv_cancel:

                // Clearing the text fires the watcher, which hides this icon and disables the send
                // button.
                emailEdit.setText("");

                break;

            case R.id.forget_pwd_tv_send_email:

                // Uses the same trimmed value as the watcher, so an empty field and a malformed
                // address each get their own prompt before any request is made.
                if(StringUtils.isEmpty(emailEdit.getText().toString().trim())) {

                    showMessage(new int[]{R.string.input_email});

                } else {

                    if (!RegexUtil.isEmail(emailEdit.getText().toString().trim())) {

                        showMessage(new int[]{R.string.input_right_email});

                    } else {

                        String email = emailEdit.getText().toString().trim();

                        exeNetworkReq(Api.LoginRequest.findPwdByEmail(email).build());

                    }

                }

                break;

            default:

                break;

        }

    }

    @Override
    public RequestInfo onNetworkResponse(int what, NetworkResponse response) throws Exception {

        return JsonParser.parse(response.getText());

    }

    @Override
    public void onNetworkSuccess(int what, RequestInfo response) {

        if(response.isSucceed()) {

            MessageDialog messageDialog = new MessageDialog(this);

            messageDialog.addText(getString(R.string.forget_pwd_success));

            // The dialog's only button moves on to the login screen and finishes this activity, so
            // pressing back does not return here.
            messageDialog.addButton(getString(R.string.know), v -> {

                startActivity(LoginActivity.class);

                finish();

            });

            messageDialog.show();

        } else {

            // A reply the server marks as failed shows its message instead of the dialog.
            showToast(response.getMessage());

        }

    }

    @Override
    @NonNull
    public int getContentViewId() {

        return R.layout.activity_forget_pwd_email;

    }

}
