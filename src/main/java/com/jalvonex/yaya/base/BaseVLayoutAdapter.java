/*
 * Base adapter for one section of a vlayout DelegateAdapter. It hands back the LayoutHelper given
 * at construction to place its items, and it reports a fixed item count instead of one taken from
 * a list. Subclasses create and bind BaseVLayoutViewHolder rows and call the stored click and
 * long-click listeners themselves.
 */
package com.jalvonex.yaya.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;

public abstract class BaseVLayoutAdapter extends DelegateAdapter.Adapter<BaseVLayoutAdapter.BaseVLayoutViewHolder> {
    public Context mContext;
    public LayoutHelper mLayoutHelper;
    /**
     * getItemCount reads this directly, so after setting a new value a notify call is needed
     * before RecyclerView shows the change.
     */
    public int mCount = 0;
    public VirtualLayoutManager.LayoutParams mLayoutParams;

    public BaseVLayoutAdapter(Context context, LayoutHelper layoutHelper, int count,
                              @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        mCount = count;
        mLayoutParams = layoutParams;
    }

    public BaseVLayoutAdapter(Context context, LayoutHelper layoutHelper, int count) {
        // Defaults to rows as wide as the parent and 300 pixels high.
        this(context, layoutHelper, count, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
    }

    public BaseVLayoutAdapter(Context context, LayoutHelper layoutHelper, @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
        // Starts with zero items; nothing is shown until mCount is raised.
        this(context, layoutHelper, 0, layoutParams);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    public static class BaseVLayoutViewHolder extends RecyclerView.ViewHolder {
        public BaseVLayoutViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Null until set, so a subclass has to check it before calling onItemClick.
     */
    public OnRecyclerViewItemClickListener mRecyclerViewItemClickListener;

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener recyclerViewItemClickListener) {
        mRecyclerViewItemClickListener = recyclerViewItemClickListener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public OnRecyclerViewItemLongClickListener mRecyclerViewItemLongClickListener;

    public void setOnRecyclerViewItemLongClickListener(OnRecyclerViewItemLongClickListener recyclerViewItemLongClickListener) {
        mRecyclerViewItemLongClickListener = recyclerViewItemLongClickListener;
    }

    public interface OnRecyclerViewItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

}
