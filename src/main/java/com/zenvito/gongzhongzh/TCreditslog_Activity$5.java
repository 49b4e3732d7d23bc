package com.zenvito.gongzhongzh;

import android.view.View;

import com.zenvito.userinfomanager.ActionUtil;

class TCreditslog_Activity$5 implements View.OnClickListener {
        
  final TCreditslog_Activity activity;
  TCreditslog_Activity$5(TCreditslog_Activity activity){
	  super();
	  this.activity = activity;
  }
  public void onClick(View v) {
				if (activity.creditsInput.getText().toString().equals("")) {
					ActionUtil.showMessage(activity, "转让象数不能为空！");	
				}else if (activity.usernameInput.getText().toString().equals("")) {
					ActionUtil.showMessage(activity, "转让用户名不能为空！");	
				}else if (activity.passwordInput.getText().toString().equals("")) {
					ActionUtil.showMessage(activity, "登陆密码不能为空！");	
				}else {
					activity.transferCredits();	
				}	
			}	
}
