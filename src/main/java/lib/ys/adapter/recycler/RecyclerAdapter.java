/*
 * Backs a RecyclerView with a plain List. Subclasses give one layout and bind each row, and the
 * holder class is found from the subclass's type arguments and built reflectively. Every list
 * change edits the list and then calls notifyDataSetChanged, so all rows rebind rather than
 * animating. Row taps reach an ItemClickListener set on the row view at bind time, and taps on
 * inner views reach an OnAdapterClickListener through setOnViewClickListener; release drops both
 * listeners.
 */
package lib.ys.adapter.recycler;

import android.database.DataSetObserver;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import lib.app.util.RouterFactory;
import lib.app.util.TypeUtils;
import lib.ys.adapter.AdapterHooks;
import lib.ys.adapter.holder.ItemBinder;
import lib.ys.adapter.listener.OnAdapterClickListener;

/**
 * RecyclerView的适配器: 子类给出行布局与绑定, 行的持有者由类型参数VH创建
 */
public abstract class RecyclerAdapter<T, VH extends ItemBinder> extends RecyclerView.Adapter<VH>
        implements DataAdapter<T>, lib.ys.adapter.base.DataAdapter<T> {

    /**
     * This is the live backing list. setData keeps the caller's list itself rather than a copy, so
     * outside changes show up here, but without a notify.
     */
    private List<T> items = new ArrayList<>();
    /**
     * -1 means no selection. The value is only stored and notified here; binding code reads it
     * through getSelectedPosition.
     */
    private int selectedPosition = -1;
    private boolean emptyShown;
    private ItemClickListener itemClickListener;
    private OnAdapterClickListener clickListener;
    private lib.ys.adapter.decoration.ItemDecoration decoration;
    /**
     * Resolved on the first onCreateViewHolder and reused for every later row.
     */
    private Class<VH> holderClass;

    @LayoutRes
    public abstract int getLayoutRes();

    protected abstract void bindViewHolder(int position, VH holder);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // applies the layout params of the row's root.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(), parent, false);
        if (holderClass == null) {
            // Asks TypeUtils for an ItemBinder type argument of the concrete adapter class.
            // Caching the result in holderClass means this lookup runs only once per adapter.
            holderClass = TypeUtils.findSuperclassTypeArgument(getClass(), ItemBinder.class);
        }
        // The holder is made by RouterFactory from the resolved class and the inflated view, not
        // by a constructor call here.
        return RouterFactory.create(holderClass, view);
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position) {
        // The listener is reset on each bind and reads getAdapterPosition at tap time, so it
        // reports the row's current position, or -1 once the row is gone. itemClickListener is
        // also read at tap time, so a listener set later still works.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        // Subclass binding runs after the click listener is set, so it may replace that listener
        // on the row view.
        bindViewHolder(position, holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setEmptyShown(boolean shown) {
        emptyShown = shown;
    }

    public boolean isEmptyShown() {
        return emptyShown;
    }

    /**
     * 点击行内视图时回调OnAdapterClickListener
     */
    protected void setOnViewClickListener(final int position, View v) {
        // The position is fixed when this is called, so call it on every bind. Each data change
        // here notifies the whole set, which rebinds rows with their current positions.
        v.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onAdapterClick(view, position);
            }
        });
    }

    public void setOnAdapterClickListener(OnAdapterClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getCount() {
        // Same as getItemCount and getDataSize: no header, footer or empty rows are counted.
        return items.size();
    }

    @Override
    public int getDataSize() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions, including -1, return null instead of throwing; for example, with
        // size 3, position 3 gives null.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public void setData(List<T> data) {
        // null becomes a fresh empty list so later add calls never meet null. Non-null data is
        // kept as is.
        items = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public void addData(List<T> data) {
        // A null list is ignored and no notify is sent.
        if (data != null) {
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public void insertItem(int position, T item) {
        // There is no range check: position must be 0..size, or ArrayList throws
        // IndexOutOfBoundsException before any notify.
        items.add(position, item);
        notifyDataSetChanged();
    }

    @Override
    public void insertItems(int position, List<T> data) {
        if (data != null) {
            // position must be 0..size as for insertItem; a null list is ignored without a notify.
            items.addAll(position, data);
            notifyDataSetChanged();
        }
    }

    @Override
    public void removeItem(T item) {
        // Removes the first item equal to the argument, and notifies even when nothing matched.
        items.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public void removeItemAt(int position) {
        // Positions outside 0..size-1 are ignored with no notify.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    public void removeAll() {
        clearItems();
    }

    @Override
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public List<T> getItems() {
        // Returns the live list, so a caller that changes it must call notifyDataSetChanged
        // itself.
        return items;
    }

    public List<T> getData() {
        return items;
    }

    @Override
    public void setSelectedItem(int position) {
        // A full refresh lets both the old and the new selected rows redraw. Any int is accepted,
        // and -1 clears the selection.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void setItemDecoration(lib.ys.adapter.decoration.ItemDecoration decoration) {
        this.decoration = decoration;
    }

    /**
     * DataSetObserver registration does nothing here; only the RecyclerView observer pair below
     * attaches observers.
     */
    @Override
    public void registerDataObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataObserver(DataSetObserver observer) {
    }

    @Override
    public void registerDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Forwards to RecyclerView.Adapter's own registry, so these observers see every
        // notifyDataSetChanged sent above.
        registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterDataObserver(RecyclerView.AdapterDataObserver observer) {
        unregisterAdapterDataObserver(observer);
    }

    @Override
    public void release() {
        // After release, taps are ignored because both click paths check for null. Items and
        // decoration are kept.
        itemClickListener = null;
        clickListener = null;
    }
}
