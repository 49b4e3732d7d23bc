package com.demo.home;

import android.view.View;

//医师名家箱添加下载和打开功能
class AndroidDownLoad_yis$2 implements View.OnClickListener {
	final AndroidDownLoad_yis activity;

	AndroidDownLoad_yis$2(AndroidDownLoad_yis activity) {
		this.activity = activity;
	}

	public void onClick(View paramView){
		this.activity.finish();//点击后关闭
	}
}
