/*
 * Searches for users to add as friends and shows the results in a list. Pressing Enter in the
 * search box, or tapping the quxiao button, calls startLoading, which shows a spinner and starts
 * run on a new thread. run fills the shared friends list from the server and posts message 0 on
 * success or 1 on failure. The handler closes the spinner and either shows a network-failure toast
 * or rebuilds the list via populateList. Tapping a row reads the account at that position and asks
 * for confirmation.
 */
package com.zenvito.goutong.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.goutong.Bean.GT_SearchFriend_Bean;
import com.zenvito.goutong.utils.zhaohaoyou_Adapter;
import com.zenvito.goutong.xml.GT_SearchFriend_XML;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.yaya.Yaoqingzhuce_Activity;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.net.URLEncoder;
import java.util.ArrayList;

public class GT_FrandsTianJia_Activity extends Activity implements Runnable {
    private Button backButton;

    /**
     * Written by the background thread in run and read on the UI thread after the handler gets
     * message 0; the adapter and the click handler index into the same list, so row positions
     * match.
     */
    ArrayList friends = new ArrayList();
    EditText searchInput;
    ProgressDialog progressDialog;

    private zhaohaoyou_Adapter adapter;
    private ListView friendListView;

    /**
     * The query is URL-encoded as UTF-8, so "li ming" is sent as "li+ming". Any failure is
     * rethrown as a RuntimeException so that run's catch reports it with message 1.
     */
    private void searchFriends(String searchQuery) {
        try {
            String encodedQuery = URLEncoder.encode(searchQuery, "UTF-8");
            friends = GT_SearchFriend_XML.loadFriends(this,
                    "http://service.example:8999/Gt!getFriendToAdd?name=" + encodedQuery);
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            try {
                // The position comes from a row built by the adapter over this same list, so it
                // indexes the matching bean.
                String userAccount = ((GT_SearchFriend_Bean) friends.get(position)).getAccount();
                confirmAddFriend(userAccount, position);
            }
            catch(Exception e){
                e.printStackTrace();
                ActionUtil.showMessage(GT_FrandsTianJia_Activity.this, "网络故障！");
            }
        }
    };

    final void confirmAddFriend(String friendAccount, int position) {
        DialogInterface.OnClickListener cancelListener = new NoOpDialogListener();
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("是否添加" + friendAccount + "为好友？")
                .setNegativeButton("取消", cancelListener)
                .setPositiveButton("确定", confirmListener)
                .show();
    }

    /**
     * The dialog is created and shown before the thread starts because the handler dismisses it
     * when run finishes. Each call makes a new dialog and a new thread.
     */
    final void startLoading() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在加载数据...");
        progressDialog.setIcon(R.drawable.xiang);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        new Thread(this).start();
    }

    /**
     * Created on the UI thread when the activity is built, so handleMessage runs there and can
     * touch views. Message 1 means the search threw; any other value is treated as success.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
            if (msg.what == 1) {
                ActionUtil.showMessage(GT_FrandsTianJia_Activity.this, "网络故障！");
                return;
            }
            try {
                populateList();
            }
            catch(Exception e){
                e.printStackTrace();
                ActionUtil.showMessage(GT_FrandsTianJia_Activity.this, "网络故障！");
            }
        }
    };

    private void showInviteDialog() {
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage(" 您所搜索的医生朋友暂时不是“yaya”成员，把“yaya”介绍给您的医生朋友。")
                .setNegativeButton("取消", new NoOpDialogListener())
                .setPositiveButton("邀请好友", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setClass(GT_FrandsTianJia_Activity.this, Yaoqingzhuce_Activity.class);
                        startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * An empty result still binds an empty adapter after the invite dialog is shown, so an earlier
     * result list is cleared rather than left on screen.
     */
    public void populateList() {
        if(friends.size() == 0) {
            showInviteDialog();
        }
        friendListView = (ListView) findViewById(R.id.listView1);
        adapter = new zhaohaoyou_Adapter(this, friends);
        friendListView.setAdapter(adapter);
        friendListView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar has to be removed before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.goutong_searchfr_list);
        ((TextView) findViewById(R.id.Titletext)).setText("添加好友");
        MyApplication.getInstance().addActivity(this);

        backButton = (Button) findViewById(R.id.imageButton_back);
        searchInput = (EditText) findViewById(R.id.et_1);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        Button cancelButton = (Button) findViewById(R.id.quxiao);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    startLoading();
                }
                catch(Exception e){
                    e.printStackTrace();
                    ActionUtil.showMessage(GT_FrandsTianJia_Activity.this, "网络故障！");
                }
            }
        });
        searchInput.setOnKeyListener(new android.view.View.OnKeyListener() {
            @Override
            public boolean onKey(final View v, int keyCode, final KeyEvent event) {
                // Only ACTION_DOWN is handled, so one Enter press starts one search rather than
                // two. Returning false lets the EditText handle the key as well.
                if(keyCode==KeyEvent.KEYCODE_ENTER && event.getAction()==KeyEvent.ACTION_DOWN){
                    ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);	//隐藏键盘
                    startLoading();
                }
                return false;
            }
        });
    }

    @Override
    public void run() {
        try {
            // The list is reset before the request. On failure the handler skips populateList, so
            // the old rows stay bound to the adapter's earlier list.
            friends = new ArrayList();
            searchFriends(searchInput.getText().toString());
        }
        catch(Exception e){
            e.printStackTrace();
            handler.sendEmptyMessage(1);
            return;
        }
        handler.sendEmptyMessage(0);
    }
}
