/* Stand-in for vlayout (com.alibaba.android.vlayout), which no registry serves: only the members the app calls. */
package com.alibaba.android.vlayout;

import android.support.v7.widget.RecyclerView;

/** One RecyclerView adapter made of sub-adapters shown one after the other (the work is done in c_2). */
public class DelegateAdapter extends c_2 {

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        super(layoutManager);
    }

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        super(layoutManager, hasConsistItemType);
    }

    /** A sub-adapter: an ordinary RecyclerView adapter that also names the helper its items are laid out with. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends c_2.a_2<VH> {
    }
}
