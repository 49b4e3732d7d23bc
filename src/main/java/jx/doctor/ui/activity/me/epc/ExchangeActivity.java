/*
 * Collects the receiver, phone and address for one good, checks them, and sends the exchange
 * request with the good's id. On success it takes the good's price off the stored user's credits
 * and saves the user. It then opens the order list in place of this screen. A refused request
 * shows the server's message instead.
 */
package jx.doctor.ui.activity.me.epc;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvonex.yaya.constant.AppDataManager;

import inject.annotation.router.Arg;
import inject.annotation.router.Injectable;
import jx.doctor.R;
import jx.doctor.common.NavBarHelper;
import jx.doctor.network.Api;
import jx.doctor.network.JsonParser;
import lib.app.util.StringUtils;
import lib.jx.base.BaseActivity2;
import lib.network.model.NetworkResponse;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.ui.other.NavBar;

/**
 * Buys a good with points: who receives it, their phone and address; then shows the orders.
 */
@Injectable
public class ExchangeActivity extends BaseActivity2 {

    @Arg
    Integer mGoodId;

    @Arg
    String mGoodName;

    @Arg
    Integer mEpn;

    @Arg(optional = true)
    String mUrl;

    private EditText receiverEdit;
    private EditText mobileEdit;
    private EditText addressEdit;

    @Override
    public void setupNavBar(NavBar bar) {
        NavBarHelper.setup(bar, "兑换", this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.jx_activity_exchange;
    }

    @Override
    public void findViews() {
        receiverEdit = findView(R.id.exchange_et_receiver);
        mobileEdit = findView(R.id.exchange_et_mobile);
        addressEdit = findView(R.id.exchange_et_address);
    }

    @Override
    public void setViews() {
        ((TextView) findView(R.id.exchange_tv_good)).setText(mGoodName + "  " + mEpn + " 象数");
        setOnClickListener(R.id.exchange_tv_submit);
    }

    @Override
    public void onClick(View v) {
        String receiver = NavBarHelper.getText(receiverEdit);
        String mobile = NavBarHelper.getText(mobileEdit);
        String address = NavBarHelper.getText(addressEdit);
        // Receiver and address must be non-empty, and the phone must pass NavBarHelper.isPhone.
        // Each failure has its own message, and nothing is sent until all three checks pass.
        if (StringUtils.isEmpty(receiver) || StringUtils.isEmpty(address)) {
            showToast("请填写收货人和地址");
            return;
        }
        if (!NavBarHelper.isPhone(mobile)) {
            showToast(R.string.not_phone_number);
            return;
        }
        showLoading();
        exeNetworkReq(Api.Me.exchange(mGoodId, receiver, mobile, address).build());
    }

    @Override
    public RequestInfo onNetworkResponse(int id, NetworkResponse response) throws Exception {
        return JsonParser.parse(response.getText());
    }

    @Override
    public void onNetworkSuccess(int id, RequestInfo result) {
        stopLoading();
        if (result.isSucceed()) {
            // The balance is lowered locally, not reloaded. E.g. 500 credits minus an epn of 200
            // leaves 300, which EpnActivity shows on its next resume.
            AppDataManager.getInstance().getUser().setCredits(AppDataManager.getInstance().getUser().getCredits() - mEpn);
            AppDataManager.getInstance().updataUser();
            showToast("兑换成功");
            startActivity(OrderActivity.class);
            // finish() after startActivity leaves the order list on top, so back does not return
            // to this filled form.
            finish();
        } else {
            showToast(result.getMessage());
        }
    }
}
