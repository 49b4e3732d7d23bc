/*
 * Shows a form for changing a group's name, keywords and description, prefilled from the "Qun"
 * intent extra. The submit button checks that all three fields are non-empty, turns newlines into
 * the "%100" marker, and calls updateQunInfo. That method sends one blocking update request and
 * reads the status and content tags from the reply. On status "0" it opens the group list;
 * otherwise it shows the server's content text.
 */
package com.zenvito.goutong.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvito.Http.HttpUtil;
import com.zenvito.userinfomanager.ActionUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GT_Qunxiugaiziliao_Activity extends Activity {
	/**
	 * "Qun" extra from the launching intent; the keys QunName, keywords, Qunjianjie and QunId are
	 * read from it.
	 */
	private Bundle qunBundle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature( Window.FEATURE_CUSTOM_TITLE );
		setContentView( R.layout.goutong_chuangjianqun );
		getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.title3);
		TextView titleText = (TextView) findViewById( R.id.Titletext );
		titleText.setText( "修改群资料" );
		MyApplication.getInstance().addActivity( this );

		qunBundle = this.getIntent().getBundleExtra("Qun");
		
		SharedPreferences sp = getSharedPreferences( "info", Context.MODE_PRIVATE );
		userId  = sp.getString( "userId", "" );
		sessId = sp.getString( "sessId", "" );
		
		nameEdit = (EditText) findViewById( R.id.et_qunname );
		nameEdit.setText(qunBundle.getString("QunName"));
		introEdit = (EditText) findViewById( R.id.et_qunjieshao );
		// introEdit is filled from "keywords" and is sent as the keywords parameter. keywordsEdit
		// is filled from "Qunjianjie" and is sent as the description.
		introEdit.setText(qunBundle.getString("keywords"));
		keywordsEdit = (EditText) findViewById( R.id.et_guanjianz );
		keywordsEdit.setText(qunBundle.getString("Qunjianjie"));
		submitButton = (Button) findViewById( R.id.wanc );
		submitButton.setText("修改完成");
		submitButton.setOnClickListener( new View.OnClickListener() {

			public void onClick( View v ){
				String qunName = nameEdit.getText().toString();
				// Only keywords is trimmed, so a name or description made only of spaces passes
				// the empty checks.
				String keywords = introEdit.getText().toString().trim();
				String description = keywordsEdit.getText().toString();
				if ( qunName.equals("") ){
					ActionUtil.showMessage(GT_Qunxiugaiziliao_Activity.this, "群名称不能为空！");
				}else if ( keywords.equals("") ){
					ActionUtil.showMessage(GT_Qunxiugaiziliao_Activity.this, "群关键字不能为空！");
				}else if ( description.equals("") ){
					ActionUtil.showMessage(GT_Qunxiugaiziliao_Activity.this, "群描述不能为空！");
				}else{
					// newlines are sent to the server as "%100"
					description = description.replaceAll("\n", "%100");						
					updateQunInfo(qunName,keywords,description);
				}
			}
		});
	}
	
	EditText nameEdit;
	EditText introEdit;
	EditText keywordsEdit;
	private Button submitButton;
	private String userId;
	private String  sessId;
	/**
	 * uid and qid are appended unencoded. The other three values are UTF-8 encoded, and the marker
	 * is then turned back from "%25100" to "%100".
	 */
	final void updateQunInfo(String qunName,String keywords,String qunDescription){
		String url2 = "http://www.server.example:8999/Qun!getUpdateQunInfo;jsessionid=" + sessId;
		String info = null;
		try {
			// the newline marker "%100" is passed on as it is
			url2 = url2+"?uid="+userId+"&qid="+qunBundle.getString( "QunId")+"&qname="+encodeParam(qunName)+"&keywords="+encodeParam(keywords)+"&qdescrible="+encodeParam(qunDescription).replace("%25100", "%100");
			info= HttpUtil.postUrlWithQuery(url2);
			// the angle brackets are stripped, so each value follows its tag name directly
			info= info.replace("<","");
			info= info.replace(">","");
			info = info.trim();
			// For example, "<status>0</status>" becomes "status0/status", giving start 6 and end
			// 7, so the status is "0". A missing tag makes substring throw, and the catch below
			// shows the connection-error message.
			int start = info.indexOf("status")+"status".length();
			int end = info.indexOf("/status");
			String status = info.substring(start, end);
			
			int start2 = info.indexOf("content")+"content".length();
			int end2 = info.indexOf("/content");
			String content2 = info.substring(start2, end2);		
			
			// On success the group list opens on top, and this activity is not finished.
			if( status.equals("0") ){
				ActionUtil.showMessage(GT_Qunxiugaiziliao_Activity.this, "修改成功");						
				Intent intent = new Intent();
				intent.setClass( this, GT_QunList_Activity.class );
				startActivity( intent );
			} else {
				ActionUtil.showMessage(GT_Qunxiugaiziliao_Activity.this, content2);
			}
		} catch (StringIndexOutOfBoundsException e) {
			ActionUtil.showMessage(GT_Qunxiugaiziliao_Activity.this, "网络连接有误");
			e.printStackTrace();
		}
	}
	
	/**
	 * UTF-8 support is required of every Java platform, so the checked exception is only rewrapped
	 * as unchecked.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
