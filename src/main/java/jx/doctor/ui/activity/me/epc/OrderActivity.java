/*
 * Shows a paged Order list in its own layout. An info button toggles a text view, and tapping that
 * view also hides it. The expanded flag mirrors the view's visibility, so both handlers flip it.
 */
package jx.doctor.ui.activity.me.epc;

import android.view.View;
import android.widget.TextView;

import jx.doctor.R;
import jx.doctor.adapter.me.OrderPresenter;
import jx.doctor.common.NavBarHelper;
import jx.doctor.model.me.Order;
import jx.doctor.network.Api;

import lib.jx.base.BaseEmptyListActivity;
import lib.ys.ui.other.NavBar;

public class OrderActivity extends BaseEmptyListActivity<Order, OrderPresenter> {

    private TextView orderTextView;
    private boolean expanded = false;//order_tv 是否显示

    @Override
    public void setupNavBar(NavBar bar) {
        NavBarHelper.setupTitle(bar, R.string.order, this);
        bar.addImageButton(R.drawable.nav_bar_ic_i, v -> {
            // The flag decides the new visibility, then is inverted so the next tap does the
            // opposite.
            if (expanded) {
                orderTextView.setVisibility(View.GONE);
            } else {
                orderTextView.setVisibility(View.VISIBLE);
            }
            expanded = !expanded;
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        orderTextView = findView(R.id.order_tv);
    }

    @Override
    public void bindData() {
        super.bindData();
        setColumnCount(0);
        setOnClickListener(R.id.order_tv);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A GONE view takes no clicks, so this runs only while expanded is true and flipping it
        // sets it back to false.
        if (v.getId() == R.id.order_tv) {
            orderTextView.setVisibility(View.GONE);
            expanded = !expanded;
        }
    }

    @Override
    public void onLoadMore() {
        // The next page is requested from the loaded count, using the page size.
        executeRequest(Api.Me.orderList(getLoadedCount(), getPageCount()).build());
    }

    @Override
    public int getContentViewId() {
        // This layout must contain order_tv, which initViews looks up and bindData makes
        // clickable.
        return R.layout.activity_order;
    }

    @Override
    public void initData() {

    }
}
