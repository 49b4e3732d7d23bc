/*
 * Lists the members of one group and lets the group owner remove members. onCreate reads the group
 * bundle and the saved user and session ids, then startLoading shows a spinner and runs run on a
 * new thread. run loads the member list and always posts message 0. The handler binds the adapter
 * and a click listener, and a confirmed click calls removeMember, which sends the removal request
 * and updates the list in place.
 */
package com.zenvito.goutong.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.Http.HttpUtil;
import com.zenvito.goutong.Bean.GT_SearchFriend_Bean;
import com.zenvito.goutong.utils.zhaohaoyou_Adapter;
import com.zenvito.goutong.xml.GT_SearchFriend_XML;
import com.zenvito.userinfomanager.ActionUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;

public class GT_QunChengYuanList_Activity extends Activity implements Runnable{

    ListView memberList;
    /**
     * Replaced by run on the background thread; rows, adapter positions and removeMember's
     * position argument all refer to this list.
     */
    ArrayList members = new ArrayList();

    String userId;
    private String sessionId;
    private zhaohaoyou_Adapter adapter;
    ProgressDialog progressDialog;
    Bundle qunExtras;
    /**
     * The reply is stripped of angle brackets and then cut between tag names. For
     * "<r><status>0</status><content>ok</content></r>" the stripped text is
     * "rstatus0/statuscontentok/content/r", giving status "0" and content "ok". Only status "0"
     * removes the row at position and refreshes the adapter; any other status shows the server's
     * content text.
     */
    final void removeMember(int did, int position) {
        try {
            String url = "http://service.example:8999/Qun!getTichuQun;jsessionid=" + sessionId + "?did="+did+"&qid="+qunExtras.getString("QunId");
            String result =  HttpUtil.postUrlWithQuery(url).replace("<", "").replace(">", "").trim();
            String status = result.substring(result.indexOf("status")+6, result.indexOf("/status"));
            String content = result.substring(result.indexOf("content")+7, result.indexOf("/content"));
            if(status.equals("0")) {
                ActionUtil.showMessage(this, "踢出成功");
                members.remove(position);
                adapter.notifyDataSetChanged();
            }
            else{
                ActionUtil.showMessage(this, content);
            }
        }
        catch(Exception e){
            ActionUtil.showMessage(this, "网络连接有误");
            e.printStackTrace();
        }
    }

    /**
     * did and position are final so the confirm listener can pass them to removeMember when the
     * user taps OK.
     */
    final void confirmRemove(final int did, String account, final int position) {
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                removeMember(did, position);
            }
        };

        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("您确定要踢“"+account+"”出该群？")
                .setNegativeButton("取消", cancelListener)
                .setPositiveButton("确定", confirmListener)
                .show();
    }

    private void startLoading()
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在加载数据...");
        progressDialog.setIcon(R.drawable.xiang);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        new Thread(this).start();
    }

    final void bindAdapter() {
        try{
            adapter = new zhaohaoyou_Adapter(this, members);
            memberList.setAdapter(adapter);
            // A null divider removes the separator lines between rows.
            memberList.setDivider(null);
        }catch(Exception e){
            ActionUtil.showMessage(this, "网络连接有误");
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gt_qunchengyuan_listview);
        TextView title_text = (TextView) findViewById(R.id.Titletext);
        title_text.setText("群成员");
        // The "Qun" bundle supplies QunId for the requests and QzId, the owner's id, which the
        // click handler compares against.
        qunExtras = getIntent().getBundleExtra("Qun");
        MyApplication.getInstance().addActivity(this);
        SharedPreferences settings = getSharedPreferences("info", MODE_PRIVATE);
        // Both ids default to "" when nothing has been saved, and are then sent that way in the
        // request URLs.
        userId = settings.getString("userId", "");
        sessionId = settings.getString("sessId", "");
        memberList = (ListView) findViewById(R.id.list);

        final Button backButton = (Button) findViewById(R.id.imageButton_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                GT_QunChengYuanList_Activity.this.finish();
            }
        });

        // 执行加载服务器数据
        startLoading();
    }

    /**
     * Every message, whether or not the load failed, hides the spinner and rebuilds the list.
     * Clicks only act when the current user is the owner (userId equals QzId); a click on the
     * owner's own row shows a message instead of asking to remove.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.hide();
            bindAdapter();
            // 给列表项绑定的点击事件
            memberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView parent, View view, final int position, long id) {
                    if(userId.equals(qunExtras.getString("QzId")))
                    {
                        // getUserId gives a number, so it is turned into a String before it is
                        // compared with the saved userId.
                        if((new StringBuilder(String.valueOf(((GT_SearchFriend_Bean)members.get(position)).getUserId()))).toString().equals(userId))
                        {
                            ActionUtil.showMessage(GT_QunChengYuanList_Activity.this, "群主不能被踢出群！");
                        }
                        else {
                            confirmRemove(((GT_SearchFriend_Bean)members.get(position)).getUserId(), ((GT_SearchFriend_Bean)members.get(position)).getAccount(), position);
                        }
                    }
                }
            });
        }
    };

    public void run() {
        try {
            members = new ArrayList();
            // If the request throws, members stays the empty list made on the line above, so the
            // handler shows an empty list instead of an error.
            members = GT_SearchFriend_XML.loadFriends(this, "http://service.example:8999/Qun!getQunmemberList;jsessionid="+sessionId+"?uid="+userId+"&qid="+qunExtras.getString("QunId"));
        }
        catch(Exception e){
            e.printStackTrace();
        }
        handler.sendEmptyMessage(0);
    }
}
