/*
 * When the department text on MyCenterActivity is tapped (after the edit button has installed this
 * listener), fetches the department list and offers it in a pick dialog. Each tap refills the
 * activity's departmentList. The chosen name goes to the visible text and to departmentName, which
 * the save request sends as DDname.
 */
package com.zenvito.userinfomanager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.zenvito.chufang.xml.Searchkeshi_Bean;

import java.util.ArrayList;

/**
 * 科室点击事件
 */
class KeshiPickerClickListener implements
		View.OnClickListener {

private final MyCenterActivity activity;

KeshiPickerClickListener(MyCenterActivity activity) {
	this.activity = activity;
}

@Override
public void onClick(View view) {
	try {
		// Reset first so a list from an earlier tap is not reused. loadDepartments replaces it
		// only when its fetch succeeds.
		activity.departmentList = new ArrayList();
		// 获取所有科室信息
		activity.loadDepartments();

		// With an empty list, get(0) throws, and the catch below shows the network message instead
		// of an empty dialog.
		System.out.println(((Searchkeshi_Bean) activity.departmentList.get(0))
				.getKeshiName());
		final String[] ss = new String[activity.departmentList.size()];

		for (int i = 0; i < activity.departmentList.size(); i++) {
			ss[i] = ((Searchkeshi_Bean) activity.departmentList.get(i))
					.getKeshiName();

			System.out.println("ss==="
					+ ((Searchkeshi_Bean) activity.departmentList.get(i))
							.getKeshiName());
		}

		new AlertDialog.Builder(activity).setTitle("选择科室")
				.setItems(
						ss,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// ss is final so this callback can index it by the clicked
								// position which.
								activity.departmentText.setText(ss[which]);
								activity.departmentName = ss[which];
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	} catch (Exception e) {
		e.printStackTrace();
		ActionUtil.showMessage(activity, "网络故障！");
	}
}
}
