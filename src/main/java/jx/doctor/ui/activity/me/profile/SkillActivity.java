/*
 * Edits a text through BaseModifyActivity, which gets the EditText from getInputView. A count
 * label starts at the original text's length, changes as the user types, and is capped at 500 for
 * display. A clean icon empties the input.
 */
package jx.doctor.ui.activity.me.profile;

import android.support.annotation.LayoutRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import inject.annotation.router.Injectable;

import jx.doctor.R;

import lib.app.util.StringUtils;

/**
 * 专业领域界面
 */
@Injectable
public class SkillActivity extends BaseModifyActivity {

    private EditText inputEdit;
    private TextView countView;

    @Override
    @LayoutRes
    public int getContentViewId() {
        return R.layout.activity_academic;
    }

    @Override
    public void initViews() {
        // Both views are looked up here and used by bindData, so this step must run before it.
        inputEdit = findView(R.id.academic_et);
        countView = findView(R.id.academic_tv);
    }

    @Override
    public void bindData() {
        super.bindData();
        // The count starts from the original text, so 120 characters show 120 before any edit.
        updateCount(getOriginalText().length());
        setOnClickListener(R.id.academic_iv_clean);
        bindClearView(inputEdit, null);

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty or null editable shows 0; otherwise the label shows the current length.
                if (StringUtils.isEmpty(s)) {
                    updateCount(0);
                } else {
                    updateCount(s.length());
                }
            }
        });
    }

    @Override
    protected EditText getInputView() {
        return inputEdit;
    }

    @Override
    public void onClick(View v) {
        // The clean icon is the only view registered here, so any click that reaches this handler
        // clears the input.
        inputEdit.setText("");
    }

    /**
     * 显示字数, 最多显示500
     */
    private void updateCount(int length) {
        // Lengths over 500 show as 500, so 620 characters display 500; the text itself is not cut.
        length = length > 500 ? 500 : length;
        countView.setText(String.format(getString(R.string.academic_unit), length));
    }

    @Override
    public void initData() {
    }

}
