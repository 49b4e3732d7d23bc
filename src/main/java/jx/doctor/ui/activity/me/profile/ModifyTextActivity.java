/*
 * Edit screen for a single profile text value, built on BaseModifyActivity, which reaches the
 * field through getEditText. It reads a length limit from the "limit" extra, defaulting to 30,
 * caps the input at that length, and empties the text when the clear icon is tapped.
 */
package jx.doctor.ui.activity.me.profile;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import inject.annotation.router.Injectable;

import jx.doctor.R;
import lib.ys.util.view.ViewHelper;

@Injectable
public class ModifyTextActivity extends BaseModifyActivity {

    @Override
    @NonNull
    public int getContentViewId() {
        return R.layout.activity_profile_modify_text;
    }
    private EditText editText;
    private ImageView cleanIcon;
    private int maxLength;

    @Override
    public void initData() {
        maxLength = getIntent().getIntExtra("limit", 30);
    }

    @Override
    public void findViews() {
        editText = findView(R.id.et_general);
        cleanIcon = findView(R.id.academic_iv_clean);
    }

    @Override
    public void setViews() {
        super.setViews();
        setOnClickListener(R.id.academic_iv_clean);
        addTextChangedListener(editText, cleanIcon);
        ViewHelper.setMaxLength(editText, maxLength);
    }

    /**
     * Every click routed here empties the field; this class registers only the clear icon.
     */
    @Override
    public void onClick(View v) {
        editText.setText("");
    }

    @Override protected EditText getEditText() {
        return editText;
    }
}
