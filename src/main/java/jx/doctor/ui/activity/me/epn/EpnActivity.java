/*
 * Shows the user's credit balance with links to the shop and to the history. The balance is read
 * from the stored user on every onResume, so a value changed on another screen shows on return.
 */
package jx.doctor.ui.activity.me.epn;

import android.view.View;
import android.widget.TextView;

import com.jalvonex.yaya.constant.AppDataManager;

import jx.doctor.R;
import jx.doctor.common.NavBarHelper;
import jx.doctor.ui.activity.me.epc.EpcActivity;
import lib.jx.base.BaseActivity2;
import lib.ys.ui.other.NavBar;

/**
 * The user's points (象数): the balance, the shop to spend them and their history.
 */
public class EpnActivity extends BaseActivity2 {

    private TextView numView;

    @Override
    public void setupNavBar(NavBar bar) {
        NavBarHelper.setup(bar, R.string.epn, this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.jx_activity_epn;
    }

    @Override
    public void findViews() {
        numView = findView(R.id.epn_tv_num);
    }

    @Override
    public void setViews() {
        setOnClickListener(R.id.epn_tv_epc);
        setOnClickListener(R.id.epn_tv_details);
    }

    @Override
    protected void onResume() {
        super.onResume();
        numView.setText(String.valueOf(AppDataManager.getInstance().getUser().getCredits()));
    }

    @Override
    public void onClick(View v) {
        // Any click other than the shop view opens the details, since only these two views get the
        // listener.
        if (v.getId() == R.id.epn_tv_epc) {
            startActivity(EpcActivity.class);
        } else {
            startActivity(EpnDetailsActivity.class);
        }
    }
}
