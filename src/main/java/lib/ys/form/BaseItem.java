package lib.ys.form;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.view.View;

import java.util.List;

import lib.ys.AppContext;
import lib.ys.Logger;
import lib.ys.adapter.holder.FormItemData;
import lib.ys.form.item.FormItem;
import lib.app.util.ActivityLauncher;
import lib.app.util.StringUtils;
import lib.ys.util.res.DrawableUtils;
import lib.ys.util.view.ViewHelper;

public abstract class BaseItem<T extends BaseItem<T, VH>, VH extends FormItemData> implements View.OnClickListener, FormItem<VH> {

    protected final String tag = this.getClass().getSimpleName();

    private boolean enabled = true;
    private int limit = Integer.MIN_VALUE;
    private boolean visible = true;
    @ColorInt
    private int color = Integer.MIN_VALUE;
    @LayoutRes
    private int dimenRes = Integer.MIN_VALUE;

    @DrawableRes
    private int drawableRes;
    private ColorStateList textColors;
    private ColorStateList tintColors;
    private String contentDescription;
    private String title;
    private String subtitle;
    private String[] entries;
    private String summary;
    private String detail;
    private String heading;
    private String footer;
    private Object payload;
    private Object extra;
    private Object attachment;
    private Object target;
    private int mode;
    private int count;
    private int index;
    private int position;
    private int adapterPosition;
    private Intent intent;
    private List items;
    private Object param;
    private String label;
    private boolean checked;
    private int spanSize;
    private int spacing;
    private VH viewHolder;
    private ActionDispatcher callback;
    private ItemClickListener clickListener;

    // ---- Fluent setters ----

    public <FORM extends T> FORM title(String value) {
        this.title = value;
        return self();
    }

    public <FORM extends T> FORM heading(String value) {
        this.heading = value;
        return self();
    }

    public <FORM extends T> FORM footer(String value) {
        this.footer = value;
        return self();
    }

    public <FORM extends T> FORM titleRes(@StringRes int value) {
        this.title = DrawableUtils.getString(value);
        return self();
    }

    public <FORM extends T> FORM subtitle(String value) {
        this.subtitle = value;
        return self();
    }

    public <FORM extends T> FORM entries(String... value) {
        this.entries = value;
        return self();
    }

    public <FORM extends T> FORM entryRes(@StringRes int... value) {
        int len = value.length;
        if (len == 0) return self();
        this.entries = new String[len];
        for (int i = 0; i < len; i++) {
            this.entries[i] = DrawableUtils.getString(value[i]);
        }
        return self();
    }

    public <FORM extends T> FORM subtitleRes(@StringRes int value) {
        this.subtitle = DrawableUtils.getString(value);
        return self();
    }

    public <FORM extends T> FORM summary(String value) {
        this.summary = value;
        return self();
    }

    public <FORM extends T> FORM summaryRes(@StringRes int value) {
        this.summary = DrawableUtils.getString(value);
        return self();
    }

    public <FORM extends T> FORM detail(String value) {
        this.detail = value;
        return self();
    }

    public <FORM extends T> FORM detailRes(@StringRes int value) {
        this.detail = DrawableUtils.getString(value);
        return self();
    }

    public <FORM extends T> FORM enabled(boolean value) {
        this.enabled = value;
        return self();
    }

    public <FORM extends T> FORM payload(Object value) {
        this.payload = value;
        return self();
    }

    public <FORM extends T> FORM extra(Object value) {
        this.extra = value;
        return self();
    }

    public <FORM extends T> FORM attachment(Object value) {
        this.attachment = value;
        return self();
    }

    public <FORM extends T> FORM target(Object value) {
        this.target = value;
        return self();
    }

    public <FORM extends T> FORM count(int value) {
        this.count = value;
        return self();
    }

    public <FORM extends T> FORM index(int value) {
        this.index = value;
        return self();
    }

    public <FORM extends T> FORM mode(int value) {
        this.mode = value;
        return self();
    }

    public <FORM extends T> FORM limit(int value) {
        this.limit = value;
        return self();
    }

    public <FORM extends T> FORM color(@ColorInt int value) {
        this.color = value;
        return self();
    }

    public <FORM extends T> FORM colorRes(@ColorRes int value) {
        this.color = DrawableUtils.getColor(value);
        return self();
    }

    public <FORM extends T> FORM position(int value) {
        this.position = value;
        return self();
    }

    public <FORM extends T> FORM drawableRes(@DrawableRes int value) {
        this.drawableRes = value;
        return self();
    }

    public <FORM extends T> FORM dimenRes(@LayoutRes int value) {
        this.dimenRes = value;
        return self();
    }

    public <FORM extends T> FORM textColorRes(@ColorRes int value) {
        this.textColors = DrawableUtils.getColorStateList(value);
        return self();
    }

    public <FORM extends T> FORM textColor(@ColorInt int value) {
        this.textColors = ColorStateList.valueOf(value);
        return self();
    }

    public <FORM extends T> FORM tintColor(@ColorInt int value) {
        this.tintColors = ColorStateList.valueOf(value);
        return self();
    }

    public <FORM extends T> FORM contentDescription(String value) {
        this.contentDescription = value;
        return self();
    }

    public <FORM extends T> FORM intent(Intent value) {
        this.intent = value;
        return self();
    }

    public <FORM extends T> FORM items(List value) {
        this.items = value;
        return self();
    }

    public <FORM extends T> FORM param(Object value) {
        this.param = value;
        return self();
    }

    public <FORM extends T> FORM label(String value) {
        this.label = value;
        return self();
    }

    public <FORM extends T> FORM checked(boolean value) {
        this.checked = value;
        return self();
    }

    public <FORM extends T> FORM spanSize(int value) {
        this.spanSize = value;
        return self();
    }

    public <FORM extends T> FORM spacing(int value) {
        this.spacing = value;
        return self();
    }

    public <FORM extends T> FORM visible(boolean value) {
        this.visible = value;
        return self();
    }

    public <FORM extends T> FORM callback(ActionDispatcher value) {
        this.callback = value;
        return self();
    }

    // ---- Internal hooks ----

    protected <FORM extends T> FORM self() {
        return (FORM) this;
    }

    public void bind(VH viewHolder, int adapterPos, ItemClickListener l) {
        this.adapterPosition = adapterPos;
        this.clickListener = l;
        this.viewHolder = viewHolder;
        onAttached(viewHolder);
        refresh();
    }

    @LayoutRes
    public abstract int getLayoutRes();

    protected void onAttached(VH viewHolder) {
    }

    protected abstract void onBind(VH viewHolder);

    /**
     * The row's check before the form is sent (FormBase.areAllItemsChecked): true when its input
     * is acceptable; a row that refuses shows why (e.g. FormFieldModel.checkInputNotEmpty).
     */
    public abstract boolean isSelectable();

    // ---- Getters ----

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String[] getEntries() {
        return entries;
    }

    public String getSummary() {
        return summary;
    }

    public String getDetail() {
        return detail;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getLimit() {
        return limit;
    }

    @SuppressWarnings("unchecked")
    public <T> T getPayload() {
        return (T) payload;
    }

    @SuppressWarnings("unchecked")
    public <T> T getExtra() {
        return (T) extra;
    }

    @SuppressWarnings("unchecked")
    public <T> T getAttachment() {
        return (T) attachment;
    }

    public Object getTarget() {
        return target;
    }

    public int getMode() {
        return mode;
    }

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    public int getPosition() {
        return position;
    }

    public Intent getIntent() {
        return intent;
    }

    public List getItems() {
        return items;
    }

    public Object getParam() {
        return param;
    }

    public String getLabel() {
        return label;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public int getSpacing() {
        return spacing;
    }

    public boolean isVisible() {
        return visible;
    }

    public ActionDispatcher getCallback() {
        return callback;
    }

    public int getColor() {
        return color;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public int getDimenRes() {
        return dimenRes;
    }

    public ColorStateList getTextColors() {
        return textColors;
    }

    public ColorStateList getTintColors() {
        return tintColors;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public String getHeading() {
        return heading;
    }

    public String getFooter() {
        return footer;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    // ---- refresh/visibility ----

    public final void refresh() {
        if (viewHolder != null) {
            if (visible) {
                ViewHelper.setVisible(viewHolder.getItemView());
                onBind(viewHolder);
            } else {
                ViewHelper.setGone(viewHolder.getItemView());
            }
        }
    }

    public final void show() {
        this.visible = true;
        refresh();
    }

    public final void hide() {
        this.visible = false;
        refresh();
    }

    public VH getViewHolder() {
        return viewHolder;
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        onResult(requestCode, data);
    }

    protected void onResult(int requestCode, Intent data) {
    }

    // ---- Activity helpers ----

    protected void startActivity(Intent intent) {
        ActivityLauncher.startActivity2(target, intent);
    }

    protected void startActivityForResult(Intent intent, int requestCode) {
        ActivityLauncher.startActivityForResult2(target, intent, requestCode);
    }

    protected void launchForClass(Class<?> cls, int requestCode) {
        Intent intent = new Intent(getContext(), cls);
        startActivityForResult(intent, requestCode);
    }

    // ---- Click ----

    @Override
    public final void onClick(View v) {
        if (!onInterceptClick(v)) {
            if (clickListener != null) {
                clickListener.onItemClicked(v, adapterPosition, this.payload);
            }
        }
    }

    protected boolean onInterceptClick(View v) {
        return false;
    }

    protected void bindClick(@NonNull View v) {
        if (v == null) {
            Logger.log(tag, "setOnClickListener()v is null");
            return;
        }
        v.setOnClickListener(this);
    }

    protected void unbindClick(@NonNull View v) {
        if (v == null) {
            Logger.log(tag, "removeOnClickListener()v is null");
        } else {
            v.setClickable(false);
            v.setOnClickListener(null);
        }
    }

    public boolean handleItemClick(Object target, View view) {
        return false;
    }

    // ---- Utility ----

    protected Context getContext() {
        return AppContext.getContext();
    }

    public void showMessage(String message) {
        AppContext.showToast(message);
    }

    public void dismissAll(@StringRes int resId) {
        AppContext.showToastRes(resId);
    }

    @CallSuper
    public void setTexts(String text_secondary_update, String second, String third) {
        this.heading = text_secondary_update;
        this.subtitle = third;
        this.footer = second;
    }

    @CallSuper
    public void setSubtexts(String second, String third) {
        this.subtitle = third;
        this.footer = second;
    }

    public void resetTexts() {
        setTexts("", "", "");
    }

    protected boolean isBlank(String str) {
        return StringUtils.isEmpty(str);
    }

}
