/*
 * Builds a horizontal title bar from three nested rows: left and right are sized to their content,
 * and the middle takes the remaining width. Helpers add images, text or custom views to each row,
 * each with an optional click listener. Colours, sizes, padding and height come from one static
 * NavBarConfig shared by every bar, which initConfig replaces. onMeasure forces the height from
 * the config plus vertical padding. setTitle creates the middle text view once and reuses it until
 * removeAll clears the rows.
 */
package lib.ys.ui.other;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.ys.config.NavBarConfig;

/**
 * 标题栏: 左, 中, 右三组视图. 中间一组占满剩余宽度并居中.
 */
public class NavBar extends LinearLayout {

    /**
     * The background and text settings are read when a bar or child view is made, and the height
     * at each measure, so a later initConfig affects only what is built or measured after it.
     */
    private static NavBarConfig config = NavBarConfig.builder().build();

    private LinearLayout leftLayout;
    private LinearLayout midLayout;
    private LinearLayout rightLayout;
    /**
     * Set by the first setTitle and cleared by removeAll; addTextViewMid alone does not set it.
     */
    private TextView titleView;

    public NavBar(Context context) {
        this(context, null);
    }

    public NavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(config.getBgColor());
        leftLayout = newGroup(Gravity.CENTER_VERTICAL | Gravity.START);
        midLayout = newGroup(Gravity.CENTER);
        rightLayout = newGroup(Gravity.CENTER_VERTICAL | Gravity.END);
        addView(leftLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Width 0 with weight 1 gives the middle group all the width the side groups leave, so a
        // title sits at the bar's centre only when both sides are equally wide.
        addView(midLayout, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * A null config keeps the current one.
     */
    public static void initConfig(NavBarConfig navBarConfig) {
        if (navBarConfig != null) {
            config = navBarConfig;
        }
    }

    public static NavBarConfig getConfig() {
        return config;
    }

    /**
     * Ignores the parent's height spec. Example: a config height of 48 dp at density 3, with 20 px
     * top padding, measures exactly 164 px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // a bar padded to lie under the status bar (ImmersionBar's titleBar) grows by its padding
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(dp(config.getHeight()) + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY));
    }

    private LinearLayout newGroup(int gravity) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(HORIZONTAL);
        layout.setGravity(gravity);
        return layout;
    }

    private int dp(float dp) {
        // Truncates, so 0.5 dp at density 1 becomes 0 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setTitle(CharSequence title) {
        // The first call adds a text view to the middle group; later calls only change its text,
        // and middle views added before stay beside it.
        if (titleView == null) {
            titleView = addTextViewMid(title);
        } else {
            titleView.setText(title);
        }
    }

    public void setTitle(@StringRes int resId) {
        setTitle(getContext().getString(resId));
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Takes a resource id and replaces the config colour set at construction.
     */
    public void setBackground(int colorRes) {
        setBackgroundResource(colorRes);
    }

    /**
     * 背景透明度, 0-255
     */
    public void setBackgroundAlpha(int alpha) {
        // mutate keeps the alpha change from reaching other drawables that share the same state;
        // with no background nothing happens.
        Drawable background = getBackground();
        if (background != null) {
            background.mutate().setAlpha(alpha);
        }
    }

    private View add(ViewGroup group, View view, OnClickListener listener) {
        // Middle children fill the group's width and side children wrap theirs; all of them fill
        // the bar's height.
        group.addView(view, new LinearLayout.LayoutParams(
                group == midLayout ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // A null listener sets none, so a view passed in keeps any listener it already had.
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }

    private ImageView newImage(@DrawableRes int drawableRes) {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(drawableRes);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Only horizontal padding is added; the height comes from the bar.
        int padding = dp(config.getIconPaddingHorizontal());
        iv.setPadding(padding, 0, padding, 0);
        return iv;
    }

    private TextView newText(CharSequence text, int sizeDp) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(config.getTextColor());
        // The size is in dp, so the user's font scale does not change it.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        tv.setGravity(Gravity.CENTER);
        // One line, ellipsized at the end, so a long text cannot grow past its group.
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        int padding = dp(config.getIconPaddingHorizontal());
        tv.setPadding(padding, 0, padding, 0);
        return tv;
    }

    public View addViewLeft(@DrawableRes int drawableRes, OnClickListener listener) {
        return add(leftLayout, newImage(drawableRes), listener);
    }

    public View addViewLeft(View view, OnClickListener listener) {
        return add(leftLayout, view, listener);
    }

    public View addViewMid(View view, OnClickListener listener) {
        return add(midLayout, view, listener);
    }

    public View addViewRight(@DrawableRes int drawableRes, OnClickListener listener) {
        return add(rightLayout, newImage(drawableRes), listener);
    }

    public View addViewRight(View view, OnClickListener listener) {
        return add(rightLayout, view, listener);
    }

    public TextView addTextViewMid(CharSequence text) {
        // The cast holds because add returns the view it was given.
        return (TextView) add(midLayout, newText(text, config.getTextSizeMid()), null);
    }

    public TextView addTextViewMid(@StringRes int resId) {
        return addTextViewMid(getContext().getString(resId));
    }

    public TextView addTextViewRight(CharSequence text, OnClickListener listener) {
        return (TextView) add(rightLayout, newText(text, config.getTextSizeLeftRight()), listener);
    }

    public TextView addTextViewRight(@StringRes int resId, OnClickListener listener) {
        return addTextViewRight(getContext().getString(resId), listener);
    }

    /**
     * 右侧的图片按钮
     */
    public View addImage(@DrawableRes int drawableRes, OnClickListener listener) {
        // addImage and addImageButton add the same right-side image.
        return addViewRight(drawableRes, listener);
    }

    public View addImageButton(@DrawableRes int drawableRes, OnClickListener listener) {
        return addViewRight(drawableRes, listener);
    }

    public View addTextButton(@StringRes int resId, OnClickListener listener) {
        return addTextViewRight(resId, listener);
    }

    public View addTextButton(CharSequence text, OnClickListener listener) {
        return addTextViewRight(text, listener);
    }

    /**
     * 中间的自定义视图, 占满标题位置
     */
    public View addCustomView(View view, OnClickListener listener) {
        return addViewMid(view, listener);
    }

    /**
     * Also clears titleView, so the next setTitle creates a new text view.
     */
    public void removeAll() {
        leftLayout.removeAllViews();
        midLayout.removeAllViews();
        rightLayout.removeAllViews();
        titleView = null;
    }
}
