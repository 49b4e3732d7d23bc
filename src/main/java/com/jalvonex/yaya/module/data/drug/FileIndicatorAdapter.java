/*
 * Breadcrumb adapter whose items are single-entry maps from crumb title to fragment. Binding draws
 * each title, marks the crumb at the selected index, and forwards taps to the item click listener.
 * Whenever position 0 is bound, it puts into container resId the fragment of the only crumb, or
 * with several crumbs the fragment of the second-to-last one. The title-only constructor stores
 * null fragments, which the binder skips, so that mode never uses the null manager.
 */
package com.jalvonex.yaya.module.data.drug;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.yaya.base.AbstracRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jx.doctor.App;
import jx.doctor.R;

public class FileIndicatorAdapter extends AbstracRecyclerAdapter<FileIndicatorAdapter.ViewHold, Map<String, Fragment>>{

    private FragmentManager manager;
    private int resId;
    /**
     * -1 matches no position, so no crumb is drawn selected until setSelected is called.
     */
    private int selected = -1;

    public FileIndicatorAdapter(Context context, List<Map<String, Fragment>> list, FragmentManager manager, int resId) {
        super(context, list);
        this.manager = manager;
        this.resId = resId;
    }

    /**
     * Crumbs of titles alone (no fragments), for a screen whose own pager shows the pages
     * (DrugDetailActivity); the selected crumb is drawn selected.
     */
    public FileIndicatorAdapter(List<String> titles) {
        this(App.l(), new ArrayList<>(), null, 0);
        for (String title : titles) {
            addTitle(title);
        }
    }

    public void addTitle(String title) {
        addItem(Collections.singletonMap(title, (Fragment) null));
    }

    /** Keeps the crumbs up to and including index. */
    public void removeAfter(int index) {
        // Example: with five crumbs and index 1, the last three are removed, leaving indexes 0 and
        // 1; an index at or past the end removes nothing.
        while (getList().size() > index + 1) {
            getList().remove(getList().size() - 1);
        }
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public void setLastTitle(String title) {
        // Replaces the last crumb rather than adding one; on an empty list the index is -1 and set
        // throws.
        getList().set(getList().size() - 1, Collections.singletonMap(title, (Fragment) null));
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        // Adapts a BaseQuickAdapter listener; the adapter argument is always null, so such
        // listeners must not use it.
        setOnItemClickListener((view, position) -> listener.onItemClick(null, view, position));
    }

    @Override
    @NonNull
    public FileIndicatorAdapter.ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Type 0, every crumb but the last, uses the right-hand layout; the last crumb uses
        // item_data_indicator.
        if (viewType == 0){
            return new ViewHold(inflate(R.layout.item_data_indicator_right));
        }else {
            return new ViewHold(inflate(R.layout.item_data_indicator));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        Map<String, Fragment> hashMap= getItem(position);
        // Each map holds one entry, so its first key is the crumb title.
        holder.ivTitle.setText(hashMap.keySet().iterator().next());
        holder.ivTitle.setSelected(position == selected);
        holder.ivTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fires the listener inherited from the base adapter, with the position captured
                // at bind time.
                onItemClickListener.onItemClicked(v,position);
            }
        }); //向内部对象增加点击事件

        /** 在第一项绑定时切换显示的Fragment **/
        if (position==0&&getList().size()==1){ //初始情况下,进行显示Fragment
            Fragment f = null;
            // Takes the value of the map's one key; with several keys the last one iterated would
            // win.
            for (String key : getList().get(0).keySet()) {
                f =getList().get(0).get(key);
            }
            if (f!=null) {
                manager.beginTransaction().replace(resId,f).commit();
            }
        }else if (position==0&&getList().size()>1){//显示倒数第二项的Fragment
            Fragment f = null;
            for (String key : getList().get(getList().size() - 2).keySet()) {
                f =getList().get(getList().size() - 2).get(key);
            }
            if (f!=null) {
                manager.beginTransaction().replace(resId,f).commit();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position==getList().size()-1){
            return 1;
        }else{
            return 0;
        }
    }


    public class ViewHold extends RecyclerView.ViewHolder {
        private TextView ivTitle;
        public ViewHold(View itemView) {
            super(itemView);
            ivTitle = (TextView) itemView.findViewById(R.id.item_title);
        }
    }
}
