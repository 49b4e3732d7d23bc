/*
 * Activity base that lays out form items in a vertical list inside a scroll view, with header and
 * footer areas. Items added before bindViews are queued and inflated in setViews; later items are
 * inflated at once. For each view, a view holder is built by reflection from the VH type argument,
 * and the item is bound to it. Three structures are kept in step: the item list, a payload-to-item
 * map for lookups by data, and a view-to-index map that item clicks read their position from.
 */
package lib.ys.ui.pages.form;

import android.content.Intent;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.ys.R;
import lib.ys.adapter.interfaces.FormItemData;
import lib.ys.form.BaseItem;
import lib.ys.form.ItemClickListener;
import lib.ys.form.ItemFactory;
import lib.ys.ui.pages.BaseActivity;
import lib.app.util.GenericUtil;
import lib.app.util.ReflectUtil;
import lib.ys.util.view.LayoutParamsFactory;
import lib.ys.view.StayScrollView;

/**
 * 表单项容器。
 */
public abstract class FormBase<T extends BaseItem<T, VH>, VH extends FormItemData> extends BaseActivity
		implements ItemFactory, ItemClickListener
{
	/**表单的全部项。*/
	private List<T> items;
	private LinearLayout headerLayout;
	private LinearLayout itemsLayout;
	private LinearLayout footerLayout;
	private StayScrollView scrollView;
	/**用于查找指定项。*/
	private Map<Object, T> itemsById;

	/**
	 * Maps each item view to its index. The click listener reads its position from here, and the
	 * index is renumbered when items are inserted or removed.
	 */
	private Map<View, Integer> viewPositions;
	private View.OnClickListener itemClickListener;
	private List<T> pendingItems;
	/**
	 * Resolved from this class's generic superclass; addItemView instantiates it with each item
	 * view.
	 */
	private Class<VH> viewHolderClass;

	@Override public int getContentViewId()
	{
		return R.layout.layout_form_items;
	}

	@CallSuper
	@Override public void initFields()
	{
		viewHolderClass = GenericUtil.findSuperclassTypeArgument(getClass(), FormItemData.class);
		items = new ArrayList<>();
		viewPositions = new HashMap<>();
		itemsById = new HashMap<>();
		pendingItems = new ArrayList<>();
		// Reads the index when the click happens, so renumbering after inserts and removals is
		// picked up.
		itemClickListener = v -> onItemClick(v, viewPositions.get(v));
	}

	@CallSuper
	@Override public void bindViews()
	{
		super.bindViews();
		headerLayout = (LinearLayout) findView(R.id.base_form_layout_header);
		itemsLayout = (LinearLayout) findView(R.id.base_form_layout_items);
		footerLayout = (LinearLayout) findView(R.id.base_form_layout_footer);
		scrollView = (StayScrollView) findView(R.id.base_form_scroll_view);
		View header;
		// The same local holds the header and then the footer. Each is added full width with
		// wrap-content height, then scaled by fit.
		header = createHeaderView();
		if (header != null)
		{
			headerLayout.addView(header, LayoutParamsFactory.createLinearParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			fit(header);
		}
		header = createFooterView();
		if (header != null)
		{
			footerLayout.addView(header, LayoutParamsFactory.createLinearParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			fit(header);
		}
	}


	@CallSuper
	@Override public void setViews()
	{
		// Queued items are appended in order, and getLastIndex after the add gives the new item's
		// index. For example, the third queued item is placed when the size is 3, at index 2.
		for (T item : pendingItems)
		{
			items.add(item);
			Object data = item.getPayload();
			if (data != null)
			{
				itemsById.put(data, item);
			}
			addItemView(item, getLayoutInflater().inflate(item.getLayoutRes(), null), getLastIndex());
		}
		// Lets the scroll view's parent take focus ahead of the form fields inside it.
		ViewParent parent = scrollView.getParent();
		ViewGroup vg = (ViewGroup) parent;
		vg.setFocusable(true);
		vg.setFocusableInTouchMode(true);
		vg.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		super.setViews();
	}

	protected void addHeader(View header)
	{
		headerLayout.addView(header);
	}

	protected void addHeaderAt(View header, int index)
	{
		headerLayout.addView(header, index);
	}

	protected void showHeader()
	{
		showView(headerLayout);
	}

	protected void hideHeader()
	{
		goneView(headerLayout);
	}

	protected View createHeaderView()
	{
		return null;
	}

	protected View createFooterView()
	{
		return null;
	}

	private void addItemView(T item, View view, int index)
	{
		if (view == null)
		{
			return;
		}
		itemsLayout.addView(view, index, LayoutParamsFactory.createLinearParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		fit(view);
		// If no holder can be made, the view stays in the layout but gets no click listener, no
		// index entry and no bind.
		FormItemData holder = ReflectUtil.newInstance(viewHolderClass, view);
		if (holder == null)
			return;
		view.setOnClickListener(itemClickListener);
		viewPositions.put(view, index);
		item.bind((VH) holder, index, this);
	}

	protected int getItemCount()
	{
		return items == null ? 0 : items.size();
	}

	protected boolean isEmpty()
	{
		return getItemCount() == 0;
	}

	/**
	 * Clamped at 0, so an empty form gives 0 rather than -1.
	 */
	protected int getLastIndex()
	{
		int lastIndex = getItemCount() - 1;
		return lastIndex < 0 ? 0 : lastIndex;
	}

	/**
	 * 由实体对象查找表单项。
	 */
	@Override
	public T createFromData(Object data)
	{
		// Looks up by payload, so of two items with equal payloads only the one added later can be
		// found.
		return itemsById.get(data);
	}

	@Override
	public T createForType(int position)
	{
		// Returns the existing item at that index; nothing is created.
		return items.get(position);
	}

	protected List<T> getItems()
	{
		return items;
	}

	@Override
	protected final View getHeaderView()
	{
		return headerLayout;
	}

	@Override
	protected final View getFooterView()
	{
		return footerLayout;
	}

	/**
	 * 设置表单数据源。
	 */
	public void setItems(List<T> items)
	{
		// Empties the list, the queue and the views, then re-adds each item through addItem; if
		// the layout is not bound yet, the items go to the queue.
		this.items.clear();
		pendingItems.clear();
		clearItems();
		Observable.fromIterable(items).subscribe(item ->
		{
			addItem(item);
		});
	}

	/**
	 * 添加表单项。
	 */
	public final T addItem(T item)
	{
		return addItemAt(item, getItemCount());
	}

	public final T addItemAt(T item, int index)
	{
		// A null item, or one whose layout resource is not positive, is returned unchanged and
		// never added.
		if (item == null || item.getLayoutRes() <= 0)
			return item;
		item.target(this);
		// Before bindViews the item is only queued, and setViews places it.
		if (itemsLayout == null)
		{
			pendingItems.add(item);
			return item;
		}
		items.add(index, item);
		Object data = item.getPayload();
		if (data != null)
		{
			itemsById.put(data, item);
		}
		addItemView(item, inflate(item.getLayoutRes(), (ViewGroup) null), index);
		// Renumbers every view after the insert. For example, inserting at 1 into a form of 3
		// moves the views at 1 and 2 to 2 and 3.
		updateViewPositions();
		return item;
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The request code doubles as the item index, so an item that starts an activity must use
		// its own position as the request code. Only RESULT_OK with an index inside the form is
		// routed.
		if (resultCode == RESULT_OK && requestCode < getItemCount())
		{
			T item = createForType(requestCode);
			item.onActivityResult(requestCode, resultCode, data);
			showItem(requestCode);
		}
	}

	protected void showItem(int index)
	{
		T item = createForType(index);
		item.refresh();
	}

	protected void showItemById(Object data)
	{
		T item = createFromData(data);
		if (item != null)
			item.refresh();
	}

	protected void showItems(T... items)
	{
		for (T item : items)
			item.refresh();
	}

	protected void resumeItem(int index)
	{
		T item = createForType(index);
		item.hide();
	}

	protected void pauseItem(int index)
	{
		T item = createForType(index);
		item.show();
	}

	protected void resumeItems(T... items)
	{
		for (T item : items)
			item.hide();
	}

	protected void pauseItems(T... items)
	{
		for (T item : items)
			item.show();
	}

	protected void resumeItemById(Object data)
	{
		T item = createFromData(data);
		if (item != null)
			item.hide();
	}

	protected void pauseItemById(Object data)
	{
		T item = createFromData(data);
		if (item != null)
			item.show();
	}

	protected void removeItem(T item)
	{
		int index = items.indexOf(item);
		if (index < 0)
			return;
		items.remove(index);
		Object data = item.getPayload();
		if (data != null)
			itemsById.remove(data);
		// The view is taken at the item's list index, which relies on views and items having been
		// inserted at matching positions.
		View view = itemsLayout.getChildAt(index);
		itemsLayout.removeViewAt(index);
		viewPositions.remove(view);
		updateViewPositions();
	}

	private void updateViewPositions()
	{
		// Only views that received a holder are in the map; each takes its current child index.
		for (int i = 0; i < itemsLayout.getChildCount(); i++)
		{
			View child = itemsLayout.getChildAt(i);
			if (viewPositions.containsKey(child))
				viewPositions.put(child, i);
		}
	}

	protected void removeItemAt(int index)
	{
		removeItem(items.get(index));
	}

	public void clearItems()
	{
		items.clear();
		itemsById.clear();
		viewPositions.clear();
		itemsLayout.removeAllViews();
	}

	protected VH getViewHolder(int position)
	{
		return createForType(position).getViewHolder();
	}

	protected VH getViewHolderById(Object data)
	{
		return createFromData(data).getViewHolder();
	}

	public void resetScroll()
	{
		scrollView.scrollTo(0, 0);
	}

	/**
	 * 滚动至顶端。
	 */
	public void scrollToTop()
	{
		postRunnable((Runnable) () -> scrollView.fullScroll(View.FOCUS_UP));
	}

	/**
	 * 滚动至底部。
	 */
	public void scrollToBottom()
	{
		postRunnable((Runnable) () -> scrollView.fullScroll(View.FOCUS_DOWN));
	}

	/**
	 * 先由表单项自身处理点击，未处理时交给{@link #onItemAdded(View, int)}。
	 * @param position 所有的项，索引都在同一队列。
	 */
	protected final void onItemClick(View v, int position)
	{
		// The item handles the click first; onItemAdded runs only when handleItemClick returns
		// false.
		T item = createForType(position);
		if (!item.handleItemClick(this, v))
		{
			onItemAdded(v, position);
		}
	}

	/**
	 * 点击表单项(点击的是表单项的视图)。
	 */
	@Override
	public final void onItemClicked(View view, int position, Object data)
	{
		onItemBound(view, position, data);
	}

	protected boolean areAllItemsChecked()
	{
		// An empty form counts as not all checked; otherwise every item's isSelectable must be
		// true.
		if (isEmpty())
			return false;
		for (T item : getItems())
		{
			if (!item.isSelectable())
				return false;
		}
		return true;
	}

	protected void setScrollBackground(@ColorInt int backgroundColor)
	{
		scrollView.setBackgroundColor(backgroundColor);
	}

	/**
	 * 设置滚动监听，用于fade滚动。
	 *
	 * @param threshold          临界点，滚动到此值，整个效果达到最大。
	 * @param view               header或footer。
	 * @param headerOrFooterFlag 为0时改变背景透明度，否则改变视图透明度。
	 */
	private void setupScrollFade(View view, int headerOrFooterFlag, int threshold)
	{
		scrollView.setOnScrollListener((l, t, oldl, oldt) ->
		{
			// With flag 0, only the background alpha changes, scaled to 0..255; otherwise the
			// whole view's alpha changes. For example, with a threshold of 400, a scroll of 100
			// gives 0.25, which is background alpha 63.
			float alpha = computeAlpha(t, threshold);
			if (headerOrFooterFlag == 0)
				view.getBackground().setAlpha((int) (alpha * 255.0F));
			else
				view.setAlpha(alpha);
		});
	}

	/**
	 * 对滚动视图中的header或footer设置滚动透视渐变效果。
	 * 监听滚动事件，达到临界点，整个效果达到最大。
	 * @param threshold          临界点，减去视图高度后为实际的临界值。
	 * @param view               header或footer。
	 * @param headerOrFooterFlag 为0时改变背景透明度，否则改变视图透明度。
	 */
	protected void applyScrollFade(int threshold, View view, int headerOrFooterFlag)
	{
		int viewHeight;
		// A view with no height yet that is not gone waits for a pre-draw pass that reports a
		// height, and the listener then removes itself. The threshold used is the given one minus
		// the height; for example, 500 with a 120 header gives 380.
		if ((viewHeight = view.getHeight()) == 0 && view.getVisibility() != View.GONE)
		{
			addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
			{
				@Override public boolean onPreDraw()
				{
					int h = view.getHeight();
					if (h == 0)
						return true;
					int t = threshold - h;
					setupScrollFade(view, headerOrFooterFlag, t);
					FormBase.this.removeOnPreDrawListener(this);
					return true;
				}
			});
		}
		else
		{
			setupScrollFade(view, headerOrFooterFlag, threshold - viewHeight);
		}
	}

	@Override protected void onDestroy()
	{
		super.onDestroy();
		if (itemsById != null)
		{
			itemsById.clear();
			itemsById = null;
		}
		if (viewPositions != null)
		{
			viewPositions.clear();
			viewPositions = null;
		}
		if (items != null)
		{
			items.clear();
			items = null;
		}
		if (pendingItems != null)
		{
			pendingItems.clear();
			pendingItems = null;
		}
	}

	private float computeAlpha(float scrollY, float threshold)
	{
		// Ratio of scroll offset to threshold, capped at 1; for example, 190 of 380 gives 0.5.
		float alpha = scrollY / threshold;
		return alpha > 1.0F ? 1.0F : alpha;
	}

	/**
	 * 表单项未自行处理点击时调用。
	 *
	 * @param position 所有的项，索引都在同一队列。
	 */
	protected void onItemAdded(View v, int position)
	{

	}

	protected void onItemBound(View view, int position, Object data)
	{

	}
}
