/*
 * Builds a form by inflating one row per item into a vertical LinearLayout, with optional header
 * and footer views added in findViews. Items are kept in a list whose index is each row's
 * position. Items added before the layout exists are rendered in setViews, and later ones are
 * rendered at once. Each row gets a holder of type VH, resolved once from the subclass's generic
 * declaration, and a click listener that lets the item handle the click before onItemClick.
 */
package lib.ys.ui.swiperefresh.form;

import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import lib.app.util.RouterFactory;
import lib.app.util.TypeUtils;
import lib.ys.R;
import lib.ys.adapter.holder.ItemBinder;
import lib.ys.form.BaseItem;
import lib.ys.form.ItemClickListener;
import lib.ys.ui.fragment.BaseActivity2;
import lib.ys.util.view.LayoutParamsFactory;

/**
 * 表单页面(Fragment): 表单项依次排在滚动视图中, 行的持有者由类型参数VH创建
 */
public abstract class BaseForm<T extends BaseItem<T, VH>, VH extends ItemBinder> extends BaseActivity2
        implements ItemClickListener {

    private final List<T> items = new ArrayList<>();
    /**
     * Null until findViews; addItem checks it to decide whether to create the row now or leave it
     * to setViews.
     */
    private LinearLayout itemsLayout;
    private Class<VH> holderClass;

    @Override
    public int getContentViewId() {
        return R.layout.layout_form_items;
    }

    @CallSuper
    @Override
    public void findViews() {
        super.findViews();
        itemsLayout = findView(R.id.base_form_layout_items);
        addExtend((LinearLayout) findView(R.id.base_form_layout_header), createFormHeader());
        addExtend((LinearLayout) findView(R.id.base_form_layout_footer), createFormFooter());
    }

    private void addExtend(LinearLayout layout, View view) {
        // A missing container or a null header or footer view is skipped silently.
        if (layout != null && view != null) {
            layout.addView(view, LayoutParamsFactory.createLinearParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @CallSuper
    @Override
    public void setViews() {
        super.setViews();
        for (int i = 0; i < items.size(); ++i) {
            addItemView(items.get(i), i);
        }
    }

    protected View createFormHeader() {
        return null;
    }

    protected View createFormFooter() {
        return null;
    }

    /**
     * 视图建好前加入的项在setViews中一并显示
     */
    public T addItem(T item) {
        items.add(item);
        if (itemsLayout != null) {
            // The new item's index is its position, so the third item added gets position 2.
            addItemView(item, items.size() - 1);
        }
        return item;
    }

    private void addItemView(final T item, final int position) {
        View view = inflate(item.getLayoutRes());
        itemsLayout.addView(view, LayoutParamsFactory.createLinearParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        fit(view);
        if (holderClass == null) {
            // Looked up only for the first row and cached in holderClass for later rows.
            holderClass = TypeUtils.findSuperclassTypeArgument(getClass(), ItemBinder.class);
        }
        VH holder = RouterFactory.create(holderClass, view);
        view.setOnClickListener(v -> {
            // If the item's handleItemClick returns true the click stops there; otherwise
            // onItemClick gets the position captured when the row was built.
            if (!item.handleItemClick(this, v)) {
                onItemClick(v, position);
            }
        });
        item.bind(holder, position, this);
    }

    public void setItems(List<T> list) {
        items.clear();
        if (itemsLayout != null) {
            // Old rows are removed first so the re-added items aren't shown twice.
            itemsLayout.removeAllViews();
        }
        if (list != null) {
            for (T item : list) {
                addItem(item);
            }
        }
    }

    /**
     * 数据为表单项的列表时重建表单
     */
    public void setData(Object data) {
        if (data instanceof List) {
            // Element types aren't checked here; data that isn't a List leaves the form unchanged.
            setItems((List<T>) data);
        }
    }

    /**
     * payload为related的表单项
     */
    public <I extends T> I getRelatedItem(Object related) {
        for (T item : items) {
            // A null related matches nothing, and the first item whose payload equals it is
            // returned.
            if (related != null && related.equals(item.getPayload())) {
                return (I) item;
            }
        }
        return null;
    }

    public void refreshRelatedItem(Object related) {
        T item = getRelatedItem(related);
        if (item != null) {
            item.refresh();
        }
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        // Returns the live list; adding to it directly bypasses addItem, so no row view is
        // created.
        return items;
    }

    public int getItemCount() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    protected void onItemClick(View v, int position) {
    }

    @Override
    public void onItemClicked(View v, int position, Object payload) {
    }
}
