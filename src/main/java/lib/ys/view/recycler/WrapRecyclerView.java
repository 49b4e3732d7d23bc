/*
 * RecyclerView that shows header views above, and footer views below, the rows of the adapter
 * given to setAdapter. setAdapter keeps that adapter as the inner one and installs a WrapAdapter,
 * whose positions run headers first, then inner rows, then footers. Header and footer rows get
 * negative view types derived from their index, and their views are placed inside FrameLayout
 * holders. Changes to the header or footer lists, and every change the inner adapter reports, end
 * in a full refresh of the wrapper.
 */
package lib.ys.view.recycler;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加头部与底部视图的RecyclerView: 设置的适配器被包在内层, 头部与底部各占一行
 */
public class WrapRecyclerView extends RecyclerView {

    /**
     * Header types count down from -1000 and footer types from -2000. The inner adapter must use
     * view types above -1000, since any type at or below that is read as a header or footer.
     */
    private static final int TYPE_HEADER_BASE = -1000;
    private static final int TYPE_FOOTER_BASE = -2000;

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private Adapter innerAdapter;
    private WrapAdapter wrapAdapter;

    public WrapRecyclerView(Context context) {
        this(context, null);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old wrapper's observer is taken off the old inner adapter, so that adapter no longer
        // refreshes this view.
        if (wrapAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(wrapAdapter.observer);
        }
        innerAdapter = adapter;
        // A null adapter leaves no wrapper; until an adapter is set, header and footer changes
        // only update the lists.
        wrapAdapter = adapter == null ? null : new WrapAdapter();
        super.setAdapter(wrapAdapter);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyWrap();
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyWrap();
    }

    public void removeHeaderAt(int index) {
        if (index >= 0 && index < headers.size()) {
            headers.remove(index);
            notifyWrap();
        }
    }

    public void removeFooterAt(int index) {
        if (index >= 0 && index < footers.size()) {
            footers.remove(index);
            notifyWrap();
        }
    }

    public int getHeadersCount() {
        return headers.size();
    }

    public <T extends View> T findHeaderView(@IdRes int id) {
        return find(headers, id);
    }

    public <T extends View> T findFooterView(@IdRes int id) {
        return find(footers, id);
    }

    public <T extends View> T findViewInHeaders(@IdRes int id) {
        return findHeaderView(id);
    }

    public <T extends View> T findViewInFooters(@IdRes int id) {
        return findFooterView(id);
    }

    /**
     * Searches each view's own tree in list order and returns the first match, or null. The result
     * is cast to whatever T the caller expects.
     */
    private static <T extends View> T find(List<View> views, int id) {
        for (View v : views) {
            View found = v.findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }

    /**
     * 第一个可见行的位置(含头部), 非线性布局时为0
     */
    public int getFirstVisiblePosition() {
        // Positions include header rows; for example, with two headers the first inner row is
        // position 2.
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        }
        return 0;
    }

    private void notifyWrap() {
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        private AdapterDataObserver observer;

        WrapAdapter() {
            // Ranged inner changes are not shifted by the header count. Each one becomes a full
            // notifyDataSetChanged on the wrapper instead.
            innerAdapter.registerAdapterDataObserver(observer = new AdapterDataObserver() {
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
            });
        }

        @Override
        public int getItemCount() {
            return headers.size() + innerAdapter.getItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                // Example with 2 headers, 5 inner rows and 1 footer: position 1 gives type -1001,
                // positions 2 to 6 give the types of inner rows 0 to 4, and position 7 gives
                // -2000.
                return TYPE_HEADER_BASE - position;
            }
            int inner = position - headers.size();
            if (inner < innerAdapter.getItemCount()) {
                return innerAdapter.getItemViewType(inner);
            }
            return TYPE_FOOTER_BASE - (inner - innerAdapter.getItemCount());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Reverses the mapping: -1001 falls in (-2000, -1000] and selects header 1, while
            // -2000 selects footer 0. Only other types reach the inner adapter.
            if (viewType <= TYPE_HEADER_BASE && viewType > TYPE_FOOTER_BASE) {
                return holderFor(headers.get(TYPE_HEADER_BASE - viewType));
            }
            if (viewType <= TYPE_FOOTER_BASE) {
                return holderFor(footers.get(TYPE_FOOTER_BASE - viewType));
            }
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }

        private ViewHolder holderFor(View view) {
            FrameLayout frame = new FrameLayout(getContext());
            // A view can have only one parent, so it is detached from any earlier holder before
            // going into the new frame.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            frame.addView(view);
            frame.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new ViewHolder(frame) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int inner = position - headers.size();
            if (inner < 0) {
                // Header and footer holders are recycled by type, so attach makes sure the frame
                // holds this position's view.
                attach(holder, headers.get(position));
            } else if (inner < innerAdapter.getItemCount()) {
                innerAdapter.onBindViewHolder(holder, inner);
            } else {
                attach(holder, footers.get(inner - innerAdapter.getItemCount()));
            }
        }

        private void attach(ViewHolder holder, View view) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            // The frame already holds exactly this view, so the remove and re-add are skipped.
            if (frame.getChildCount() == 1 && frame.getChildAt(0) == view) {
                return;
            }
            frame.removeAllViews();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            frame.addView(view);
        }
    }
}
