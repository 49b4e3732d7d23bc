/*
 * Edits the stored user's field named by attr, found by reflection on UserInfo under that exact
 * name; the same lookup reads the first text and writes the saved one. Confirm sends attr and the
 * text to the back end. Only on success is the text put into the user, the user saved, and the
 * text returned as the result. Subclasses must supply the EditText through getEditText or
 * getInputView, since setViews uses it directly.
 */
package jx.doctor.ui.activity.me.profile;

import android.content.Intent;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.model.UserInfo;

import java.lang.reflect.Field;

import jx.doctor.R;
import jx.doctor.common.NavBarHelper;
import jx.doctor.network.Api;
import jx.doctor.network.JsonParser;
import lib.app.util.StringUtils;
import lib.jx.base.BaseActivity2;
import lib.network.model.NetworkResponse;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.ui.other.NavBar;

/**
 * Edits one text field of the user's profile, named by attr (e.g. "cmeId", "major"): shows its
 * current value, saves the new one to the back end and to the stored user, and returns it as
 * "data".
 */
public abstract class BaseModifyActivity extends BaseActivity2 {

    String mAttr;
    @StringRes
    int mTitleId;
    @StringRes
    int mHint;

    @Override
    public void setupNavBar(NavBar bar) {
        NavBarHelper.setup(bar, mTitleId, this);
        bar.addTextViewRight(R.string.confirm, v -> save());
    }

    @Override
    public void setViews() {
        super.setViews();
        EditText et = getEditText();
        if (mHint != 0) {
            et.setHint(mHint);
        }
        // A missing field, a failed read or a null value all give an empty box.
        et.setText(getOriginalText());
        et.setSelection(et.length());
        bindData();
    }

    public void bindData() {
    }

    /**
     * The field edited; subclasses name it by this or by {@link #getInputView()}.
     */
    protected EditText getEditText() {
        return getInputView();
    }

    protected EditText getInputView() {
        return null;
    }

    /**
     * The value stored for the field.
     */
    protected String getOriginalText() {
        Object value = null;
        Field field = userField();
        if (field != null) {
            try {
                value = field.get(AppDataManager.getInstance().getUser());
            } catch (IllegalAccessException e) {
                value = null;
            }
        }
        return value == null ? "" : value.toString();
    }

    private Field userField() {
        try {
            // getDeclaredField finds only fields declared on UserInfo itself, not inherited ones.
            // Any failure gives null, which callers take as a field not kept locally.
            Field field = UserInfo.class.getDeclaredField(mAttr);
            field.setAccessible(true);
            return field;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The clear icon shows while the field holds text.
     */
    protected void addTextChangedListener(EditText et, View clearIcon) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (clearIcon != null) {
                    // INVISIBLE, not GONE, keeps the icon's space, so the layout does not shift as
                    // text comes and goes.
                    clearIcon.setVisibility(StringUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
                }
            }
        });
    }

    protected void bindClearView(EditText et, View clearIcon) {
        addTextChangedListener(et, clearIcon);
    }

    private void save() {
        showLoading();
        exeNetworkReq(Api.LoginRequest.create().attr(mAttr, getText()).build());
    }

    private String getText() {
        return NavBarHelper.getText(getEditText());
    }

    @Override
    public RequestInfo onNetworkResponse(int id, NetworkResponse response) throws Exception {
        return JsonParser.parse(response.getText());
    }

    @Override
    public void onNetworkSuccess(int id, RequestInfo result) {
        stopLoading();
        if (!result.isSucceed()) {
            showToast(result.getMessage());
            return;
        }
        // The text is read again here, so the value kept is what the box holds when the reply
        // arrives.
        String text = getText();
        Field field = userField();
        if (field != null) {
            try {
                // set works only on a String field. A field of another type throws, and the local
                // save is skipped, but the toast and the result still go ahead.
                field.set(AppDataManager.getInstance().getUser(), text);
                AppDataManager.getInstance().updataUser();
            } catch (IllegalAccessException | IllegalArgumentException e) {
                // a field of another type is not kept locally
            }
        }
        showToast(R.string.user_save_success);
        setResult(RESULT_OK, new Intent().putExtra("data", text));
        finish();
    }
}
