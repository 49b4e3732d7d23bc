/* Stand-in for SuperTextView (com.allen.library), which no registry serves: only the members the app calls.
 * Obfuscated names kept as the app calls them: b(String) = setLeftString, e(String) = setCenterString,
 * h(String) = setRightString, b(boolean) = setLeftTextIsBold, g(Drawable) = setRightIcon,
 * k(boolean) = setSwitchIsChecked, a(listener) = setSwitchCheckedChangeListener. */
package com.allen.library;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * A settings row: a text on the left, one in the middle and one on the right, optionally an icon or a switch at
 * the right end. The layout attributes sLeftTextString and sRightViewType="switchBtn"
 * (res/values/stubs_attrs.xml) set the left text and the switch from XML.
 */
public class SuperTextView extends LinearLayout {

    private final TextView leftTextView;
    private final TextView centerTextView;
    private final TextView rightTextView;
    private final ImageView rightIconView;
    private Switch switchView;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(15);
        setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
        setMinimumHeight(dp(48));
        leftTextView = newText(Gravity.START | Gravity.CENTER_VERTICAL, 0xFF333333);
        addView(leftTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        centerTextView = newText(Gravity.CENTER, 0xFF333333);
        addView(centerTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        rightTextView = newText(Gravity.END | Gravity.CENTER_VERTICAL, 0xFF999999);
        rightTextView.setSingleLine(); // in the room the left text leaves, ending in … where it does not fit
        rightTextView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        addView(rightTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        rightIconView = new ImageView(context);
        rightIconView.setVisibility(GONE);
        LayoutParams iconParams = new LayoutParams(dp(24), dp(24));
        iconParams.leftMargin = dp(8);
        addView(rightIconView, iconParams);
        // Only these two attributes are read in this stub; the library also reads its other
        // attributes, such as text colours, sizes and icons, which are ignored here, so the fixed
        // colours and 15 sp size set above always apply.
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("sLeftTextString".equals(name)) {
                    leftTextView.setText(text(attrs, i));
                } else if ("sRightViewType".equals(name) && attrs.getAttributeIntValue(i, 0) == 2) {
                    switchView();
                }
            }
        }
    }

    private CharSequence text(AttributeSet attrs, int index) {
        int res = attrs.getAttributeResourceValue(index, 0);
        return res != 0 ? getResources().getText(res) : attrs.getAttributeValue(index);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView newText(int gravity, int color) {
        TextView view = new TextView(getContext());
        view.setGravity(gravity);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return view;
    }

    private Switch switchView() {
        if (switchView == null) {
            switchView = new Switch(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = dp(8);
            addView(switchView, lp);
        }
        return switchView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public SuperTextView setLeftString(CharSequence text) {
        leftTextView.setText(text);
        return this;
    }

    public SuperTextView b(String text) {
        return setLeftString(text);
    }

    public SuperTextView setCenterString(CharSequence text) {
        centerTextView.setText(text);
        return this;
    }

    public SuperTextView e(String text) {
        return setCenterString(text);
    }

    public SuperTextView setRightString(CharSequence text) {
        rightTextView.setText(text);
        return this;
    }

    public SuperTextView h(String text) {
        return setRightString(text);
    }

    public SuperTextView setLeftTextIsBold(boolean bold) {
        leftTextView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return this;
    }

    public SuperTextView b(boolean bold) {
        return setLeftTextIsBold(bold);
    }

    public SuperTextView setRightIcon(Drawable drawable) {
        rightIconView.setImageDrawable(drawable);
        rightIconView.setVisibility(drawable == null ? GONE : VISIBLE);
        return this;
    }

    public SuperTextView g(Drawable drawable) {
        return setRightIcon(drawable);
    }

    public SuperTextView setSwitchIsChecked(boolean checked) {
        switchView().setChecked(checked);
        return this;
    }

    public SuperTextView k(boolean checked) {
        return setSwitchIsChecked(checked);
    }

    public SuperTextView setSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView().setOnCheckedChangeListener(listener);
        return this;
    }

    public SuperTextView a(CompoundButton.OnCheckedChangeListener listener) {
        return setSwitchCheckedChangeListener(listener);
    }
}
