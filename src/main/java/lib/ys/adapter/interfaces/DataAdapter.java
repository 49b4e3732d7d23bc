/*
 * Declares the list operations that adapters share: replace, append, insert and remove items; read
 * counts and items; mark a selection; and hook observers for both ListView-style and RecyclerView
 * adapters. getCount is the number of rows shown and getDataSize the number of items held, so an
 * implementation may let them differ. release is meant to drop references when the owner goes
 * away.
 */
package lib.ys.adapter.interfaces;

import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import lib.ys.adapter.decoration.ItemDecoration;

/**
 * 列表适配器的数据操作
 */
public interface DataAdapter<T> {

    void setData(List<T> data);

    void addData(List<T> data);

    void addItem(T item);

    void insertItem(int position, T item);

    void insertItems(int position, List<T> items);

    void removeItem(T item);

    void removeItemAt(int position);

    void clearItems();

    List<T> getItems();

    /**
     * 列表显示的条数
     */
    int getCount();

    /**
     * 数据条数
     */
    int getDataSize();

    T getItem(int position);

    boolean isEmpty();

    void setSelectedItem(int position);

    void setItemDecoration(ItemDecoration decoration);

    void notifyDataSetChanged();

    void registerDataObserver(DataSetObserver observer);

    void unregisterDataObserver(DataSetObserver observer);

    void registerDataObserver(RecyclerView.AdapterDataObserver observer);

    void unregisterDataObserver(RecyclerView.AdapterDataObserver observer);

    /**
     * 页面销毁时释放
     */
    void release();
}
