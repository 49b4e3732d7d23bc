/*
 * Handles the save-manual button. It reads the drug name, the zt value, the plan name and the user
 * id from shared preferences. It counts the files in the user's save folder through countFiles. It
 * then writes the activity's infoText to a .txt file via downloadFile, shows a full-folder alert,
 * or, when zt is not "0", shows a prompt whose button opens the login screen.
 */
package com.zenvito.yaya;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;

import com.zhuanyeban.yaya.R;

class Wodeshuomingshu_ckActivity$6 implements View.OnClickListener {
	final Wodeshuomingshu_ckActivity activity;

	Wodeshuomingshu_ckActivity$6(Wodeshuomingshu_ckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// The drug name is read again from the "aqyy" preferences instead of the activity's
		// drugName field, and it becomes the file name.
		SharedPreferences sp=activity.getSharedPreferences("aqyy", Activity.MODE_PRIVATE);
		String drugName = sp.getString("aqyy_name","");
		SharedPreferences prefs = activity.getSharedPreferences("info",Activity.MODE_PRIVATE);
		String mz = prefs.getString("zt", "");
		String taocan = prefs.getString("taocan", "");
		String userId = prefs.getString("userId", "0");
		// This is the same per-user folder that downloadFile creates; with no stored userId the
		// folder is yayasms/0/.
		String dir = Environment.getExternalStorageDirectory() + "/yayasms/" + userId + "/";
		// countFiles updates activity.fileCount only when the folder can be listed, so before the
		// folder exists the count stays at its last value, 0 in a fresh activity.
		activity.countFiles(dir);
		// Only a zt value of "0" allows saving; any other value, including the empty default,
		// leads to the login prompt.
		if(mz.equals("0")){
			if(taocan.equals("普通")){
				// Saving is blocked above 19 files for 普通, 99 for 健康 and 199 for 专业, and any other
				// plan saves nothing. The count comes from the per-user directory the file goes to.
				if(activity.fileCount > 19){
					activity.showAlert("对不起！，“我的说明书”已满，请删除旧文档或升级购买");
				}else{
					// Example: drug 阿莫西林 with userId 7 gives <external
					// storage>/yayasms/7/阿莫西林.txt, so saving the same drug again targets the same
					// path.
					String filename = dir + drugName + ".txt";
					activity.downloadFile(activity.infoText,filename);
				}
			}
			if(taocan.equals("健康")){
				if(activity.fileCount > 99){
					activity.showAlert("对不起！，“我的说明书”已满，请删除旧文档");
				}else{
					String filename = dir + drugName + ".txt";
					activity.downloadFile(activity.infoText,filename);
				}
			}
			if(taocan.equals("专业")){
				if(activity.fileCount > 199){
					activity.showAlert("对不起！，“我的说明书”已满，请删除旧文档");
				}else{
					String filename = dir + drugName + ".txt";
					activity.downloadFile(activity.infoText,filename);
				}
			}
		}else{
			AlertDialog.Builder ab=new AlertDialog.Builder(activity);
			ab.setIcon(R.drawable.xiang);
			ab.setTitle("提示");
			ab.setMessage("您還沒有登陸，請先登陸");
			ab.setPositiveButton("确定", new Wodeshuomingshu_ckActivity$6$1(this));
			ab.show();
		}
	}
}
