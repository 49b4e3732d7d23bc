/* Stand-in for vlayout (com.alibaba.android.vlayout), which no registry serves: only the members the app calls. */
package com.alibaba.android.vlayout;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One RecyclerView adapter made of sub-adapters shown one after the other: positions and view types are mapped to
 * the sub-adapter that owns them, and a change in any sub-adapter refreshes the whole.
 */
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A sub-adapter: an ordinary RecyclerView adapter that also names the helper its items are laid out with. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

        /**
         * Nothing in this stub calls this method, so a sub-adapter's helper has no effect on
         * layout; vlayout's DelegateAdapter collects these helpers and hands them to its
         * VirtualLayoutManager, which places each range of items by its helper.
         */
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final VirtualLayoutManager layoutManager;
    private final boolean hasConsistItemType;
    private final List<Adapter> adapters = new ArrayList<>();
    private final Map<Adapter, RecyclerView.AdapterDataObserver> observers = new HashMap<>();
    /** Combined view type -> {adapter index, the adapter's own type}. */
    private final Map<Integer, int[]> types = new HashMap<>();
    private final Map<Long, Integer> typeIds = new HashMap<>();

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        this(layoutManager, false);
    }

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        this.layoutManager = layoutManager;
        this.hasConsistItemType = hasConsistItemType;
    }

    /** Replaces the sub-adapters. */
    public void setAdapters(List<? extends Adapter> list) {
        for (Map.Entry<Adapter, RecyclerView.AdapterDataObserver> e : observers.entrySet()) {
            e.getKey().unregisterAdapterDataObserver(e.getValue());
        }
        observers.clear();
        adapters.clear();
        types.clear();
        typeIds.clear();
        if (list != null) {
            for (Adapter adapter : list) {
                addAdapter(adapter);
            }
        }
        notifyDataSetChanged();
    }

    public void addAdapter(Adapter adapter) {
        adapters.add(adapter);
        if (!observers.containsKey(adapter)) {
            // Any change in a sub-adapter becomes a full notifyDataSetChanged of the whole list
            // here, whereas vlayout forwards the changed range, shifted by the sub-adapter's start
            // position.
            RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            };
            adapter.registerAdapterDataObserver(observer);
            observers.put(adapter, observer);
        }
        notifyDataSetChanged();
    }

    /** {adapter index, position inside it}, or null past the end. */
    private int[] find(int position) {
        int start = 0;
        for (int i = 0; i < adapters.size(); i++) {
            int count = adapters.get(i).getItemCount();
            if (position < start + count) {
                return new int[]{i, position - start};
            }
            start += count;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        int total = 0;
        for (Adapter adapter : adapters) {
            total += adapter.getItemCount();
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = find(position);
        if (at == null) {
            return -1;
        }
        int own = adapters.get(at[0]).getItemViewType(at[1]);
        int owner = hasConsistItemType ? 0 : at[0];
        long key = ((long) owner << 32) | (own & 0xffffffffL);
        Integer id = typeIds.get(key);
        if (id == null) {
            id = hasConsistItemType ? own : typeIds.size();
            typeIds.put(key, id);
            types.put(id, new int[]{at[0], own});
        }
        return id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int[] type = types.get(viewType);
        return adapters.get(type[0]).onCreateViewHolder(parent, type[1]);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = find(position);
        if (at != null) {
            adapters.get(at[0]).onBindViewHolder(holder, at[1]);
        }
    }
}
