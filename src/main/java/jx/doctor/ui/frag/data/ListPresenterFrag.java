/*
 * Data list fragment of type 1 with no content header, which asks its DataPresenter for the first
 * page as soon as the presenter is set up.
 */
package jx.doctor.ui.frag.data;

import android.support.annotation.Nullable;

import jx.doctor.presenter.data.DataPresenter;

public class ListPresenterFrag extends BaseDataFrag {

    @Override
    @Nullable
    public int getContentHeaderViewId() {
        return 0;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        /**
         * 开启 Presenter 请求
         */
        ((DataPresenter) getPresenter()).loadPage(1, 0);
    }

    @Override
    protected int getDataType() {
        return 1;
    }
}
