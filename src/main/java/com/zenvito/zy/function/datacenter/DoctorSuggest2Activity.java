/*
 * Shows one level of the doctor-suggestion catalog for the parent id passed in the "data" bundle.
 * onCreate fills the header and calls startLoading, which shows a spinner and, on a worker thread,
 * picks the cached directory entries whose <pid> equals that id. Only when none match does it
 * fetch a document list from the server for the same id. The worker reports through handler, which
 * runs on the main thread and dismisses the spinner. It then shows either the child directories,
 * whose clicks reopen this activity one level down, or the documents, whose clicks open the detail
 * screen.
 */
package com.zenvito.zy.function.datacenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.demo.home.Ysjy_detail_Activity;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.yaya.ConnectionUtil;
import com.zenvito.zhuanyjy.xml.Wendanxinxi_bean;
import com.zenvito.zhuanyjy.xml.yisjy_2Adapter;
import com.zenvito.zhuanyjy.xml.yisjy_2XMLTest;
import com.zenvito.zy.data.Directory_Bean;
import com.zenvito.zy.function.MainActivity;
import com.zenvito.zy.function.adapter.DirectoryInitAdapter;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DoctorSuggest2Activity extends Activity {

    private ListView listView;
    /**
     * Replaced on the worker thread by the application's cached directory list; each element is a
     * HashMap whose "ML" value is a string holding <pid>, <cid> and <name> tags.
     */
    ArrayList menuEntries = new ArrayList();
    /**
     * Child directories found for the incoming pid; filled by the worker thread before message 0
     * is sent, so the main thread reads it only after filling is done.
     */
    List directories = new ArrayList();
    Directory_Bean currentDirectory;
    /**
     * Documents fetched from the server; stays empty whenever child directories exist, and
     * showDocumentList casts its elements to Wendanxinxi_bean.
     */
    ArrayList documents = new ArrayList();
    ProgressDialog progressDialog;

    /**
     * Created in a field initializer while the activity is built on the main thread, so messages
     * posted by the worker thread are handled there and may touch views. Codes: 0 = data ready, 1
     * = no network, 2 = load failed.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            // The worker can finish after the user has left; a destroyed activity must not show
            // dialogs or touch its views.
            if(isDestroyed()) {
                return;
            }

            // Every outcome ends the loading phase, so the spinner is dismissed before the code is
            // examined.
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            switch(msg.what) {
                case 0:
                    // 显示二级目录
                    showDirectoryList();
                    break;
                case 1:
                    Toast.makeText(DoctorSuggest2Activity.this, "无可用网络!", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    ActionUtil.showMessage(DoctorSuggest2Activity.this, "网络故障！");
                    break;
            }
        }
    };

    private void initHeader() {
        Intent intent = this.getIntent();
        // Callers pass a Bundle under "data" with "type" (shown as the category) and "pid" (the
        // parent directory id); a missing bundle makes the next line throw.
        Bundle bundle = intent.getBundleExtra("data");
        String type = bundle.getString("type", "分类");

        //设置标题和分类类型
        ((TextView)findViewById(R.id.data_center_layout_title)).setText("医师建议");
        ((TextView)findViewById(R.id.data_center_layout_type)).setText(type);

        listView = (ListView)findViewById(R.id.data_center_layout_list);
    }

    private void startLoading() {

        // 启动进度提示条
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在加载数据...");
        progressDialog.setIcon(R.drawable.xiang);
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        // Parsing and network access run off the main thread; results are handed back only through
        // handler messages.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {


                    Intent intent = getIntent();
                    Bundle bundle = intent.getBundleExtra("data");
                    bundle.getInt("pid", 0);

                    // 初始化列表类型
                    menuEntries = MyApplication.getInstance().getDirectoryList();

                    for(int i = 0; i < menuEntries.size(); i++) {
                        HashMap entity = (HashMap)menuEntries.get(i);
                        String text = (String)entity.get("ML");

                        // 二级标签
                        String secPid = text.substring(text.indexOf("<pid>") + 5, text.indexOf("</pid>"));

                        int secPidInt = Integer.parseInt(secPid);

                        // Only entries whose parent equals the id this screen was opened with
                        // become rows; their cid becomes the pid of the next level.
                        if(secPidInt == bundle.getInt("pid")) {
                            currentDirectory = new Directory_Bean();

                            // 三级标签
                            String thirdCid = text.substring(text.indexOf("<cid>") + 5, text.indexOf("</cid>"));
                            String thirdName = text.substring(text.indexOf("<name>") + 6, text.indexOf("</name>"));

                            // 设置二级标签属性
                            currentDirectory.setCid(Integer.parseInt(thirdCid));
                            currentDirectory.setPid(secPidInt);
                            currentDirectory.setName(thirdName);

                            directories.add(currentDirectory);
                        }
                    }

                    // No child directories means this node is a leaf, so its documents are
                    // requested instead.
                    if(directories.size() == 0) {


                        // Without a network the server is not called; message 1 shows a toast and
                        // no list is filled.
                        if(!ConnectionUtil.isNetworkAvailable(DoctorSuggest2Activity.this)) {
                            handler.sendEmptyMessage(1);
                            return;
                        }

                        // 没有下级目录时，从服务器读取文档列表
                        documents = yisjy_2XMLTest.parse(DoctorSuggest2Activity.this, "http://www.medical-data.example:8999/UseMed!YsjylistEx?cid=" + bundle.getInt("pid"));

                    }

                } catch(Exception e) {
                    e.printStackTrace();
                    // Any parse or network exception skips message 0, so no list is built.
                    handler.sendEmptyMessage(2);
                    return;
                }

                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    final void showDirectoryList() {

        try {

            // The same screen serves both cases: directories when children exist, otherwise the
            // fetched documents.
            if(directories.size() == 0) {

                showDocumentList();

            } else {

                //显示到ListView
                DirectoryInitAdapter adapter = new DirectoryInitAdapter(this, directories);
                listView.setAdapter(adapter);

                // 列表项单击事件监听
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int position, long arg3) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();

                        String type = ((Directory_Bean)directories.get(position)).getName();
                        // The child's cid is passed as the next screen's pid, so the new instance
                        // lists that child's own children.
                        int pid = ((Directory_Bean)directories.get(position)).getCid();

                        bundle.putString("type", type);
                        bundle.putInt("pid", pid);

                        intent.putExtra("data", bundle);

                        //跳转到二级页面
                        intent.setClass(DoctorSuggest2Activity.this, DoctorSuggest2Activity.class);
                        startActivity(intent);
                    }
                });

            }


        } catch(Exception e) {
            e.printStackTrace();
            ActionUtil.showMessage(this, "网络故障！");
        }



    }

    private void showDocumentList() {

        try {




            // An empty result still falls through to set an empty adapter after the notice dialog
            // is shown.
            if(documents.size() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DoctorSuggest2Activity.this);
                builder.setIcon(R.drawable.xiang);
                builder.setTitle("提示");
                builder.setMessage("我们正在努力收集，请您持续关注");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();

            }

            //显示到ListView
            yisjy_2Adapter adapter = new yisjy_2Adapter(this, documents);
            listView.setAdapter(adapter);

            // 列表项单击事件监听
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                        long arg3) {
                    SharedPreferences prefer=getSharedPreferences("info",MODE_PRIVATE);
                    String sessId = prefer.getString("sessId", "");
                    Intent intent = new Intent();
                    String id = "" + ((Wendanxinxi_bean)documents.get(position)).getId();
                    String contenturl = ((Wendanxinxi_bean)documents.get(position)).getContentUrl();
                    String subject = ((Wendanxinxi_bean)documents.get(position)).getSubject();

                    Bundle bundle = new Bundle();
                    // The detail screen receives the fixed type plus the item's content address
                    // and subject; position indexes documents directly, matching the adapter built
                    // from the same list.
                    bundle.putString("Type", "医师建议");  //传值 类型
                    bundle.putString("Contenturl", contenturl);  //传值 内容地址
                    bundle.putString("Subject", subject);  //传值 主题
                    intent.putExtra("data", bundle);

                    intent.setClass(DoctorSuggest2Activity.this, Ysjy_detail_Activity.class);
                    startActivity(intent);
                }
            });



        } catch(Exception e) {
            e.printStackTrace();
            ActionUtil.showMessage(this, "网络故障！");
        }
    }

    /**
     * 按钮点击事件
     *
     * @param v
     */
    public void onClick(View v) {
        // Wired from the layout; back closes only this level, while home starts MainActivity.
        switch(v.getId()) {
            case R.id.data_center_layout_back:
                // 返回
                finish();
                break;
            case R.id.data_center_layout_home:
                // 返回到首页
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_data_center_layout);
        MyApplication.getInstance().addActivity(this);
        // 初始化头
        initHeader();

        // initHeader must run first: it sets listView, which the handler later fills.
        startLoading();

    }

}
