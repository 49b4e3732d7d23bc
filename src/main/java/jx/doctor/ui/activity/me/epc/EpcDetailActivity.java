/*
 * Shows a shop good's name and image at once from the routed arguments, then loads its detail by
 * id to fill in the description and the price. A failed load shows the failed state, and a retry
 * sends the same request again. The exchange button routes to ExchangeActivity with the loaded
 * price. It does nothing until the detail has loaded.
 */
package jx.doctor.ui.activity.me.epc;

import android.view.View;
import android.widget.TextView;

import inject.annotation.router.Arg;
import inject.annotation.router.Injectable;
import jx.doctor.R;
import jx.doctor.common.NavBarHelper;
import jx.doctor.model.me.Epc;
import jx.doctor.network.Api;
import jx.doctor.network.JsonParser;
import lib.jx.base.BaseActivity2;
import lib.network.model.ErrorResponse;
import lib.network.model.NetworkResponse;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.network.image.NetworkImageView;
import lib.ys.ui.decor.ErrorDecorEx;
import lib.ys.ui.other.NavBar;

/**
 * A good of the points shop: its picture, description and price; it can be bought with points.
 */
@Injectable
public class EpcDetailActivity extends BaseActivity2 {

    @Arg
    Integer mGoodId;

    @Arg
    String mGoodName;

    @Arg(optional = true)
    String mSmallImgUrl;

    private TextView descriptionView;
    private TextView epnView;
    private Epc epc;

    @Override
    public void setupNavBar(NavBar bar) {
        NavBarHelper.setup(bar, mGoodName, this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.jx_activity_epc_detail;
    }

    @Override
    public void findViews() {
        descriptionView = findView(R.id.epc_detail_tv_description);
        epnView = findView(R.id.epc_detail_tv_epn);
    }

    @Override
    public void setViews() {
        ((NetworkImageView) findView(R.id.epc_detail_iv)).setUrl(mSmallImgUrl).release();
        ((TextView) findView(R.id.epc_detail_tv_name)).setText(mGoodName);
        setOnClickListener(R.id.epc_detail_tv_exchange);
        // The loading view covers the page until onNetworkSuccess ends it.
        showLoading(1);
        exeNetworkReq(Api.Me.goodDetail(mGoodId).build());
    }

    @Override
    public RequestInfo onNetworkResponse(int id, NetworkResponse response) throws Exception {
        // The reply is parsed here into an Epc result. onNetworkSuccess then uses isSucceed to
        // tell a refused request, shown as a toast, from a loaded good.
        return JsonParser.parse(response.getText(), Epc.class);
    }

    @Override
    public void onNetworkSuccess(int id, RequestInfo result) {
        stopLoading();
        if (result.isSucceed()) {
            epc = (Epc) result.getData();
            descriptionView.setText(epc.getString(Epc.EpcKey.description));
            // The price is shown with the points unit after it, e.g. "200 象数".
            epnView.setText(epc.getString(Epc.EpcKey.epn) + " 象数");
        } else {
            showToast(result.getMessage());
        }
    }

    /** The good did not come (the server out of reach or failing): the page offers its retry. */
    @Override
    public void onNetworkError(int id, ErrorResponse error) {
        super.onNetworkError(id, error);
        setViewState(ErrorDecorEx.ViewState.FAILED);
    }

    @Override
    public boolean onRetryClick() {
        showLoading(1);
        exeNetworkReq(Api.Me.goodDetail(mGoodId).build());
        return true;
    }

    @Override
    public void onClick(View v) {
        // epc stays null until a detail has loaded, so taps made before that, or after a failed
        // load, are ignored.
        if (epc != null) {
            ExchangeActivityRouter.create()
                    .goodId(mGoodId)
                    .goodName(mGoodName)
                    .epn(epc.getInt(Epc.EpcKey.epn))
                    .url(mSmallImgUrl)
                    .route(this);
        }
    }
}
