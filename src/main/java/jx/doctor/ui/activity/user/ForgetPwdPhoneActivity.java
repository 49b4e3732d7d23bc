/*
 * Resets a forgotten password using a phone number, an SMS captcha and a new password entered in
 * three form rows, then logs in with the new password. Each row reports through dispatch whether
 * it is filled, and the submit button is enabled only when every row is. Requests are told apart
 * by their what code: 1 asks for a captcha, 2 resets the password and 0 logs in. A successful
 * reset chains straight into the login, whose success updates the shared Profile and opens the
 * main screen. Incoming events either finish the screen or toggle the captcha row.
 */
package jx.doctor.ui.activity.user;

import android.view.View;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import jx.doctor.R;
import jx.doctor.dialog.CaptchaDialog;
import jx.doctor.model.Profile;
import jx.doctor.model.form.FormBuilder;
import jx.doctor.model.form.edit.CaptchaForm;
import jx.doctor.network.Api;
import jx.doctor.network.JsonParser;
import com.jalvonex.yaya.module.main.MainActivity;
import jx.doctor.common.NavBarHelper;

import lib.jx.model.form.FormFieldModel;
import lib.jx.base.BaseModelActivity;
import lib.network.model.NetworkResponse;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.form.ActionDispatcher;
import lib.ys.ui.other.NavBar;
import lib.app.util.ConfigUtil;

public class ForgetPwdPhoneActivity extends BaseModelActivity implements ActionDispatcher {

    /**
     * Its constants key the form rows through related(...) and getRelatedItem, and the number of
     * constants decides how many rows must be filled before submitting.
     */
    private @interface FieldIndex {

        int phoneIndex = 1;
        int passwordIndex = 2;
        int captchaIndex = 3;

    }

    /**
     * Counts captcha requests made in the current window; together with lastCaptchaTime it
     * enforces the limit in the dialog handler.
     */
    private int captchaCount;
    private long lastCaptchaTime;
    private final long captchaIntervalMillis = TimeUnit.MINUTES.toMillis(10);
    private final int loginId = 0;
    private final int captchaId = 1;
    private final int resetPwdId = 2;
    private final int maxCaptchaCount = 3;

    /**
     * Holds the indexes of rows currently reported as filled; it is a set, so a repeated "filled"
     * report counts only once.
     */
    private Set<Integer> filledFields;
    private int fieldCount;
    private String phone;

    private TextView loginButton;

    @Override
    public void initData() {

        super.initData();

        captchaCount = 0;
        filledFields = new HashSet<>();
        // Counts the constants declared in FieldIndex, three here, so a row added without a
        // matching constant breaks the count that updateLoginButton compares against.
        fieldCount = FieldIndex.class.getDeclaredFields().length;
        addItem(FormBuilder.create(23)
                .related(FieldIndex.phoneIndex).layout(R.layout.form_edit_forget_phone_number).observer(this)
                .hint(R.string.input_phone));

        // The captcha row starts disabled; onEvent switches it on or off.
        addItem(FormBuilder.create(24)
                .related(FieldIndex.captchaIndex).layout(R.layout.form_edit_forget_captcha)
                .textColorRes(R.color.register_captcha_text_selector)
                .hint(R.string.captcha).observer(this)
                .enable(false));
        addItem(FormBuilder.create(22)
                .related(FieldIndex.passwordIndex).layout(R.layout.form_edit_forget_pwd)
                .hint(R.string.input_new_pwd)
                .observer(this)
                .drawable(R.drawable.register_pwd_selector));

    }

    @Override
    protected View createFooterView() {

        return inflate(R.layout.activity_forget_pwd_phone);

    }

    @Override
    public void initNavBar(NavBar navBar) {

        NavBarHelper.initBar(navBar, R.string.forget_pwd, this);

    }

    @Override
    public void initViews() {

        super.initViews();

        loginButton = findView(R.id.forget_tv_phone_login);

    }

    @Override
    public void initEvents() {

        super.initEvents();

        setDividerHeight(-1);
        setOnClickListener(R.id.forget_tv_phone_login);
        // Stays disabled until dispatch has seen every row filled.
        loginButton.setEnabled(false);

    }

    private String getFieldText(@FieldIndex int index) {

        return getRelatedItem(index).getValue();

    }

    @Override
    protected void onItemBound(View view, int model, Object fieldIndex) {

        switch ((int) fieldIndex) {

            case FieldIndex.captchaIndex:

                // Only the captcha row's text view opens the dialog; other views of that row are
                // ignored.
                if (view.getId() != R.id.form_tv_text) {

                    break;

                }

                // Stored in the field because the dialog's button reads it later, when it builds
                // the captcha request.
                phone = getFieldText(FieldIndex.phoneIndex);

                if (!NavBarHelper.isPhone(phone)) {

                    showMessage(new int[]{R.string.not_phone_number});

                } else {

                    CaptchaDialog dialog = new CaptchaDialog(ForgetPwdPhoneActivity.this);
                    View view1 = inflate(R.layout.dialog_captcha);
                    ((TextView) view1.findViewById(R.id.captcha_tv_phone_number)).setText(phone);
                    dialog.addCustomView(view1);
                    dialog.addCancelButton(R.string.cancel);
                    dialog.addButton(R.string.well, v -> {

                        // at most three captcha requests within the interval
                        captchaCount++;

                        if (captchaCount == 1) {

                            lastCaptchaTime = System.currentTimeMillis();

                        }

                        // For example, sends at minute 0, 2 and 5 succeed; a fourth press at
                        // minute 6 makes the count 4 within 10 minutes and is refused, and refused
                        // presses keep raising the count. A press at minute 11 is past the window
                        // and takes the reset branch.
                        if (captchaCount > 3) {

                            if (System.currentTimeMillis() - lastCaptchaTime <= captchaIntervalMillis) {

                                showMessage(new int[]{R.string.get_captcha_frequently});

                                return;

                            } else {

                                // Once the interval has passed, the count restarts at 1 and this
                                // request goes ahead, starting a new window.
                                captchaCount = 1;
                                lastCaptchaTime = System.currentTimeMillis();

                            }

                        }

                        // Spaces are removed before sending; the reply is handled under what 1.
                        exeNetworkReq(1, Api.CaptchaRequest.captcha(phone.replace(" ", ""), 1).build());

                    });

                    dialog.show();

                }

                break;

            default:

                break;

        }

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.forget_tv_phone_login) {

            submit();

        }

    }

    private void submit() {

        // Read before checkInput so getPhoneNumber sees the current text when the reset request
        // and the later login request are built.
        phone = getFieldText(FieldIndex.phoneIndex);

        if (!checkInput()) {

            return;

        }

        final String pwdStr = getFieldText(FieldIndex.passwordIndex);

        // The pattern check comes before the length check, so a short password with a disallowed
        // character gets the symbol message.
        if (!pwdStr.matches(NavBarHelper.pwdRegex())) {

            showMessage(new int[]{R.string.input_special_symbol});

            return;

        }

        if (pwdStr.length() < 6) {

            showMessage(new int[]{R.string.input_right_pwd_num});

            return;

        }

        // The loading indicator stays up through the reset and the login that follows; it is
        // hidden when either request fails or when the login reply arrives.
        showLoading(0);

        exeNetworkReq(2, Api.LoginRequest
                .findPwdByPhone(getPhoneNumber(), getFieldText(FieldIndex.captchaIndex), getFieldText(FieldIndex.passwordIndex))
                .build());

    }

    private String getPhoneNumber() {

        // Strips spaces, so "138 0000 0000" becomes "13800000000"; phone must already have been
        // set by submit or the captcha dialog.
        return phone.toString().replace(" ", "");

    }

    @Override
    public RequestInfo parseResponse(int what, NetworkResponse response) throws Exception {

        // Only the login reply is parsed with a Profile payload; captcha and reset replies are
        // parsed without a data type.
        if (what == 0) {

            return JsonParser.parse(response.getText(), Profile.class);

        }

        return JsonParser.parse(response.getText());

    }

    @Override
    public void onRequestSuccess(int what, RequestInfo response) {

        if (what == 0) {

            // Hidden at once, so the indicator goes away whether the login succeeds or fails.
            hideLoading();

            if (response.isSucceed()) {

                Profile.inst().update((Profile) response.getData());

                // Event 0 is also handled by onEvent in this class, which finishes the activity.
                postEvent(0);

                startActivity(MainActivity.class);

                finish();

            } else {

                hideLoading();

                showToast(response.getMessage());

            }

        } else if (what == 1) {

            // Only an accepted captcha request starts the captcha row's countdown.
            if (response.isSucceed()) {

                ((CaptchaForm) getRelatedItem(FieldIndex.captchaIndex)).startCountDown();

                showMessage(new int[]{R.string.send_captcha});

            } else {

                showToast(response.getMessage());

            }

        } else if (what == 2) {

            if (response.isSucceed()) {

                showMessage(new int[]{R.string.pwd_change_success});

                // Logs in straight away with the same phone and the new password, passing null as
                // the third argument and the MASTER_ID config value; the reply comes back under
                // what 0.
                exeNetworkReq(0, Api.LoginRequest.login(getPhoneNumber(), getFieldText(FieldIndex.passwordIndex), null, ConfigUtil.getString("MASTER_ID")).build());

            } else {

                hideLoading();

                showToast(response.getMessage());

            }

        }

    }

    @Override
    public void onEvent(int event, Object param) {

        // Looked up before branching because every event ends by refreshing this row, so its
        // enabled state is redrawn.
        FormFieldModel captcha = getRelatedItem(FieldIndex.captchaIndex);

        if (event == 0) {

            finish();

        } else if (event == 15) {

            captcha.enable(true);

        } else if (event == 16) {

            captcha.enable(false);

        }

        refreshItems(new FormFieldModel[]{captcha});

    }

    @Override
    public void dispatch(Object... params) {

        // params: field index, whether the field is filled
        int model = (int) params[0];

        // True when the row became filled, false when it was emptied.
        boolean isInit = (boolean) params[1];

        if (isInit) {

            if (!filledFields.contains(model)) {

                filledFields.add(model);

            }

        } else {

            // Removing an index that is absent does nothing, so repeated "empty" reports are
            // harmless.
            filledFields.remove(model);

        }

        updateLoginButton();

    }

    private void updateLoginButton() {

        // Needs an exact match: with fieldCount 3, the button turns on only after the phone,
        // captcha and password rows have each reported filled.
        if (filledFields.size() == fieldCount) {

            loginButton.setEnabled(true);

        } else {

            loginButton.setEnabled(false);

        }

    }

}
