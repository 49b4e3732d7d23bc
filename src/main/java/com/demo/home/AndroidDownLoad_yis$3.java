package com.demo.home;

import android.os.Bundle;

//医师名家箱添加下载和打开功能
class AndroidDownLoad_yis$3 extends Thread {
	final AndroidDownLoad_yis activity;

	AndroidDownLoad_yis$3(AndroidDownLoad_yis activity) {
		this.activity = activity;
	}

	public void run() {
		super.run();
		Bundle localBundle = this.activity.getIntent().getBundleExtra("data");//得到数据包
		this.activity.downloadFile(AndroidDownLoad_yis.docUrl,//下载文件
				AndroidDownLoad_yis.saveDir, localBundle.getString("MName"));//存放在saveDir变量中
	}
}
