/*
 * Fills an update-prompt dialog body from an UpdateInfo: a title built from the version string,
 * the detail text, and a checkbox tied to a stored value. findViews binds the three fields from
 * rootView, which comes from the layout named by setLayoutRes, and must run before
 * assingDatasAndEvents uses them. Ticking the checkbox stores the numeric version under
 * Constants.UpdateVersion_IsShow_Version through AppDataManager, and unticking deletes that key.
 */
package com.jalvonex.yaya.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.hss01248.dialog.adapter.SuperLvHolder;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.constant.Constants;
import com.jalvonex.yaya.model.UpdateInfo;

import jx.doctor.R;

/**
 * <p>描述：新版本更新</p>
 */
public class UpdateVersionHolder extends SuperLvHolder<UpdateInfo> {
    public UpdateVersionHolder(Context context) {
        super(context);

    }

    TextView tvUpdateTitle;
    TextView tvUpdateMessage;
    CheckBox checkboxUpdate;

    @Override
    protected void findViews() {
        tvUpdateTitle = (TextView) rootView.findViewById(R.id.tv_update_title);
        tvUpdateMessage = (TextView) rootView.findViewById(R.id.tv_update_message);
        checkboxUpdate = (CheckBox) rootView.findViewById(R.id.checkbox_update);
    }

    @Override
    public void assingDatasAndEvents(Context context, @Nullable final UpdateInfo bean) {
        // For a version string of 2.1.0 the title starts with V2.1.0 followed by the fixed suffix
        // text.
        tvUpdateTitle.setText("V" + bean.getVersionStr() + "更新内容");
        tvUpdateMessage.setText(bean.getDetails());
        // When the update is forced the checkbox is hidden, so the user cannot store the version
        // value.
        if (bean.getForced()) {
            checkboxUpdate.setVisibility(View.GONE);
        }
        checkboxUpdate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    LogUtils.i("选中");
                    // getVersion() is saved here, not the display string used in the title.
                    AppDataManager.put(Constants.UpdateVersion_IsShow_Version, bean.getVersion());
                } else {
                    LogUtils.i("取消选中");
                    AppDataManager.delete(Constants.UpdateVersion_IsShow_Version);
                }
            }
        });
    }

    @Override
    protected int setLayoutRes() {
        // This layout must contain the three ids read in findViews.
        return R.layout.update_version;
    }


}
