/*
 * Shows a list of people the user can add as friends. On open it fetches a recommended list, and
 * the search button fetches again by the typed name. startLoading shows a spinner and runs this
 * activity's run() on a background thread; run() replaces the shared friends list and loadFailed
 * flag, then posts to updateHandler so the list is rebuilt on the main thread. Tapping a row asks
 * for confirmation, then a MyRunnable thread sends the add request, and resultHandler shows the
 * reply in a dialog whose confirm button closes the screen.
 */
package com.zenvito.goutong.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.Http.HttpUtil;
import com.zenvito.goutong.Bean.GT_SearchFriend_Bean;
import com.zenvito.goutong.utils.zhaohaoyou_Adapter;
import com.zenvito.goutong.xml.GT_SearchFriend_XML;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.yaya.Yaoqingzhuce_Activity;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchFriend_Activity extends Activity implements Runnable {
    private ListView listView;
    private zhaohaoyou_Adapter adapter;
    /**
     * Raw list of GT_SearchFriend_Bean that the background loaders replace as a whole; the adapter
     * and both click handlers index it by row position, so it must be the same list that is on
     * screen.
     */
    ArrayList friends = new ArrayList();
    private Button backButton;
    String userId;
    String sessId;
    ProgressDialog progressDialog;
    EditText searchEditText;

    int searchMode = 0; //搜索模式。0-搜索推荐的好友。1-按名称搜索好友。
    /**
     * Written on the loader thread and read by updateHandler on the main thread, hence volatile.
     */
    volatile boolean loadFailed = false;

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView arg0, View arg1, int position,
                                long arg3) {
            try {
                // The row position indexes friends directly, which holds because refreshList
                // builds the adapter from this same list.
                GT_SearchFriend_Bean bean = (GT_SearchFriend_Bean) friends.get(position);
                String name = bean.getAccount();
                showAddFriendDialog(name, position);
            } catch (Exception e) {
                e.printStackTrace();
                ActionUtil.showMessage(SearchFriend_Activity.this, "网络故障！");
            }
        }
    };
    /**
     * Created on the main thread, so handleMessage runs there. It fires once after every run(),
     * whether loading succeeded or failed; the message content is ignored.
     */
    private Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            progressDialog.hide();

            try {
                refreshList();
                if (loadFailed) {
                    ActionUtil.showMessage(SearchFriend_Activity.this, "网络故障！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ActionUtil.showMessage(SearchFriend_Activity.this, "网络故障！");
            }
        }
    };

    class MyRunnable implements Runnable {
        String url;

        public void setUrl(String url) {
            this.url = url;
        }

        public void run() {
            try {
                // Gives this worker thread a Looper; the reply itself is delivered through
                // resultHandler, which belongs to the main thread.
                Looper.prepare();

                // Stripping the angle brackets turns "<content>x</content>" into
                // "contentx/content". For example "<r><content>success</content></r>" becomes
                // "rcontentsuccess/content/r", where p1 is 1 and p2 is 15.
                String response = HttpUtil.postUrlWithQuery(this.url).replace("<", "").replace(">", "").trim();
                int p1 = response.indexOf("content");
                int p2 = response.indexOf("/content");

                // 7 is the length of "content", so the cut starts just after the opening tag. In
                // the example above substring(8, 15) yields "success". If the tag is absent,
                // indexOf returns -1, substring throws, and the catch below reports a network
                // fault instead.
                String result = response.substring(p1 + 7, p2);

                Message m = new Message();
                Bundle b = new Bundle();
                b.putString("result", result);
                m.setData(b);
                resultHandler.sendMessage(m);
            } catch (Exception e) {
                e.printStackTrace();
                Message m = new Message();
                Bundle b = new Bundle();
                // On any failure the network-fault text itself becomes the result, so
                // resultHandler shows it as the dialog message.
                b.putString("result", "网络故障！");
                m.setData(b);
                resultHandler.sendMessage(m);
            }
        }
    }

    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String result = msg.getData().getString("result");

            // Only an exact "success" is replaced by the request-sent text; every other reply,
            // including the fault text, is shown verbatim.
            if (result.equals("success")) {
                showMessageDialog("您的好友请求已经发出，请耐心等待");
            } else {
                showMessageDialog(result);
            }
        }
    };

    private void searchFriendsByName(String name) {
        try {
            // The name is URL-encoded as UTF-8 so spaces and Chinese characters survive in the
            // query. On failure friends keeps the empty list that run() set.
            friends = GT_SearchFriend_XML.loadFriends(SearchFriend_Activity.this, "http://server.example:8999/Gt!getFriendToAdd?name="
                    + URLEncoder.encode(name, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            loadFailed = true;
        }
    }
    final void showAddFriendDialog(String name, int position) {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("是否添加" + name + "为好友？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            // The bean is looked up again by position when the user confirms,
                            // using whatever list friends holds at that moment.
                            GT_SearchFriend_Bean bean = (GT_SearchFriend_Bean) friends.get(position);
                            int friendId = bean.getUserId();

                            SharedPreferences sp = getSharedPreferences("info", MODE_PRIVATE);
                            // This local userId is read fresh from preferences and shadows the
                            // field, while sessId still comes from the field set in onCreate.
                            String userId = sp.getString("userId", "");
                            String url = "http://server.example:8999/Gt!AddFriends;jsessionid=" + sessId + "?yhid=" + userId + "&did=" + friendId;

                            // The request runs off the main thread; its outcome arrives through
                            // resultHandler.
                            MyRunnable myRun = new MyRunnable();
                            myRun.setUrl(url);
                            Thread myThread = new Thread(myRun);
                            myThread.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ActionUtil.showMessage(SearchFriend_Activity.this, "网络故障！");
                        }
                    }
                })
                .show();
    }

    private void loadRecommendedFriends() {
        try {
            // Uses the userId and sessId fields that onCreate read from preferences.
            friends = GT_SearchFriend_XML.loadFriends(SearchFriend_Activity.this, "http://server.example:8999/Search!SerachRecommendFriendsList;jsessionid=" + sessId + "?uid=" + userId);
        } catch (Exception e) {
            e.printStackTrace();
            loadFailed = true;
        }
    }

    final void showMessageDialog(String message) {
        new AlertDialog.Builder(SearchFriend_Activity.this)
                .setTitle("提示").setMessage(message)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Confirming any result dialog closes the whole screen, while Cancel only
                        // dismisses the dialog.
                        SearchFriend_Activity.this.finish();
                    }
                }).show();
    }

    /**
     * Each call creates a new ProgressDialog. run() reads searchMode when it starts, so searchMode
     * must be set before this is called.
     */
    final void startLoading() {
        progressDialog = new ProgressDialog(this);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在加载数据...");
        progressDialog.setIcon(R.drawable.xiang);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        // Executes this activity's run() on a new thread.
        Thread thread = new Thread(this);
        thread.start();
    }

    private void showInviteDialog() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage(" 您所搜索的朋友暂时不是“YaYa”成员，把“YaYa”介绍给您的朋友。").setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).setPositiveButton("邀请好友", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent = new Intent();
                Bundle b = new Bundle();
                // Passes the typed name and an empty phone in a bundle under the key "data".
                b.putString("name", searchEditText.getText().toString());
                b.putString("phone", "");
                intent.putExtra("data", b);
                intent.setClass(SearchFriend_Activity.this, Yaoqingzhuce_Activity.class);
                startActivity(intent);
            }
        }).show();
    }

    public void refreshList() {
        // A recommended list that comes back empty, or a failed load, shows no invitation.
        if (friends.size() == 0 && searchMode == 1 && !loadFailed) { //如果搜索后匹配的用户为0个，则提示邀请好友。
            showInviteDialog();
        }

        // A new adapter is built on every refresh because friends is replaced by a new list
        // object, not changed in place.
        listView = (ListView) findViewById(R.id.listView1);
        adapter = new zhaohaoyou_Adapter(this, friends);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.goutong_searchfr_list);
        ((TextView) findViewById(R.id.Titletext)).setText("添加好友");

        MyApplication.f().a(this);

        backButton = (Button) findViewById(R.id.imageButton_back);
        searchEditText = (EditText) findViewById(R.id.et_1);

        SharedPreferences sp = getSharedPreferences("info", MODE_PRIVATE);
        userId = sp.getString("userId", "");
        sessId = sp.getString("sessId", "");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SearchFriend_Activity.this.finish();
            }
        });

        Button searchButton = (Button) findViewById(R.id.quxiao);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // searchMode is never set back to 0, so every later load also searches by
                    // name.
                    searchMode = 1;
                    startLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                    ActionUtil.showMessage(SearchFriend_Activity.this, "网络故障！");
                }
            }
        });

        startLoading();
    }

    public void run() {
        try {
            // Resets the list and the flag before loading, so a failed load leaves an empty list
            // and an earlier failure does not carry over.
            friends = new ArrayList();
            loadFailed = false;

            if (searchMode == 0) {
                loadRecommendedFriends();
            } else {
                searchFriendsByName(searchEditText.getText().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent even after an exception, so the spinner is always hidden and the list is always
        // refreshed.
        updateHandler.sendEmptyMessage(0);
    }
}
