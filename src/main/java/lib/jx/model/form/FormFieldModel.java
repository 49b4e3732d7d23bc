/*
 * Describes one form field and binds it to a FormViewHolder: chained setters store display
 * settings and return the caller's own subtype through an unchecked cast. onBind puts the summary
 * in as hint and the title in the name view, adjusts the horizontal padding, and then runs the
 * bindData and bindExtra hooks in that order. The field's value is its footer, and each setTexts
 * or setSubtexts call reports to the registered dispatcher whether the new footer is empty.
 * checkInputNotEmpty and checkSelected show a prompt and return false when the value is blank.
 */
package lib.jx.model.form;

import android.content.res.ColorStateList;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.annotation.LayoutRes;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lib.app.R;
import lib.app.form.FormViewHolder;
import lib.ys.form.ActionDispatcher;
import lib.ys.form.BaseItem;
import lib.app.util.RegexUtil;
import lib.app.util.StringUtils;
import lib.app.util.TextViewUtil;
import lib.ys.util.res.DrawableUtils;
import lib.ys.util.view.ViewHelper;

/**
 * 表单的字段model
 */
public abstract class FormFieldModel extends BaseItem<FormFieldModel, FormViewHolder> {

    private int hintResId;
    private int drawableResId;
    private int textResId;
    private String placeholder;
    private InputFilter[] filters;
    private ColorStateList textColor;
    private boolean required = false;
    private TextWatcher watcher;
    @LayoutRes
    private int layoutRes;
    /**
     * Negative means unset, and onBind then keeps the item view's own padding on that side;
     * paddingLeft(0) does clear it.
     */
    private int paddingLeft = -1;
    private int paddingRight = -1;

    /**
     * T is inferred from the assignment target, and the cast is erased, so a target type that does
     * not match the actual class fails with ClassCastException at the caller's assignment, not
     * here.
     */
    public <T extends FormFieldModel> T setHintResId(int hintResId) {
        this.hintResId = hintResId;
        return (T) this;
    }

    public <T extends FormFieldModel> T setTextResId(int textResId) {
        this.textResId = textResId;
        return (T) this;
    }

    public <T extends FormFieldModel> T setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
        return (T) this;
    }

    public <T extends FormFieldModel> T setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
        return (T) this;
    }

    public <T extends FormFieldModel> T setFilters(InputFilter... filters) {
        this.filters = filters;
        return (T) this;
    }

    /**
     * The resource is resolved at once, and textColor holds a ColorStateList either way, so the
     * later of this and setTextColor2 wins.
     */
    public <T extends FormFieldModel> T setTextColorRes(@ColorRes int colorRes) {
        this.textColor = DrawableUtils.getColorStateList(colorRes);
        return (T) this;
    }

    /**
     * Builds a single-colour state list, the same in every state.
     */
    public <T extends FormFieldModel> T setTextColor2(@ColorInt int color) {
        this.textColor = ColorStateList.valueOf(color);
        return (T) this;
    }

    public <T extends FormFieldModel> T setRequired(boolean required) {
        this.required = required;
        return (T) this;
    }

    public <T extends FormFieldModel> T setWatcher(TextWatcher watcher) {
        this.watcher = watcher;
        return (T) this;
    }

    public int getHintResId() {
        return hintResId;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public int getTextResId() {
        return textResId;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public InputFilter[] getFilters() {
        return filters;
    }

    public ColorStateList getTextColor() {
        return textColor;
    }

    public boolean isRequired() {
        return required;
    }

    public TextWatcher getWatcher() {
        return watcher;
    }

    @Override
    protected void onBind(FormViewHolder holder) {
        // The summary becomes the hint only when the holder has a text view and the summary is not
        // blank; otherwise any hint already on the view stays.
        if (holder.getTextView() != null && !isBlank(getSummary())) {
            holder.getTextView().setHint(getSummary());
        }
        applyText(holder.getNameView(), getTitle());
        View itemView = holder.getItemView();
        // Top and bottom always stay as they are, while left and right change only when set to 0
        // or more. Example: after paddingLeft(16) the left padding is 16 and the right keeps the
        // view's value.
        itemView.setPadding(paddingLeft < 0 ? itemView.getPaddingLeft() : paddingLeft, itemView.getPaddingTop(),
                paddingRight < 0 ? itemView.getPaddingRight() : paddingRight, itemView.getPaddingBottom());
        // bindData runs before bindExtra so the extra settings can build on the bound values.
        bindData(holder);
        bindExtra(holder);
    }

    /**
     * 绑定值
     */
    protected void bindData(FormViewHolder holder) {
    }

    /**
     * 绑定值之后的附加设置
     */
    protected void bindExtra(FormViewHolder holder) {
    }

    protected void applyText(TextView view, CharSequence title) {
        TextViewUtil.setTextSafe(view, title);
    }

    protected void applyImage(ImageView view, int resId) {
        if (view == null)
            return;

        // Integer.MIN_VALUE hides the image (gone); any other value shows it and sets that
        // resource.
        if (resId != Integer.MIN_VALUE) {
            ViewHelper.setVisible(view);
            view.setImageResource(resId);
        } else {
            ViewHelper.setGone(view);
        }
    }

    @Override
    public abstract boolean isSelectable();

    protected boolean validateFormat() {
        // Returns true only when RegexUtil.matches accepts the label and footer pair; otherwise it
        // shows a fixed message and returns false.
        if (RegexUtil.matches(getLabel(), getFooter())) {
            return true;
        } else {
            showMessage("格式不匹配, 不能含有......");
            return false;
        }
    }

    protected boolean checkInputNotEmpty() {
        return checkEmpty(R.string.toast_hint_input);
    }

    protected boolean checkSelected() {
        return checkEmpty(R.string.toast_hint_select);
    }

    /**
     * A blank footer counts as no value. The shown message is the error message if one is set;
     * otherwise it is the prompt string plus the title, or plus the summary when the title is
     * blank. Example: title blank and summary "Phone" gives the prompt followed by "Phone". The
     * method returns false after showing it.
     */
    private boolean checkEmpty(@StringRes int resId) {
        if (isBlank(getFooter())) {
            if (isBlank(getErrorMessage())) {
                String title = getTitle();
                if (isBlank(title)) {
                    title = getSummary();
                }
                showMessage(DrawableUtils.getString(resId) + title);
            } else {
                showMessage(getErrorMessage());
            }
            return false;
        }
        return true;
    }

    /**
     * Does nothing until a dispatcher is set through observer; the dispatcher gets the payload
     * (the related object) and true only for a non-empty value.
     */
    private void notifyValueChanged(String value) {
        if (getCallback() != null) {
            getCallback().dispatch(getPayload(), StringUtils.isNotEmpty((CharSequence) value));
        }
    }

    @Override
    public void setTexts(String label, String footer, String error) {
        super.setTexts(label, footer, error);
        // Reports on the footer passed in, so listeners learn when this field gains or loses its
        // value.
        notifyValueChanged(footer);
    }

    @Override
    public void setSubtexts(String footer, String error) {
        super.setSubtexts(footer, error);
        notifyValueChanged(footer);
    }

    /**
     * 校验失败时的提示, 即setTexts/setSubtexts的error
     */
    public String getErrorMessage() {
        return getSubtitle();
    }

    public <FORM extends FormFieldModel> FORM observer(ActionDispatcher dispatcher) {
        return callback(dispatcher);
    }

    /**
     * Only a field bound to a view holder refreshes here; an unbound one just records the flag.
     */
    public <FORM extends FormFieldModel> FORM enable(boolean enabled) {
        FORM form = enabled(enabled);
        if (getViewHolder() != null) {
            refresh();
        }
        return form;
    }

    // 构建表单项时以这些名字设置

    public <T extends FormFieldModel> T related(Object related) {
        // The payload doubles as the related object; getRelated returns it cast to whatever type
        // the caller expects.
        return payload(related);
    }

    public <R> R getRelated() {
        return getPayload();
    }

    public <T extends FormFieldModel> T layout(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
        return (T) this;
    }

    @Override
    public int getLayoutRes() {
        // 0 until layout is called, as the field is never otherwise set.
        return layoutRes;
    }

    public <T extends FormFieldModel> T hint(@StringRes int resId) {
        return setHintResId(resId);
    }

    public <T extends FormFieldModel> T drawable(int resId) {
        return setDrawableResId(resId);
    }

    public <T extends FormFieldModel> T name(@StringRes int resId) {
        return titleRes(resId);
    }

    /**
     * 显示的值
     */
    public <T extends FormFieldModel> T text(String text) {
        return footer(text);
    }

    public String getValue() {
        return getFooter();
    }

    public <T extends FormFieldModel> T paddingLeft(int px) {
        paddingLeft = px;
        return (T) this;
    }

    public <T extends FormFieldModel> T paddingRight(int px) {
        paddingRight = px;
        return (T) this;
    }
}
