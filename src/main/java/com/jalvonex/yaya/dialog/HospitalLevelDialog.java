package com.jalvonex.yaya.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.model.HospitalLevelEntity;
import com.jalvonex.yaya.utils.ShareKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the level of the chosen hospital, from the levels PropertiesService stored.
 */
public class HospitalLevelDialog extends DialogFragment {

    public interface OnLevelCallback {
        void onLevelCheck(int position, HospitalLevelEntity.PropListBean bean);
    }

    private OnLevelCallback callback;
    private boolean asking;

    public void setOnItemClickCallback(OnLevelCallback callback) {
        this.callback = callback;
    }

    /**
     * Made again by the system (the phone turned while it showed), it has neither the screen's
     * callback nor the hospital it asked about: it closes, and the hospital is picked anew.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    /** The lists keep one dialog: a hospital tapped twice asks once (a second add of it would throw). */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (!asking) {
            asking = true;
            super.show(manager, tag);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        asking = false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String stored = AppDataManager.get(ShareKey.PROPERTIES, "");
        final List<HospitalLevelEntity.PropListBean> levels = stored.isEmpty()
                ? new ArrayList<HospitalLevelEntity.PropListBean>()
                : JSON.parseArray(stored, HospitalLevelEntity.PropListBean.class);
        String[] names = new String[levels.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = levels.get(i).getPropValue();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("请选择医院等级")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onLevelCheck(which, levels.get(which));
                        }
                    }
                })
                .create();
    }
}
