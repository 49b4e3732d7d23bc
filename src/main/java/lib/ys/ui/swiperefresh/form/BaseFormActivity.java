/*
 * Builds a vertical form in a scroll view, with optional header and footer views around a list of
 * items. Each item is inflated from its own layout and bound through an ItemBinder made from
 * getBinderClass. Subclasses register items with addItem after initData and before setViews.
 * setViews then gives each item its own container and, when the item has children, adds a child
 * layout that starts hidden while shouldHideChildren returns true. Maps relate views, positions,
 * keys and layouts so clicks and activity results can be routed back by index, and request codes
 * pack those indexes in their bits.
 */
package lib.ys.ui.swiperefresh.form;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.ys.R;
import lib.ys.adapter.data.FormItemData;
import lib.ys.adapter.holder.ItemBinder;
import lib.ys.form.ItemClickListener;
import lib.ys.form.item.FormChild;
import lib.ys.form.item.FormItem;
import lib.ys.form.item.FormItemContainer;
import lib.ys.ui.fragment.BaseActivity2;
import lib.app.util.RouterFactory;
import lib.ys.util.view.LayoutParamsFactory;

/**
 * |HEADER|
 * |ITEMS|
 * |FOOTER|
 * <p>
 * node as NO.ID
 */
public abstract class BaseFormActivity<T extends FormItem> extends BaseActivity2 implements
        FormItemContainer, ItemClickListener {

    /**
     * Maps each bound item root view to its position; ClickListener reads it to call onItemClick.
     */
    private HashMap<View, Integer> viewToPosition;
    private HashMap<Object, T> keyToItem;
    /**
     * Layout resource chosen per item in addItem and inflated in addItemView.
     */
    private HashMap<T, Integer> itemToLayoutRes;
    /**
     * Checked first on every click; a view found here is treated as a child click.
     */
    private HashMap<View, FormChild> viewToChild;
    private HashMap<FormChild, Integer> childToIndex;
    private HashMap<Serializable, FormChild> keyToChild;
    private List<T> items;
    /**
     * Child layouts keyed by item position, present only for items that have children and whose
     * view was added; the show and hide methods look up here.
     */
    private HashMap<Integer, View> groupLayouts;

    private LinearLayout itemsLayout, headerLayout, footerLayout;
    private ScrollView scrollView;
    private BaseFormActivity<T>.ClickListener clickListener;

    @Override
    public int getContentViewId() {
        return R.layout.layout_form_items;
    }

    @CallSuper
    @Override
    public void initData() {
        viewToPosition = new HashMap<>();
        items = new ArrayList<>();
        itemToLayoutRes = new HashMap<>();
        keyToItem = new HashMap<>();
        viewToChild = new HashMap<>();
        childToIndex = new HashMap<>();
        keyToChild = new HashMap<>();
        groupLayouts = new HashMap<>();
        clickListener = new ClickListener();
    }


    @CallSuper
    @Override
    public void findViews() {
        super.findViews();
        headerLayout = (LinearLayout) this.findView(R.id.base_form_layout_header);
        itemsLayout = (LinearLayout) this.findView(R.id.base_form_layout_items);
        footerLayout = (LinearLayout) this.findView(R.id.base_form_layout_footer);
        scrollView = (ScrollView) this.findView(R.id.base_form_scroll_view);
        View header = getHeaderView();
        if (header != null) {
            headerLayout
                    .addView(header, LayoutParamsFactory.createLinearParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT));
        }
        View footer = getFooterView();
        if (footer != null) {
            footerLayout
                    .addView(footer, LayoutParamsFactory.createLinearParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT));
        }
    }

    @CallSuper
    @Override
    public void setViews() {
        // A container is added for every item before inflation, even when inflation or binding
        // later fails, so the n-th container in itemsLayout belongs to item n.
        for (int n = 0; n < items.size(); n++) {
            LinearLayout itemContainer = new LinearLayout(getActivity());
            itemContainer.setOrientation(LinearLayout.VERTICAL);
            itemsLayout.addView(itemContainer,
                    LayoutParamsFactory.createLinearParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT));

            T item = getItem(n);
            boolean added = addItemView(item, itemContainer, n);
            // A failed inflation or a null binder also skips that item's children.
            if (!added) {
                continue;
            }
            List<FormChild> childs = item.getChildren();
            if (childs == null || childs.isEmpty()) {
                continue;
            }
            LinearLayout childLayout = new LinearLayout(getActivity());
            childLayout.setOrientation(LinearLayout.VERTICAL);
            itemContainer.addView(childLayout,
                    LayoutParamsFactory.createLinearParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT));
            groupLayouts.put(n, childLayout);
            for (int m = 0; m < childs.size(); m++) {
                FormChild child = childs.get(m);
                addChildView(child, childLayout, n, m);
            }
            // Children start gone by default; showGroup or showAllGroups reveal them later.
            if (shouldHideChildren()) {//make it default gone
                goneView(childLayout);
            }
        }
        super.setViews();
    }

    private boolean addItemView(T t, ViewGroup viewGroup, int n) {
        Integer layoutId = itemToLayoutRes.get(t);
        // The layout id comes from addItem; inflating with a null parent leaves sizing to the
        // params given in addView.
        View itemLayout = inflate(layoutId, (ViewGroup) null);
        if (itemLayout == null) {
            return false;
        }
        viewGroup.addView(itemLayout,
                LayoutParamsFactory.createLinearParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
        Class<? extends ItemBinder> binder = getBinderClass();
        // A null binder leaves the inflated view in place but unbound, unclickable and missing
        // from viewToPosition.
        ItemBinder binderObject = RouterFactory.create(binder, itemLayout);
        if (binderObject == null) {
            return false;
        }
        t.bind(binderObject, n, this);
        // The tag keeps the binder with its view, and the position entry lets ClickListener
        // recover the item index.
        itemLayout.setTag(binderObject);
        itemLayout.setOnClickListener(clickListener);
        viewToPosition.put(itemLayout, n);
        return true;
    }

    protected int getItemCount() {
        return items.size();
    }

    protected HashMap<Object, T> getKeyToItemMap() {
        return keyToItem;
    }

    protected HashMap<Serializable, FormChild> getKeyToChildMap() {
        return keyToChild;
    }

    protected T getItem(Object key) {
        return keyToItem.get(key);
    }

    protected FormChild getChild(Serializable key) {
        return keyToChild.get(key);
    }

    /**
     * An int argument selects this lookup by list position; a Serializable or other object selects
     * getItem(Object) and its lookup by key.
     */
    protected T getItem(int n) {
        return items.get(n);
    }

    protected List<T> getItems() {
        return items;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (keyToItem != null) {
            keyToItem.clear();
            keyToItem = null;
        }
        if (itemToLayoutRes != null) {
            itemToLayoutRes.clear();
            itemToLayoutRes = null;
        }
        if (viewToPosition != null) {
            viewToPosition.clear();
            viewToPosition = null;
        }
        if (viewToChild != null) {
            viewToChild.clear();
            viewToChild = null;
        }
        if (keyToChild != null) {
            keyToChild.clear();
            keyToChild = null;
        }
        if (childToIndex != null) {
            childToIndex.clear();
            childToIndex = null;
        }
        if (items != null) {
            items.clear();
            items = null;
        }
    }

    @SuppressWarnings("unchecked")
    protected void addItem(T t, int itemLayoutRes, Serializable nodeId, boolean dynamic) {
        // Null items and non-positive layout ids are dropped without notice. A repeated nodeId
        // replaces the earlier key mapping, but the item is still appended to the list.
        if (t != null && itemLayoutRes > 0) {
            items.add(t);
            itemToLayoutRes.put(t, itemLayoutRes);
            keyToItem.put(nodeId, t);
            List<FormChild> childs = t.getChildren();
            if (childs == null || childs.isEmpty()) {
                return;
            }
            for (int n = 0; n < childs.size(); n++) {
                FormChild child = childs.get(n);
            }
        }
    }

    protected abstract Class<? extends ItemBinder> getBinderClass();

    private <CHILD extends FormChild> CHILD addChildView(CHILD child, LinearLayout childLayout, int n, int m) {
        return null;
    }

    protected abstract void onChildClick(int parentIndex, int childIndex);

    protected abstract void onItemClick(int n);

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, cancellations included, are dropped before decoding.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Odd codes are item requests with the item index in bits 1 to 8; for example 7 gives item
        // (7>>1)&0xff = 3. Even codes also carry a child index in bits 9 to 16; for example 1034
        // gives item (1034>>1)&0xff = 5 and child (1034>>9)&0xff = 2.
        if ((requestCode & 1) == 1) { //item request id
            int itemIndex = (requestCode >> 1) & 0xff;
            T item = getItem(itemIndex);
            // The item receives its own index in the request code argument, while a child below
            // receives the full packed code.
            item.onActivityResult(itemIndex, resultCode, data);
            refreshItem(itemIndex);
        } else {
            int index = requestCode >> 1;
            int itemIndex = index & 0xff;
            index = requestCode >> 9;
            int childIndex = index & 0xff;
            List<FormChild> childs = getItem(itemIndex).getChildren();
            FormChild child = childs.get(childIndex);
            child.onActivityResult(requestCode, resultCode, data);
            child.refresh();
        }
    }

    protected void refreshItem(int n) {
        getItem(n).refresh();
    }

    /**
     * Looks up by key, so an unknown key is ignored instead of failing.
     */
    protected void refreshItem(Serializable key) {
        T item = getItem(key);
        if (item != null) {
            item.refresh();
        }
    }

    protected FormItemData getItemData(int n) {
        T item = getItem(n);
        return item.getData();
    }

    protected FormItemData getItemData(Serializable key) {
        T item = getItem(key);
        return item.getData();
    }

    public void scrollToBottom() {
        // The Handler uses the current thread's looper, and posting defers the scroll until queued
        // layout work has run, so the full content height is known.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    /**
     * The argument is an item position; items without a child layout have no entry and are
     * skipped.
     */
    protected void showGroup(int group) {
        View groupLayout = groupLayouts.get(group);
        if (groupLayout != null) showView(groupLayout);
    }

    protected void hideGroup(int group) {
        View groupLayout = groupLayouts.get(group);
        if (groupLayout != null) goneView(groupLayout);
    }

    protected void showAllGroups() {
        for (int i = 0; i < items.size(); i++) {
            View groupLayout = groupLayouts.get(i);
            if (groupLayout != null) showView(groupLayout);
        }
    }

    protected void hideAllGroups() {
        for (int i = 0; i < items.size(); i++) {
            View groupLayout = groupLayouts.get(i);
            if (groupLayout != null) goneView(groupLayout);
        }
    }

    /**
     * Returning true makes every child group start gone.
     */
    protected boolean shouldHideChildren() {
        return true;
    }


    @Override
    public void onViewClick(View v, int parentIndex, int childIndex) {

    }

    @Override
    public void onItemClicked(View v, int n, Object extra) {

    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (viewToChild.get(v) instanceof FormChild) {
                FormChild child = viewToChild.get(v);
                onChildClick(child.getParentIndex(), child.getChildIndex());
            } else {
                // Item roots get this listener only in addItemView, right after being put in
                // viewToPosition, so the lookup finds their position.
                int n = viewToPosition.get(v);
                onItemClick(n);
            }
        }

    }

}
