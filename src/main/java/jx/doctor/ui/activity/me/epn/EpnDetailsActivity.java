/*
 * Shows Epn detail records in a list with an empty state under a fixed title.
 */
package jx.doctor.ui.activity.me.epn;

import jx.doctor.R;
import jx.doctor.adapter.me.EpnDetailsPresenter;
import jx.doctor.common.NavBarHelper;
import jx.doctor.model.me.EpnDetails;
import jx.doctor.network.Api;

import lib.jx.base.BaseEmptyListActivity;
import lib.ys.ui.other.NavBar;

public class EpnDetailsActivity extends BaseEmptyListActivity<EpnDetails, EpnDetailsPresenter> {


    @Override
    public void setupNavBar(NavBar bar) {
        NavBarHelper.setupTitle(bar, R.string.epn_detail, this);

    }

    @Override
    public void onLoadMore() {
        // The request passes no offset or page size, so every load-more call sends the same
        // request.
        executeRequest(Api.Me.epnDetails().build());
    }

    @Override
    public void initData() {

    }
}
