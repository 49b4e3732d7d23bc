/*
 * Fills the two row kinds of a grouped list: a group row shows the name of its group, and a child
 * row the detailValue of its item, found by group and child position.
 */
package jx.doctor.presenter.data;

import android.view.View;
import android.widget.TextView;

import jx.doctor.R;
import jx.doctor.adapter.GroupAdapter;
import jx.doctor.model.data.DataUnitDetail;
import jx.doctor.model.data.DataUnitDetailModel;

/**
 * The sections of a data file: each titled by its key, holding its text.
 */
public class DataUnitDetailPresenter extends GroupAdapter<DataUnitDetailModel, DataUnitDetail> {

    @Override
    protected int getGroupLayoutRes() {
        return R.layout.jx_data_unit_group;
    }

    @Override
    protected int getChildLayoutRes() {
        return R.layout.jx_data_unit_child;
    }

    @Override
    protected void bindGroup(int groupPosition, View view) {
        ((TextView) view.findViewById(R.id.data_unit_group_tv)).setText(getGroup(groupPosition).getName());
    }

    /**
     * The child view must hold data_unit_child_tv, or findViewById returns null and setText fails.
     */
    @Override
    protected void bindChild(int groupPosition, int childPosition, View view) {
        ((TextView) view.findViewById(R.id.data_unit_child_tv)).setText(
                getChild(groupPosition, childPosition).getString(DataUnitDetail.DataUnitDetailField.detailValue));
    }
}
