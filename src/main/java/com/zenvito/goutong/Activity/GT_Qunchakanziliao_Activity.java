/*
 * Shows a group's profile and lets the group owner edit it in place. onCreate makes two blocking
 * server calls through loadQunInfo: one returns the member list, whose size is shown, and one
 * returns the group info. The parsed values fill both the read-only layout and the edit layout.
 * The edit button switches between the two layouts using the mode string. When pressed in update
 * mode, it checks the fields and calls updateQunInfo, then always returns to the read-only layout.
 * The send button opens the group chat with the group's name and id.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.Http.HttpUtil;
import com.zenvito.goutong.xml.GT_SearchFriend_XML;
import com.zenvito.userinfomanager.ActionUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class GT_Qunchakanziliao_Activity extends Activity {
	private String qunName;
	private String keywords;
	private String qunDescription;
	Button editButton;
	/**
	 * Holds "load" while the read-only layout is visible and "update" while the edit layout is
	 * visible; no other value is ever assigned.
	 */
	String mode ="load";
	Bundle qunBundle;
	private Button sendButton;
	private String userId;
	private String  sessId;
	private String loginName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature( Window.FEATURE_CUSTOM_TITLE );
		setContentView( R.layout.goutong_qunziliao );
		getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.title2);
		TextView titleText = (TextView) findViewById( R.id.Titletext );
		MyApplication.getInstance().addActivity( this );
		
		qunBundle = this.getIntent().getBundleExtra( "Qun" );

		SharedPreferences sp = getSharedPreferences( "info", Context.MODE_PRIVATE );
		userId = sp.getString( "userId", "" );
		sessId = sp.getString( "sessId", "" );
		// Compared with the owner name from the server to decide whether the edit button is
		// visible.
		loginName = sp.getString( "loginName", "" );
		
		titleText.setText( "群资料" );
		
		editButton = (Button) findViewById( R.id.imageButton_help );
		editButton.setText( "编辑" );
		qunOwnerName = (TextView) findViewById( R.id.qunzhu_name );
		qunNameDisplay = (TextView) findViewById( R.id.textView5 );
		memberCountLabel = (TextView) findViewById( R.id.textView6 );
		qunNameLabel = (TextView) findViewById( R.id.load_qunname );
		keywordsLabel = (TextView) findViewById( R.id.load_guanjianz );
		descriptionLabel = (TextView) findViewById( R.id.load_miaoshu );
		
		loadLayout = (RelativeLayout) findViewById(R.id.load);
		updateLayout = (RelativeLayout) findViewById(R.id.update);
		
		ownerValue = (TextView) findViewById(R.id.update_qunzhu_values);
		updateNameEdit = (EditText) findViewById(R.id.update_qunname);
		updateKeywordsEdit = (EditText) findViewById(R.id.update_guanjianz);
		updateDescriptionEdit = (EditText) findViewById(R.id.update_miaoshu);
		
		sendButton = (Button) findViewById( R.id.btn_send );
		sendButton.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ){
				Intent intent = new Intent();
				// Copies only QunName and QunId, under the same "Qun" extra key that this activity
				// reads.
				Bundle b = new Bundle();
				b.putString( "QunName", qunBundle.getString( "QunName" ));
				b.putString( "QunId", qunBundle.getString( "QunId" ));
				intent.putExtra( "Qun", b);
				intent.setClass( GT_Qunchakanziliao_Activity.this, GT_QunChatting_Activity.class );
				startActivity( intent );
			}
		});
		Button backButton = (Button) findViewById( R.id.imageButton_back );
		backButton.setOnClickListener( new View.OnClickListener() {
			
			public void onClick(View v) {
				GT_Qunchakanziliao_Activity.this.finish();
			}
		});
		
		// Runs before the edit listener is attached. It sets the button's visibility and prefills
		// the edit fields.
		loadQunInfo();
		
		editButton.setOnClickListener( new View.OnClickListener() {
			
			public void onClick(View v) {
				if ( mode.equals( "load" ) ){
					mode = "update";
					loadLayout.setVisibility(View.GONE);
					updateLayout.setVisibility(View.VISIBLE);
					editButton.setText("完成");				
				} else {
					// Only keywords is trimmed, so a name or description made only of spaces still
					// passes the empty checks below.
					String qunName = updateNameEdit.getText().toString();
					String keywords = updateKeywordsEdit.getText().toString().trim();
					String description = updateDescriptionEdit.getText().toString();
					if ( qunName.equals("") ){
						ActionUtil.showMessage(GT_Qunchakanziliao_Activity.this, "群名称不能为空！");
					}else if ( keywords.equals("") ){
						ActionUtil.showMessage(GT_Qunchakanziliao_Activity.this, "群关键字不能为空！");
					}else if ( description.equals("") ){
						ActionUtil.showMessage(GT_Qunchakanziliao_Activity.this, "群描述不能为空！");
					}else{
						// newlines are sent to the server as "%100"
						description = description.replaceAll("\n", "%100");						
						updateQunInfo(qunName,keywords,description);
					}
					// Runs after every press in update mode, even when a check failed. The edit
					// fields keep the typed text, and the read-only labels keep the values from
					// loadQunInfo.
					mode ="load";
					loadLayout.setVisibility(View.VISIBLE);
					updateLayout.setVisibility(View.GONE);
					editButton.setText("编辑");
				}
			}
		});
	}	
	
	/**
	 * Only its size is used, for the member-count label.
	 */
	private ArrayList members =  new ArrayList();
	private void loadQunInfo(){
		try {
			String url = "http://www.server.example:8999/Qun!getQunmemberList;jsessionid=" + sessId;
			members = new ArrayList();
			url = url + "?uid=" + userId+"&qid="+qunBundle.getString( "QunId");
			members = GT_SearchFriend_XML.loadFriends(this, url);
			String info = null;
			// The info request carries neither a session id nor a uid.
			String url2 = "http://www.server.example:8999/Qun!getQunInfo?qid="+qunBundle.getString( "QunId");
			info= HttpUtil.postUrlWithQuery(url2);
			// the angle brackets are stripped, so each value follows its tag name directly
			info= info.replace("<","");
			info= info.replace(">","");
			info = info.trim();
			// Each value is cut from between its tag name and the matching closing name. For
			// example, "<qname>Team</qname>" becomes "qnameTeam/qname", giving start 5 and end 9,
			// so the value is "Team".
			if(info != null && !info.equals("")){
				int start1 = info.indexOf("qname")+"qname".length();
				int end1 = info.indexOf("/qname");
				qunName = info.substring(start1, end1);
				int start2 = info.indexOf("qzname")+"qzname".length();
				int end2 = info.indexOf("/qzname");
				String qunOwner_name = info.substring(start2, end2);
				int start5 = info.indexOf("keywords")+"keywords".length();
				int end5 = info.indexOf("/keywords");
				keywords = info.substring(start5, end5);
				int start6 = info.indexOf("qdescrible")+"qdescrible".length();
				int end6 = info.indexOf("/qdescrible");
				qunDescription = info.substring(start6, end6);
				qunOwnerName.setText(qunOwner_name);
				qunNameDisplay.setText(qunName);
				qunNameLabel.setText(qunName);
				keywordsLabel.setText(keywords);
				descriptionLabel.setText("   群介绍："+qunDescription);
				ownerValue.setText(qunOwner_name);
				updateNameEdit.setText(qunName);
				updateKeywordsEdit.setText(keywords);
				updateDescriptionEdit.setText(qunDescription);
				memberCountLabel.setText(members.size()+"人");
				// only the group owner may edit the group info
				if(qunOwner_name.equals(loginName)){
					editButton.setVisibility(View.VISIBLE);
				} else{
					editButton.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(GT_Qunchakanziliao_Activity.this, "网络故障");
		}
    }
	
	/**
	 * URLEncoder turns "%" into "%25", so the replace restores the newline marker. For example,
	 * "a\nb" becomes "a%100b" and is encoded as "a%25100b", which goes back to "a%100b". uid and
	 * qid are appended unencoded.
	 */
	final void updateQunInfo(String qunName,String keywords,String qunDescription){
		String url = "http://www.server.example:8999/Qun!getUpdateQunInfo;jsessionid=" + sessId;
		String info = null;
		// the newline marker "%100" is passed on as it is
		url = url+"?uid="+userId+"&qid="+qunBundle.getString( "QunId")+"&qname="+encodeParam(qunName)+"&keywords="+encodeParam(keywords)+"&qdescrible="+encodeParam(qunDescription).replace("%25100", "%100");
		try {
			info= HttpUtil.postUrlWithQuery(url);
			info= info.replace("<","");
			info= info.replace(">","");
			info = info.trim();
			// Status "0" means success: a message is shown and the group list opens, while this
			// activity stays on the stack. Otherwise the content text is shown. Only a
			// StringIndexOutOfBoundsException, as from a missing tag, is caught; it shows the
			// connection-error message.
			int start = info.indexOf("status")+"status".length();
			int end = info.indexOf("/status");
			String status = info.substring(start, end);
			
			int start2 = info.indexOf("content")+"content".length();
			int end2 = info.indexOf("/content");
			String content2 = info.substring(start2, end2);		
			
			if( status.equals("0") ){
				ActionUtil.showMessage(GT_Qunchakanziliao_Activity.this, "修改成功");						
				Intent intent = new Intent();
				intent.setClass( this, GT_QunList_Activity.class );
				startActivity( intent );
			} else {
				ActionUtil.showMessage(GT_Qunchakanziliao_Activity.this, content2);
			}
		} catch (StringIndexOutOfBoundsException e) {
			ActionUtil.showMessage(GT_Qunchakanziliao_Activity.this, "网络连接有误");
			e.printStackTrace();
		}

	}
	
	/**
	 * UTF-8 is a charset every Java platform must support, so the checked exception is rewrapped
	 * as unchecked. Spaces are encoded as "+".
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Widgets of the edit layout, prefilled by loadQunInfo.
	 */
	EditText updateNameEdit;
	EditText updateKeywordsEdit;
	EditText updateDescriptionEdit;
	RelativeLayout loadLayout;
	RelativeLayout updateLayout;
	private TextView ownerValue;
	private TextView memberCountLabel;
	private TextView qunNameDisplay;
	private TextView descriptionLabel;
	private TextView keywordsLabel;
	private TextView qunNameLabel;
	private TextView qunOwnerName;

}
