/*
 * Shows one public account's profile and lets the user follow it, unfollow it, sign in to it
 * daily, or open its message record. onCreate reads the account from the "data" bundle and the
 * session from preferences, then sets up the followed or not-followed layout from the Attention
 * value. follow, unfollow and signin each post a request on the calling thread and cut status,
 * content and giveCredit out of the reply text. Status "0" counts as success and changes the
 * layout; any other status shows content. A successful sign-in is stored under today's date, so
 * the signed icon reappears on the next visit that day.
 */
package com.zenvito.gongzhongzh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.Http.HttpUtil;
import com.zenvito.Http.Time;
import com.zenvito.diary.widget.CircularImage;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.ywfl.FileOperation;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

public class GZ_TPublicUserinfo_Activity extends Activity{
	private String sessId;
	private String userId;
	private TextView textJieshao;
	private TextView textCredit;
	private TextView textState;
	private TextView textPresent;
	Bundle data;
	private String GzStatuId;
	private String PubUserId;
	private Button btnGuan;
	private Button btnQuxiao;
	private RelativeLayout layoutShown;
	private ImageView imageSign;
	private RelativeLayout layoutOther;
	final void signin(){
		try{
			String res=HttpUtil
					.postUrlWithQuery("http://www.appserver.example:8999/pubuser!UserSignin;jsessionid="
							+ sessId + "?pubuserid=" + data.getInt("PubUserId"));
			// With the angle brackets removed, "<status>0</status>" becomes "status0/status": the
			// tag name starts at index 0, its end plus 6 gives 6, "/status" starts at 7, and
			// substring(6,7) gives "0". A missing tag makes indexOf return -1, substring then
			// throws, and the catch absorbs it.
			res=res.replace("<", "").replace(">", "").trim();
			//去掉尖括号后按标签名截取各字段的值
			String status=res.substring(res.indexOf("status")+"status".length(),res.indexOf("/status"));
			String content=res.substring(res.indexOf("content")+"content".length(),res.indexOf("/content"));
			// A giveCredit of "0" means no points were given, so the toast is shown only when the
			// score is something else.
			String score=res.substring(res.indexOf("giveCredit")+"giveCredit".length(),res.indexOf("/giveCredit"));
			if(status.equals("0")){
				imageSign.setImageResource(R.drawable.d1_24);
				// Saves today's date so that onCreate can show the signed icon again when the
				// screen is reopened.
				recordSignin();
				if(!score.equals("0"))
					ActionUtil.showMessage(this, "签到成功，获得"+score+"个象数。");
			}else{
				ActionUtil.showMessage(this, content);
			}
			
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	final void unfollow(){
		try{
			String res=HttpUtil
					.postUrlWithQuery("http://www.appserver.example:8999/pubuser!getUnfollow;jsessionid="
							+ sessId + "?pubuserid=" + data.getInt("PubUserId"));
		    res=res.replace("<", "").replace(">", "").trim();
		    String status=res.substring(res.indexOf("status")+"status".length(),res.indexOf("/status"));
		    String content=res.substring(res.indexOf("content")+"content".length(),res.indexOf("/content"));
			 if(status.equals("0")){
				 
				// Switches to the not-followed layout: the follow offer with its credit value, the
				// follow button shown, and cancel, the shown layout and the sign icon hidden.
				textCredit.setText(data.getInt("AttentionGiveCredits")+"");  
				textState.setText("关注本账号即可获得：");
				btnQuxiao.setVisibility(View.GONE);
				btnGuan.setVisibility(View.VISIBLE);
				layoutShown.setVisibility(View.GONE);
				imageSign.setVisibility(View.GONE);
				// The local status moves to "N" only after the server reports success.
				GzStatuId="N";
			 }else{
			        ActionUtil.showMessage(this, content); 
			 }
		 }catch(Exception ex){
			 ex.printStackTrace();
		 }
	}
	 
	 final void follow(){
		 try{
			 String res=HttpUtil
						.postUrlWithQuery("http://www.appserver.example:8999/pubuser!attentionPubUser;jsessionid="
								+ sessId + "?pubuserid=" + data.getInt("PubUserId")+"&pubusername="+data.getString("PubUserName"));
			 res=res.replace("<", "").replace(">", "").trim();
			    String status=res.substring(res.indexOf("status")+"status".length(),res.indexOf("/status"));
			    String content=res.substring(res.indexOf("content")+"content".length(),res.indexOf("/content"));
			    	String score=res.substring(res.indexOf("giveCredit")+"giveCredit".length(),res.indexOf("/giveCredit"));
				
			        if(status.equals("0")){
			        	// Switches to the followed layout, which mirrors the Y branch of onCreate.
			        	textState.setText("每天签到，即可获得");
			        	textCredit.setText(data.getInt("SigninGiveCredits")+"");
					 btnQuxiao.setVisibility(View.VISIBLE);
					 btnGuan.setVisibility(View.GONE);
					 layoutShown.setVisibility(View.VISIBLE);
					 imageSign.setVisibility(View.VISIBLE);
					 GzStatuId="Y";
					 // The key passed is PubUserId with userId appended; for example "12" and "34"
					 // give "1234".
					 FileOperation.deletePublicMessage(PubUserId+userId);
			        	if(!score.equals("0"))
		            ActionUtil.showMessage(this, "关注成功，获得"+score+"个象数");
			        }else{
			        	ActionUtil.showMessage(this, content);
			        }

		 }catch(Exception ex){
			 ex.printStackTrace();
		 }
	 }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.gongzhongzh_gz);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title3);
		TextView textTitle = (TextView) this.findViewById(R.id.Titletext);
		TextView textUserName = (TextView) this.findViewById(R.id.textView1);
		textCredit=(TextView) this.findViewById(R.id.textView4);
		textJieshao=(TextView) this.findViewById(R.id.jiesao);
		btnGuan=(Button)this.findViewById(R.id.guanzhu);
		imageSign=(ImageView)this.findViewById(R.id.imageView2);
		textPresent=(TextView) this.findViewById(R.id.TextView01);
		layoutShown=(RelativeLayout) this.findViewById(R.id.RelativeLayout01);
		layoutOther=(RelativeLayout) this.findViewById(R.id.relativeLayout3);
		btnQuxiao=(Button)this.findViewById(R.id.quxiaoguanzhu_btn);
		textState=(TextView) this.findViewById(R.id.textView3);
		SharedPreferences sp=getSharedPreferences("info", Context.MODE_PRIVATE);
		this.sessId=sp.getString("sessId", "");
		userId=sp.getString("userId", "");
		data=this.getIntent().getBundleExtra("data");
		PubUserId=data.getInt("PubUserId")+"";
		textTitle.setText(data.getString("PubUserName"));
		textJieshao.setText(data.getString("PubInfo"));
		textUserName.setText(data.getString("PubUserName"));
		String s=data.getString("CheckadmesgGiveCredits");
		// A missing or empty CheckadmesgGiveCredits is displayed as 0.
		if(s==null||s.equals(""))s="0";
		textPresent.setText(s);
		GzStatuId=data.getString("Attention");
		MyApplication.f().a(this);
		// The bundle must carry Attention; "Y" selects the followed layout, and any other value
		// selects the not-followed one.
		if(GzStatuId.equals("Y")){
			 textState.setText("每天签到，即可获得");
			 textCredit.setText(data.getInt("SigninGiveCredits")+"");
			 btnQuxiao.setVisibility(View.VISIBLE);
			 btnGuan.setVisibility(View.GONE);
			 layoutShown.setVisibility(View.VISIBLE);
			 imageSign.setVisibility(View.VISIBLE);
		}else{
			 textCredit.setText(data.getInt("AttentionGiveCredits")+"");
			 textState.setText("关注本账号即可获得：");
			 btnQuxiao.setVisibility(View.GONE);
			 btnGuan.setVisibility(View.VISIBLE);
			 layoutShown.setVisibility(View.GONE);
			 imageSign.setVisibility(View.GONE);
		}
		// This runs after the branch above, so layoutShown starts hidden even for a followed
		// account.
		layoutShown.setVisibility(View.GONE);
		Button btnReturn=(Button)this.findViewById(R.id.imageButton_back);
		imageSign.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				signin();
				
			}
			
		});
		btnQuxiao.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				// The screen sets RESULT_OK and closes after the request, whatever the server
				// answered.
				unfollow();
				setResult(RESULT_OK);
				finish();
			}
			});
			btnGuan.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				follow();
			}
			});
			layoutOther.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View view) {
					Intent it=new Intent();
					Bundle temp=new Bundle();
					temp.putString("PubUserName",data.getString("PubUserName"));
					temp.putInt("PubUserId", data.getInt("PubUserId"));
					it.putExtra( "data", temp);
					it.setClass(GZ_TPublicUserinfo_Activity.this, PubMesgRecord_Activity.class);
					startActivity(it);
				}
				
			});
			
			SharedPreferences sign=GZ_TPublicUserinfo_Activity.this.getSharedPreferences(
					"UserSignin", Context.MODE_PRIVATE);
			// The key is the same one recordSignin writes, session id followed by account id; a
			// stored date equal to today means the account was already signed today.
			String key=sessId+data.getInt("PubUserId");
			String val=sign.getString(key, "");
			String cd=Time.getCurrentDate();
			if(val.equals(cd))
				imageSign.setImageResource(R.drawable.d1_24);
		btnReturn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {	
				finish();
			}
		});
		
		
		CircularImage userView1=(CircularImage)findViewById(R.id.imageView1);
		String userface=data.getInt("PubUserId")+"";
		Bitmap face=MyApplication.d(userface);
		// When no bitmap comes back, the layout's default image stays.
		if(face!=null)
		   userView1.setImageBitmap(face);
		
		
		}
	/**
	 * Writes today's date under session id plus account id; commit saves synchronously on the
	 * calling thread.
	 */
	public void recordSignin(){
		SharedPreferences sign=this.getSharedPreferences(
				"UserSignin", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sign.edit();
		String key=sessId+data.getInt("PubUserId");
		editor.putString(key, Time.getCurrentDate());
		editor.commit();
	}
}
