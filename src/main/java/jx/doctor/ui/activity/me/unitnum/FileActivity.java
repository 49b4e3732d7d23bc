/*
 * Shows a paged list of files for the id it receives and opens a tapped file with the same type
 * and id. FileActivityRouter.inject fills mType and mId from the launching intent, and the type
 * extra picks which endpoint supplies each page.
 */
package jx.doctor.ui.activity.me.unitnum;

import android.view.View;

import inject.annotation.router.Extra;
import inject.annotation.router.Injectable;

import jx.doctor.R;
import jx.doctor.Types;
import jx.doctor.adapter.unitnum.FileAdapter;
import jx.doctor.common.NavBarHelper;
import jx.doctor.model.unitnum.File;
import jx.doctor.network.Api;

import lib.jx.base.BaseSimpleListActivity;
import lib.ys.ui.other.NavBar;

/**
 * Description:单位号-文件列表
 */
@Injectable
public class FileActivity extends BaseSimpleListActivity<File, FileAdapter> {

    @Extra
    @Types.Type
    int mType;
    @Extra
    String mId;

    @Override
    public void initNavBar(NavBar bar) {
        NavBarHelper.setNavBar(bar, R.string.file_data, this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void getDataFromNet() {
        // Type 1 uses the unit-number API. Any other value, including the 0 set when the extra is
        // missing, uses the data API.
        if (mType == 1) {
            executeRequest(Api.UnitNumApi.files(mId, getLoadedCount(), getPageCount()).build());
        } else {
            executeRequest(Api.DataApi.files(mId, getLoadedCount(), getPageCount()).build());
        }
    }

    @Override
    public void onRefreshStart() {

    }

    @Override
    public void onItemClick(View view, int position) {
        NavBarHelper.openFile(getItem(position), mType, mId);
    }
}
