/*
 * Shows one level of a clinical-guide category tree and, at the bottom level, the guide documents
 * for that category. A worker thread scans the application's in-memory guide list for entries
 * whose pid matches the pid passed in the "data" Bundle. When none match, it fetches the guide
 * list over the network. It then posts a result code to the handler, which runs on the UI thread,
 * dismisses the spinner, and either fills the list or shows a toast. Tapping a category reopens
 * this same screen one level down, and tapping a guide opens the download screen with that guide's
 * details.
 */
package com.zenvito.zy.function.datacenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.demo.home.AndroidDownLoad_lcgx;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.xml.XMLTestzhin;
import com.zenvito.xml.Zhin_MyAdapter;
import com.zenvito.xml.Zhinan;
import com.zenvito.yaya.ConnectionUtil;
import com.zenvito.zy.data.Directory_Bean;
import com.zenvito.zy.function.MainActivity;
import com.zenvito.zy.function.adapter.DirectoryInitAdapter;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 临床指南界面
 */
public class ClinicalGuideActivity extends Activity {
    private ListView listView;
    /**
     * Entries read from the application's cached guide list; each is a HashMap whose "ML" value is
     * a string carrying <pid>, <cid> and <name> tags.
     */
    ArrayList rawEntries = new ArrayList();
    Directory_Bean directory;
    /**
     * Child categories of the current pid, filled by the worker thread and read by showDirectories
     * on the UI thread after message 0; a non-empty list means this is not the bottom level.
     */
    List directories = new ArrayList();

    /**
     * Guide items (Zhinan) loaded from the network only when directories stays empty; otherwise it
     * remains an empty list.
     */
    ArrayList guides = new ArrayList();

    ProgressDialog progressDialog;

    /**
     * Created during activity construction on the UI thread, so handleMessage runs on that
     * thread's looper: 0 means loading finished, 1 means no network, 2 means any exception in the
     * worker.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The worker can finish after the user has left the screen, so a destroyed activity's
            // views and dialog are left alone.
            if (isDestroyed()) {
                return;
            }
            // Every result code ends the loading phase, so the spinner is dismissed before
            // branching.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            switch (msg.what) {

                case 0:
                    showDirectories();
                    break;

                case 1:
                    Toast.makeText(ClinicalGuideActivity.this, "无可用网络!", Toast.LENGTH_SHORT).show();
                    break;

                case 2:
                    Toast.makeText(ClinicalGuideActivity.this, "数据加载失败!", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 初始化控件
     */
    private void initViews() {
        // 接收数据
        Intent intent = this.getIntent();
        Bundle bundle = intent.getBundleExtra("data");

        // The list screen passes an empty Bundle, so at the top level the subtitle falls back to
        // 分类.
        String type = bundle.getString("type", "分类");

        ((TextView) findViewById(R.id.data_center_layout_title)).setText("临床指南");
        ((TextView) findViewById(R.id.data_center_layout_type)).setText(type);

        // listView must be set here, before loadData starts the worker, because the handler's
        // showDirectories uses it.
        listView = (ListView) findViewById(R.id.data_center_layout_list);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在加载数据...");
        progressDialog.setIcon(R.drawable.xiang);
        progressDialog.setIndeterminate(true);
        // The spinner stays up until the handler receives one of the three result codes.
        progressDialog.show();

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // 接收上级界面传递过来的参数
                    Intent intent = ClinicalGuideActivity.this.getIntent();
                    Bundle bundle = intent.getBundleExtra("data");
                    // A missing pid defaults to 0, the top of the tree, which is what the empty
                    // Bundle from the list screen gives.
                    int pid = bundle.getInt("pid", 0);


                    /**
                     * 从内存中加载临床指南数据
                     */
                    rawEntries = MyApplication.getInstance().getClinicalGuideList();


                    // Cleared before the scan so the list holds only children of this pid.
                    directories.clear();


                    // 解析目录数据, 筛选出当前分类下的子目录
                    for (int i = 0; i < rawEntries.size(); i++) {
                        HashMap map = (HashMap) rawEntries.get(i);
                        String str = (String) map.get("ML");

                        // Takes the text between <pid> and </pid>: for "<pid>3</pid>" indexOf
                        // gives 0 and 6, so substring(5, 6) is "3". A string without the tag makes
                        // indexOf return -1 and substring throw, which the catch turns into code
                        // 2.
                        int cpid = Integer.parseInt(str.substring(str.indexOf("<pid>") + 5, str.indexOf("</pid>")));


                        // 如果类型匹配, 则将其添加到directories中
                        if (cpid == pid) {
                            // A fresh bean for each match; the field only ever holds the latest
                            // one.
                            directory = new Directory_Bean();

                            String cid = str.substring(str.indexOf("<cid>") + 5, str.indexOf("</cid>"));
                            String name = str.substring(str.indexOf("<name>") + 6, str.indexOf("</name>"));

                            directory.setId(Integer.parseInt(cid));
                            // The bean's count receives the parent id cpid, not a number of
                            // children.
                            directory.setCount(cpid);
                            directory.setName(name);

                            directories.add(directory);
                        }
                    }

                    // 如果list为空, 则联网
                    if (directories.size() == 0) {
                        // 如果没网络, 则提示用户联网
                        if (!ConnectionUtil.isNetworkAvailable(ClinicalGuideActivity.this)) {
                            // Returns without sending code 0, so no list is shown, only the toast.
                            handler.sendEmptyMessage(1);
                            return;
                        }

                        String url = "http://www.clinicdata.example:8999/UseMed!MedguidelistEx?cid=" + bundle.getInt("pid");
                        String url2 = "http://www.clinicdata.example:8999/UseMed!MedguidelistEx?cid=" + pid;
                        // The request sends the current pid as the cid parameter; the parsed
                        // result replaces guides.
                        guides = XMLTestzhin.loadItems(ClinicalGuideActivity.this, url2, "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                    return;
                }
                // Reached only when no exception was thrown and the network step either succeeded
                // or was not needed.
                handler.sendEmptyMessage(0);

            }
        }).start();
    }

    /**
     * 显示列表数据
     */
    final void showDirectories() {
        try {
            // 如果节点为空, 则表明到最下层
            if (directories.size() == 0) {
                // An empty directories list marks the leaf level, so the guides loaded by the
                // worker are shown instead.
                showGuides();
            } else {
                // 数据源中有值时, 显示列表
                DirectoryInitAdapter adapter = new DirectoryInitAdapter(ClinicalGuideActivity.this, directories);

                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();

                        // The tapped category's name becomes the next screen's subtitle and its id
                        // the next pid, so each tap descends one level in a new instance of this
                        // activity.
                        String type = ((Directory_Bean)directories.get(position)).getName();
                        int pid = ((Directory_Bean)directories.get(position)).getId();


                        Bundle bundle = new Bundle();

                        bundle.putString("type", type);
                        bundle.putInt("pid", pid);


                        intent.putExtra("data", bundle);
                        intent.setClass(ClinicalGuideActivity.this, ClinicalGuideActivity.class);

                        // 启动Activity
                        startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            ActionUtil.showMessage(ClinicalGuideActivity.this, "网络故障！");
        }
    }

    /**
     * 显示临床指南
     */
    private void showGuides() {
        try {
            // 如果list为空, 弹出提示框
            if (guides.size() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                // 设置对话框
                builder.setIcon(R.drawable.xiang);
                builder.setTitle("提示");
                builder.setMessage("我们正在努力收集，请您持续关注");
                // The positive button does nothing beyond closing the dialog.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                // 显示对话框
                builder.show();
            }

            Zhin_MyAdapter adapter = new Zhin_MyAdapter(ClinicalGuideActivity.this, guides);

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();

                    // The download screen receives the guide's file name, path, date and summary
                    // under the keys MName, zuoze, time and size, plus its mid under pid.
                    String mName = ((Zhinan) guides.get(position)).getFileName();
                    int mid = ((Zhinan) guides.get(position)).getMid();

                    Bundle bundle = new Bundle();
                    bundle.putString("MName", mName);

                    bundle.putString("zuoze", ((Zhinan) guides.get(position)).getPath());
                    bundle.putString("time", ((Zhinan) guides.get(position)).getDate());
                    bundle.putString("size", ((Zhinan) guides.get(position)).getSummary());
                    bundle.putInt("pid", mid);

                    intent.putExtra("data", bundle);
                    intent.setClass(ClinicalGuideActivity.this, AndroidDownLoad_lcgx.class);

                    // 启动Activity
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ActionUtil.showMessage(ClinicalGuideActivity.this, "网络故障！");
        }
    }

    /**
     * 控件的点击事件
     */
    public void onClick(View v) {
        // Dispatches on view id: back finishes this screen, home starts the main screen without
        // finishing this one.
        switch (v.getId()) {
            case R.id.data_center_layout_back:
                // 结束当前Activity
                finish();
                break;

            case R.id.data_center_layout_home:
                // 回到主界面
                startActivity(new Intent(ClinicalGuideActivity.this, MainActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_center_layout);

        MyApplication.getInstance().addActivity(this);

        // initViews must run before loadData because it assigns listView, which the handler needs
        // once the worker reports.
        initViews();
        loadData();
    }
}
