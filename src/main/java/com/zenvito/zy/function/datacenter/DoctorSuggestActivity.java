/*
 * Shows the top level of the doctor-suggestion catalog and opens DoctorSuggest2Activity for the
 * chosen entry. startLoading shows a spinner and, on a worker thread, takes the application's
 * cached directory list. When that is empty, it reads a serialized copy from external storage
 * through loadObject, then keeps the entries whose <pid> is "0". The worker posts message 0 on
 * success and failure alike, so handler dismisses the spinner and showDirectoryList binds whatever
 * rows were collected. An explanation panel slides in and out through onClick, with its height
 * measured once from the divider's screen position.
 */
package com.zenvito.zy.function.datacenter;

import android.os.Environment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.databean.DBHelper1;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.yis.custom.expandview.LinearExpandView;
import com.zenvito.zy.data.Directory_Bean;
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

public class DoctorSuggestActivity extends Activity {

    private View lineView;
    private TextView expandText;
    private LinearExpandView expandView;
    private ListView listView;
    List directories = new ArrayList();
    Directory_Bean currentDirectory;
    /**
     * Despite the name, holds raw directory entries, each a HashMap with an "ML" string, taken
     * from the application cache or the loaded file, not document beans.
     */
    ArrayList documents = new ArrayList();
    ProgressDialog progressDialog;
    /**
     * Set after the first expand, so the panel height is measured from the screen only once.
     */
    private boolean expanded = false;
    /**
     * Makes the list invalidate only on the first explain click.
     */
    private boolean listRefreshed = false;

    /**
     * Bound to the main thread because the field is initialized while the activity is built there;
     * code 0 is the only one posted.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            if(isDestroyed()) {
                return;
            }

            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            switch(msg.what) {
                case 0:
                    // 显示二级目录
                    showDirectoryList();
                    break;
            }
        }
    };

    private void initViews() {

        // 用于计算展开视图高度的分隔线
        lineView = findViewById(R.id.data_center_layout2_line);

        // 说明信息
        expandText = (TextView)findViewById(R.id.data_center_layout2_expand_text);
        // Lets the explanation text scroll inside its view when it is longer than the panel.
        expandText.setMovementMethod(new ScrollingMovementMethod());
        expandText.setText(this.getString(R.string.doctor_first_directory_i));

        // 展开视图
        expandView = (LinearExpandView)findViewById(R.id.data_center_layout2_expand);
    }

    final void loadObject(String kind) {

        FileInputStream fili = null;
        ObjectInputStream oili = null;
        try {

            // The file name ends with the kind, e.g. "Object.医师建议" under yaya/genxin on external
            // storage.
            File file = new File(Environment.getExternalStorageDirectory() + "/yaya/genxin/Object." + kind);

            fili = new FileInputStream(file);
            oili = new ObjectInputStream(fili) {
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
            DBHelper1 data;
            data = (DBHelper1)oili.readObject();
            // The list replaces documents only after a complete read and cast; on any failure the
            // previous value stays.
            documents = data.getList();
            oili.close();
            fili.close();

        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            // Closing again in finally releases the streams when an exception skipped the closes
            // above; errors from closing are ignored.
            try { if(oili != null) oili.close(); } catch(Exception e) { }
            try { if(fili != null) fili.close(); } catch(Exception e) { }
        }

    }

    private void initHeader() {
        Intent intent = this.getIntent();
        Bundle bundle = intent.getBundleExtra("data");
        // Reads "type" from the "data" bundle for the header, with "分类" as default; a missing
        // bundle throws here.
        String type = bundle.getString("type", "分类");

        //设置标题和分类类型
        ((TextView)findViewById(R.id.data_center_layout2_title)).setText("医师建议");
        ((TextView)findViewById(R.id.data_center_layout2_type)).setText(type);

        listView = (ListView)findViewById(R.id.data_center_layout2_list);

        // 隐藏搜索按钮
        findViewById(R.id.data_center_layout2_search).setVisibility(View.GONE);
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

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {

                    // The cache is tried first; the file on external storage is read only when the
                    // cache gives nothing.
                    if(documents == null || documents.size() == 0) {
                        // 取得缓存文档列表信息
                        documents = MyApplication.getInstance().getDirectoryList();
                    }

                    if(documents == null || documents.size() == 0) {
                        // 读文档列表信息
                        loadObject("医师建议");
                    }

                    for(int i = 0; i < documents.size(); i++) {
                        HashMap entity = (HashMap)documents.get(i);
                        String text = (String)entity.get("ML");

                        // 上级目录编号，"0" 表示一级目录
                        String secPid = text.substring(text.indexOf("<pid>") + 5, text.indexOf("</pid>"));

                        // Compared as text: only a pid of exactly "0" marks a top-level entry, so
                        // "00" or " 0" would be skipped.
                        if(secPid.equals("0")) {
                            currentDirectory = new Directory_Bean();

                            // 二级标签
                            String thirdCid = text.substring(text.indexOf("<cid>") + 5, text.indexOf("</cid>"));
                            String thirdName = text.substring(text.indexOf("<name>") + 6, text.indexOf("</name>"));

                            // 设置二级标签属性
                            currentDirectory.setCid(Integer.parseInt(thirdCid));
                            currentDirectory.setPid(Integer.parseInt(secPid));
                            currentDirectory.setName(thirdName);

                            directories.add(currentDirectory);
                        }
                    }

                } catch(Exception e) {
                    e.printStackTrace();
                }

                // Sent outside the try, so the spinner is dismissed even after an exception and
                // the rows collected before it are shown.
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    final void showDirectoryList() {

        try {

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
                    // The clicked entry's cid goes out as "pid" and its name as "type", the two
                    // values DoctorSuggest2Activity reads.
                    int pid = ((Directory_Bean)directories.get(position)).getCid();

                    bundle.putString("type", type);
                    bundle.putInt("pid", pid);

                    intent.putExtra("data", bundle);

                    //跳转到二级页面
                    intent.setClass(DoctorSuggestActivity.this, DoctorSuggest2Activity.class);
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
        switch(v.getId()) {
            case R.id.data_center_layout2_back:
                // 返回
                finish();
                break;
            case R.id.data_center_layout2_explain:

                if(!expanded) {

                    // 设置展开视图高度
                    int[] locations = new int[2];
                    lineView.getLocationOnScreen(locations);
                    DisplayMetrics dm = new DisplayMetrics();
                    this.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // The panel fills from the divider to the bottom of the screen: with
                    // heightPixels 1920 and the divider at y 400 the height is 1520.
                    int height = dm.heightPixels - locations[1];
                    expandView.setHeight(height);
                    expanded = true;
                }
                // 开始切换
                expandView.toggle();
                if(!listRefreshed) {
                    // 刷新列表
                    listView.invalidate();
                    listRefreshed = true;
                }
                break;
            case R.id.data_center_layout2_expand_close:
                // 开始切换
                expandView.toggle();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_data_center_layout2);
        MyApplication.getInstance().addActivity(this);

        // 初始化头
        initHeader();

        startLoading();

        // Views for the explanation panel are looked up after loading starts; this is still inside
        // onCreate, so no handler message can run on the main thread before they are set.
        initViews();

    }

}
