/*
 * Adapts a list of groups, each holding its own children, to an expandable list view, and also
 * answers the library's flat adapter calls from the same group list. Subclasses give one layout
 * for group rows and one for child rows, then fill a reused or newly inflated view in bindGroup or
 * bindChild. After that, the base class hangs the current click listener on the view. Each data
 * method that changes the group list ends with notifyDataSetChanged so the list redraws. Ids are
 * positions, not item identity.
 */
package jx.doctor.adapter;

import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

import jx.doctor.model.GroupModel;
import lib.ys.adapter.decoration.ItemDecoration;
import lib.ys.adapter.expandable.ExpandableAdapter;
import lib.ys.adapter.listener.OnChildClickListener;
import lib.ys.adapter.listener.OnGroupClickListener;

/**
 * An expandable list of {@link GroupModel} groups and their children, one layout each for a group
 * and a child row.
 */
public abstract class GroupAdapter<G extends GroupModel<C>, C> extends BaseExpandableListAdapter
        implements ExpandableAdapter<G, C> {

    /**
     * Holds the list given to setData itself, not a copy, so later adds and removes also change
     * the caller's list; setData turns null into an empty list.
     */
    private List<G> groups = new ArrayList<>();
    private OnGroupClickListener groupClickListener;
    private OnChildClickListener childClickListener;

    protected abstract int getGroupLayoutRes();

    protected abstract int getChildLayoutRes();

    protected abstract void bindGroup(int groupPosition, View view);

    protected abstract void bindChild(int groupPosition, int childPosition, View view);

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses convertView when the list offers one, so bindGroup must set every part of the
        // view it shows; a fresh view is inflated against parent without being attached to it.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(getGroupLayoutRes(), parent, false);
        bindGroup(groupPosition, view);
        if (groupClickListener != null) {
            view.setOnClickListener(v -> groupClickListener.onGroupClick(groupPosition, v));
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(getChildLayoutRes(), parent, false);
        bindChild(groupPosition, childPosition, view);
        if (childClickListener != null) {
            view.setOnClickListener(v -> childClickListener.onChildClick(groupPosition, childPosition, v));
        }
        return view;
    }

    @Override
    public G getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChild(childPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getChildCount();
    }

    /**
     * Ids are plain positions, and a child's id repeats across groups (child 0 of every group is
     * 0), which is why hasStableIds reports false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void setOnGroupClickListener(OnGroupClickListener listener) {
        groupClickListener = listener;
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener listener) {
        childClickListener = listener;
    }

    // <editor-fold desc="the groups as data">

    @Override
    public void setData(List<G> data) {
        groups = data == null ? new ArrayList<G>() : data;
        notifyDataSetChanged();
    }

    @Override
    public void addData(List<G> data) {
        // A null batch is ignored without a redraw; an empty one still triggers
        // notifyDataSetChanged.
        if (data != null) {
            groups.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public void addItem(G item) {
        groups.add(item);
        notifyDataSetChanged();
    }

    @Override
    public void insertItem(int position, G item) {
        groups.add(position, item);
        notifyDataSetChanged();
    }

    @Override
    public void insertItems(int position, List<G> items) {
        groups.addAll(position, items);
        notifyDataSetChanged();
    }

    @Override
    public void removeItem(G item) {
        // Removes the first group that equals item; if none matches, the list is unchanged but the
        // view is still told to redraw.
        groups.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public void removeItemAt(int position) {
        groups.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void clearItems() {
        groups.clear();
        notifyDataSetChanged();
    }

    @Override
    public List<G> getItems() {
        // Returns the live list, so changes made through it are not shown until a data method
        // calls notifyDataSetChanged.
        return groups;
    }

    @Override
    public int getCount() {
        // getCount, getDataSize and getItem count and index groups only; children are reached
        // through getChildrenCount and getChild.
        return groups.size();
    }

    @Override
    public int getDataSize() {
        return groups.size();
    }

    @Override
    public G getItem(int position) {
        return groups.get(position);
    }

    @Override
    public boolean isEmpty() {
        return groups.isEmpty();
    }

    @Override
    public void setSelectedItem(int position) {
    }

    @Override
    public void setItemDecoration(ItemDecoration decoration) {
    }

    @Override
    public void registerDataObserver(DataSetObserver observer) {
        registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataObserver(DataSetObserver observer) {
        unregisterDataSetObserver(observer);
    }

    @Override
    public void registerDataObserver(RecyclerView.AdapterDataObserver observer) {
    }

    @Override
    public void unregisterDataObserver(RecyclerView.AdapterDataObserver observer) {
    }

    @Override
    public void release() {
        // Clears in place without notifying, which also empties a list the caller handed to
        // setData.
        groups.clear();
    }

    // </editor-fold>
}
