/*
 * Shows one level of the clinical-share category tree and, at the leaf level, the shared items of
 * that category. A worker thread deserializes a cached category list from a file on external
 * storage and keeps the entries whose pid equals the pid in the incoming "data" Bundle. When none
 * match, it downloads the share list for that pid and posts a result code to the handler. On the
 * UI thread, the handler dismisses the spinner and fills the list or reports the failure, unless
 * onDestroy has already set the destroyed flag. Tapping a category reopens this screen one level
 * down; tapping a share opens its download screen.
 */
package com.zenvito.zy.function.datacenter;

import android.os.Environment;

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

import com.demo.home.AndroidDownLoad_lcfx;
import com.zenvito.Lincgx.Lcfx;
import com.zenvito.Lincgx.Lcfx_2Adapter;
import com.zenvito.Lincgx.Lcfx_2XMLTest;
import com.zenvito.databean.DBHelper1;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.yaya.ConnectionUtil;
import com.zenvito.zy.data.Directory_Bean;
import com.zenvito.zy.function.MainActivity;
import com.zenvito.zy.function.adapter.DirectoryInitAdapter;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 临床分享界面
 */
public class ClinicalShareActivity extends Activity {
    private ListView listView;
    ProgressDialog progressDialog;
    Directory_Bean directory;
    /**
     * Entries of the deserialized cache, each a HashMap whose "ML" string carries <pid>, <cid> and
     * <name> tags; replaced by loadLocalData only when reading succeeds.
     */
    ArrayList localData = new ArrayList();

    /**
     * Child categories of the current pid; starts empty for each activity instance, is written by
     * the worker, and is read on the UI thread after message 0.
     */
    List directories = new ArrayList();

    /**
     * Lcfx items from the network, loaded only when no child category was found.
     */
    ArrayList shares = new ArrayList();

    /**
     * Set in onDestroy and checked by the handler, so a late result from the worker touches no
     * views.
     */
    private boolean destroyed;

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                case 0:
                    showDirectories();
                    break;

                case 1:
                    Toast.makeText(ClinicalShareActivity.this, "无可用网络!", Toast.LENGTH_SHORT).show();
                    break;

                case 2:
                    // Code 2 covers any exception in the worker and is reported through ActionUtil
                    // rather than a toast.
                    ActionUtil.showMessage(ClinicalShareActivity.this, "网络故障！");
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

        String type = bundle.getString("type", "分类");

        ((TextView) findViewById(R.id.data_center_layout_title)).setText("临床分享");
        ((TextView) findViewById(R.id.data_center_layout_type)).setText(type);

        listView = (ListView) findViewById(R.id.data_center_layout_list);
    }

    /**
     * 加载缓存数据
     */
    @SuppressWarnings("unchecked")
    final void loadLocalData(String dir) {
        // Reads a DBHelper1 object from yaya/genxin/Object.<dir> under external storage and takes
        // its list as localData; for dir 临床分享 the file is Object.临床分享. Any failure (missing file,
        // bad stream, rejected class, wrong type) is printed and swallowed, leaving localData as
        // it was.
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory() + "/yaya/genxin/Object." + dir);
            fis = new FileInputStream(file);
            // resolveClass is overridden so that only class names starting with com.zenvito.,
            // java.lang. or java.util., or array types whose names start with [, are resolved; any
            // other class in the stream raises InvalidClassException before it is loaded.
            ois = new ObjectInputStream(fis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    String name = desc.getName();
                    if (!name.startsWith("com.zenvito.") && !name.startsWith("java.lang.")
                            && !name.startsWith("java.util.") && !name.startsWith("[")) {
                        throw new InvalidClassException(name);
                    }
                    return super.resolveClass(desc);
                }
            };

            // If the file holds some other permitted type, this cast throws ClassCastException,
            // which the catch below absorbs.
            DBHelper1 helper = (DBHelper1) ois.readObject();

            this.localData = helper.getList();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try so a failure on one does not skip the other;
            // fis needs its own close because ois stays null when the ObjectInputStream
            // constructor rejects the stream header.
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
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
        progressDialog.show();

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // 接收上级界面传递过来的参数
                    Intent intent = ClinicalShareActivity.this.getIntent();
                    Bundle bundle = intent.getBundleExtra("data");
                    int pid = bundle.getInt("pid", 0);

                    // Reset before reading so that, if loadLocalData fails, the scan sees an empty
                    // list and falls through to the network.
                    localData = new ArrayList();

                    loadLocalData("临床分享");

                    for (int i = 0; i < localData.size(); i++) {
                        HashMap map = (HashMap) localData.get(i);
                        String str = (String) map.get("ML");

                        // Parses the text between <pid> and </pid>: in "<pid>12</pid>" the tags
                        // sit at 0 and 7, so substring(5, 7) gives "12". A string without the tag
                        // makes substring throw, which the catch turns into code 2.
                        int cpid = Integer
                                .parseInt(str.substring(str
                                        .indexOf("<pid>") + 5, str
                                        .indexOf("</pid>")));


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

                    // No cached children for this pid marks a leaf category, so its shares are
                    // requested instead.
                    if (directories.size() == 0) {
                        // 如果没网络, 则提示用户联网
                        if (!ConnectionUtil.isNetworkAvailable(ClinicalShareActivity.this)) {
                            // Code 1 ends the load without showing any list.
                            handler.sendEmptyMessage(1);
                            return;
                        }

                        String url = "http://www.clinicdata.example:8999/UseMed!LcfxlistEx?cid=" + pid;

                        // The current pid is sent as the cid parameter; the parsed result replaces
                        // shares.
                        shares = Lcfx_2XMLTest.parseDocuments(ClinicalShareActivity.this, url);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                    return;
                }
                // Reached only after a successful scan and, at a leaf, a successful download.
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
                // The leaf level shows the downloaded shares in place of categories.
                showShares();
            } else {
                // 数据源中有值时, 显示列表
                DirectoryInitAdapter adapter = new DirectoryInitAdapter(ClinicalShareActivity.this, directories);

                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();

                        // The tapped category's name becomes the next subtitle and its id the next
                        // pid, so each tap descends one level in a new instance of this activity.
                        String type = ((Directory_Bean)directories.get(position)).getName();
                        int pid = ((Directory_Bean)directories.get(position)).getId();


                        Bundle bundle = new Bundle();

                        bundle.putString("type", type);
                        bundle.putInt("pid", pid);


                        intent.putExtra("data", bundle);
                        intent.setClass(ClinicalShareActivity.this, ClinicalShareActivity.class);

                        // 启动Activity
                        startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            ActionUtil.showMessage(ClinicalShareActivity.this, "网络故障！");
        }
    }

    /**
     * 显示分享内容
     */
    private void showShares() {
        try {
            // 如果list为空, 弹出提示框
            if (shares.size() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                // 设置对话框
                builder.setIcon(R.drawable.xiang);
                builder.setTitle("提示");
                builder.setMessage("我们正在努力收集，请您持续关注");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                // 显示对话框
                builder.show();
            }

            Lcfx_2Adapter adapter = new Lcfx_2Adapter(ClinicalShareActivity.this, shares);

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();

                    // The download screen gets the item's title as MName, its zuoze, time and size
                    // under the same keys, and its cid as pid.
                    String mName = ((Lcfx) shares.get(position)).getTitle();
                    int mid = ((Lcfx) shares.get(position)).getCid();

                    Bundle bundle = new Bundle();
                    bundle.putString("MName", mName);

                    bundle.putString("zuoze", ((Lcfx) shares.get(position)).getZuoze());
                    bundle.putString("time", ((Lcfx) shares.get(position)).getTime());
                    bundle.putString("size", ((Lcfx) shares.get(position)).getSize());
                    bundle.putInt("pid", mid);

                    intent.putExtra("data", bundle);
                    intent.setClass(ClinicalShareActivity.this, AndroidDownLoad_lcfx.class);

                    // 启动Activity
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ActionUtil.showMessage(ClinicalShareActivity.this, "网络故障！");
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
                startActivity(new Intent(ClinicalShareActivity.this, MainActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_center_layout);

        MyApplication.getInstance().addActivity(this);

        // initViews must run first because it assigns listView, which the handler uses after the
        // worker reports.
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // The flag is raised and queued messages are removed first, so a result already posted or
        // sent later is dropped.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        // Dismissing the spinner here keeps it from outliving the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

}
