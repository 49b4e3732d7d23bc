/*
 * Lets the user search groups by keyword and ask to join one of them. A tap on the confirm view
 * checks the input and starts a worker thread. That thread URL-encodes the text, fetches and
 * parses the matching groups into results, then posts a code to handler, which runs on the main
 * thread and shows a list, a toast or a dialog. Tapping a row opens a confirm dialog whose
 * positive button sends the join request on another thread, and the cleaned reply comes back to
 * handler as message 4. Each request shows progressDialog first, and handler dismisses it on
 * whatever message arrives.
 */
package com.zenvito.zy.function.me.groups;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.Http.HttpUtil;
import com.zenvito.goutong.Bean.GT_fenz_Bean;
import com.zenvito.goutong.xml.GT_Fenz_XML;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.utils.Utils;
import com.zenvito.yaya.ConnectionUtil;
import com.zenvito.zy.function.adapter.GroupsListAdapter;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchGroupsActivity extends Activity {
	
	String userId;
	String sessionId;
	EditText searchEdit;
	ImageView clearButton;
	ListView resultList;
	
	/**
	 * Holds GT_fenz_Bean rows; the search thread replaces the whole list before posting message 0,
	 * and row taps index into it by position.
	 */
	List results = new ArrayList();
	
	/**
	 * Shared by the search and join paths; each new request replaces it, and handler dismisses
	 * whichever one is current.
	 */
	ProgressDialog progressDialog;
	
	/**
	 * Message codes: 0 = search finished, 1 = no network, 2 = request failed, 3 = keyword could
	 * not be encoded, 4 = join reply text in msg.obj.
	 */
	Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			// Dismissing before the switch means every outcome closes the spinner, including codes
			// that reach default.
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			
			switch (msg.what) {
			
			case 0:
				
				if (results == null || results.size() == 0) {
					resultList.setAdapter(null); // the rows shown are the ones a tap reads
					Toast.makeText(SearchGroupsActivity.this, "查找不到数据", Toast.LENGTH_SHORT).show();
				} else {
					GroupsListAdapter personalSearchAdapter = new GroupsListAdapter(SearchGroupsActivity.this,
							results);
					resultList.setAdapter(personalSearchAdapter);
				}
				break;
				
			case 1:
				
				Toast.makeText(SearchGroupsActivity.this, "网络未连接", Toast.LENGTH_SHORT).show();
				break;
				
			case 2:
				
				ActionUtil.showMessage(SearchGroupsActivity.this, "网络故障！");
				break;
				
			case 3:
				
				Toast.makeText(SearchGroupsActivity.this, "输入不能识别，请重新输入!", Toast.LENGTH_SHORT).show();
				searchEdit.setText("");
				break;
				
			case 4:
				
				// Reply with angle brackets stripped: "status...status" and "content.../content"
				String str = (String) msg.obj;
				// Example: "<status>0</status><content>ok</content>" becomes
				// "status0/statuscontentok/content", so status spans 6..7 ("0") and content spans
				// 21..23 ("ok").
				int statusStart = str.indexOf("status") + 6;
				int statusEnd = str.indexOf("/status");
				int contentStart = str.indexOf("content") + 7;
				int contentEnd = str.indexOf("/content");
				// indexOf returns -1 for a missing closing marker, which leaves end below start;
				// the reply is then reported as a network fault instead of throwing from
				// substring.
				if (statusEnd < statusStart || contentEnd < contentStart) {
					ActionUtil.showMessage(SearchGroupsActivity.this, "网络故障！");
					break;
				}
				String status = str.substring(statusStart, statusEnd);
				
				String content = str.substring(contentStart, contentEnd);
				
				// Status "0" counts as success; any other status shows the server's content text
				// as the message.
				if (status.equals("0"))
					ActionUtil.showMessage(SearchGroupsActivity.this, "申请成功");
				else 
					ActionUtil.showMessage(SearchGroupsActivity.this, content);
				
				
			default:
				break;
			}
		}
	};
	
	private void initViews() {
		// Session values come from the "info" preferences, with "" when absent, and are read once
		// here for use by every join request.
		SharedPreferences pref = getSharedPreferences("info", MODE_PRIVATE);
		
		userId = pref.getString("userId", "");
		sessionId = pref.getString("sessId", "");
		
		((TextView) findViewById(R.id.add_or_search_title)).setText(getString(
				R.string.title_search_groups));
		
		searchEdit = (EditText) findViewById(R.id.add_or_search_edit);
		clearButton = (ImageView) findViewById(R.id.add_or_search_clear);
		
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int length = s.length();
				
				if (length != 0)
					clearButton.setVisibility(View.VISIBLE);
				else
					clearButton.setVisibility(View.GONE);
				
				// Keeps at most 20 characters: a 25-character paste is cut to its first 20 and the
				// cursor is put at the end. The setText call re-enters this method with length 20,
				// so the cut happens once.
				if (length > 20) {
					searchEdit.setText(s.subSequence(0, 20));
					searchEdit.setSelection(20);
					Toast.makeText(SearchGroupsActivity.this, "只能输入20个字符", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		resultList = (ListView) findViewById(R.id.add_or_search_listview);
		
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes results directly, which matches the rows because the adapter
				// was built from that same list.
				showJoinDialog(((GT_fenz_Bean) results.get(position)).getGroupId());
			}
		});
	}
	
	/**
	 * The cancel button does nothing; only the positive button sends the request.
	 */
	final void showJoinDialog(final int groupId) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("您确定要申请加入该群？").setNegativeButton(
				"取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).setPositiveButton("申请加入", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendJoinRequest(groupId);
			}
		}).show();
	}
	
	/**
	 * Unlike startSearch, this does not check the network first; any exception from the post
	 * becomes message 2.
	 */
	final void sendJoinRequest(final int groupId) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在提交申请...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				String requestUrl = "http://api.example:8999/Qun!getSendMsg;jsessionid="
						+ sessionId + "?uid="
						+ userId + "&qid=" + groupId;
				
				try {
					String result = HttpUtil.postUrlWithQuery(requestUrl);
					// Stripping '<' and '>' turns the reply's tags into the plain markers that
					// case 4 of handler searches for.
					result = result.replace("<", "").replace(">", "").trim();
					
					Message message = new Message();
					message.what = 4;
					message.obj = result;
					
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}
	
	/**
	 * Whitespace-only input counts as empty, so a message is shown and no search runs.
	 */
	private boolean checkInput() {
		boolean result = true;
		
		if (searchEdit.getText().toString().trim().equals("")) {
			ActionUtil.showMessage(this, "输入不能为空！");
			
			result = false;
		}
		
		return result;
	}
	
	private void startSearch() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String keyWords = null;
				
				try {
					// Encoding the trimmed text keeps spaces and non-ASCII characters valid inside
					// the qname query parameter.
					keyWords = URLEncoder.encode(searchEdit.getText().toString().trim(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(3);
				}
				
				if (ConnectionUtil.isNetworkAvailable(SearchGroupsActivity.this)) {
					try {
						String requestUrl = "http://api.example:8999/Qun!getQunListByKeywords?qname="
								+ keyWords;
						
						// If parsing throws, results keeps its previous contents and message 2 is
						// posted.
						results = GT_Fenz_XML.parseGroups(SearchGroupsActivity.this, requestUrl);
						
						handler.sendEmptyMessage(0);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(2);
					}
				} else
					handler.sendEmptyMessage(1);
			}
		}).start();
	}
	
	/**
	 * Dispatches by view id. Back closes the screen. Confirm hides the keyboard and searches only
	 * when checkInput passes. Clear empties the field, and the watcher then hides the clear
	 * button.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_or_search_back:
			
			finish();
			break;
			
		case R.id.add_or_search_confirm:
			
			Utils.hideSoftInput(this);
			
			if (checkInput())
				startSearch();
			break;
			
		case R.id.add_or_search_clear:
			
			searchEdit.setText("");
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_or_search);
		
		// Registers this screen with the application object before the views are bound.
		MyApplication.getInstance().addActivity(this);
		
		initViews();
	}
}
