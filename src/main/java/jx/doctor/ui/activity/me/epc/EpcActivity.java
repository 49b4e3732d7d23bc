/*
 * Shows a paged Epc list with an empty state, and a nav button opens the order list.
 */
package jx.doctor.ui.activity.me.epc;

import jx.doctor.R;
import jx.doctor.adapter.me.EpcPresenter;
import jx.doctor.common.NavBarHelper;
import jx.doctor.model.me.Epc;
import jx.doctor.network.Api;

import lib.jx.base.BaseEmptyListActivity;
import lib.ys.ui.other.NavBar;

public class EpcActivity extends BaseEmptyListActivity<Epc, EpcPresenter> {


    @Override
    public void setupNavBar(NavBar bar) {
        NavBarHelper.setupTitle(bar, R.string.epc, this);
        bar.addTextButton(R.string.order, v -> startActivity(OrderActivity.class));

    }

    @Override
    public void onLoadMore() {
        // The loaded count is the offset and the page count is the size; after 20 items with size
        // 20, the request starts at 20.
        executeRequest(Api.Me.epcList(getLoadedCount(), getPageCount()).build());
    }

    @Override
    public void initData() {

    }
}
