/*
 * Binds a form field to the EditText of a recycled row and turns typing into the field's value.
 * bindData sets the hint, input type and password mask, then points the EditText's tag at this
 * form. The text watcher is added only on the first bind of that EditText and reads the tag on
 * each change, so once the row is reused for another field, typing goes to whichever form was
 * bound last. textChanged stores the text, reports to the callback whether it is empty and, for a
 * phone field, posts the phone event.
 */
package jx.doctor.model.form.edit;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import jx.doctor.common.NavBarHelper;
import lib.app.form.FormViewHolder;
import lib.jx.event.EventBus;
import lib.jx.model.form.FormFieldModel;

/**
 * A field typed in: it keeps its text as the value and tells its observer, by its related index,
 * whether it holds any. A phone field also tells whether the number is a phone number (event 15
 * yes, 16 no); a password field shows or hides its text by its icon.
 */
public class EditForm extends FormFieldModel {

    public static final int KIND_TEXT = 0;
    public static final int KIND_PHONE = 1;
    public static final int KIND_PASSWORD = 2;

    public static final int EVENT_PHONE_VALID = 15;
    public static final int EVENT_PHONE_INVALID = 16;

    private final int kind;
    private boolean shown;

    public EditForm(int kind) {
        this.kind = kind;
    }

    @Override
    protected void bindData(FormViewHolder holder) {
        EditText et = holder.getEditText();
        // A row without an edit box gets no hint, mask or watcher.
        if (et == null) {
            return;
        }
        // 0 means no hint resource, so a reused row keeps whatever hint it had.
        if (getHintResId() != 0) {
            et.setHint(getHintResId());
        }
        if (kind == KIND_PHONE) {
            et.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        if (kind == KIND_PASSWORD) {
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ImageView eye = holder.getIconView();
            if (eye != null && getDrawableResId() != 0) {
                eye.setImageResource(getDrawableResId());
                eye.setOnClickListener(v -> {
                    shown = !shown;
                    v.setSelected(shown);
                    et.setTransformationMethod(shown ? HideReturnsTransformationMethod.getInstance()
                            : PasswordTransformationMethod.getInstance());
                    // Puts the cursor after the last character once the text is masked or shown
                    // again.
                    et.setSelection(et.length());
                });
            }
        }
        Object previous = et.getTag();
        et.setTag(this);
        // A null tag means this EditText has no watcher yet; a second watcher would report each
        // change twice.
        if (previous == null) {
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    Object tag = et.getTag();
                    if (tag instanceof EditForm) {
                        ((EditForm) tag).textChanged(s.toString());
                    }
                }
            });
        }
    }

    protected void textChanged(String text) {
        text(text);
        if (getCallback() != null) {
            // Non-empty means something other than spaces, so "  " reports false.
            getCallback().dispatch(getRelated(), !text.trim().isEmpty());
        }
        if (kind == KIND_PHONE) {
            EventBus.getInstance().post(NavBarHelper.isPhone(text) ? EVENT_PHONE_VALID : EVENT_PHONE_INVALID);
        }
    }

    @Override
    public boolean isSelectable() {
        return checkInputNotEmpty();
    }
}
