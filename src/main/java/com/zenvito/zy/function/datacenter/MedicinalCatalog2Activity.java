/*
 * Shows one level of the drug catalogue below the parent id passed in the "data" bundle, and opens
 * itself again for each subcategory. onCreate reads the label and parent id, then loadData starts
 * a worker thread. The worker keeps the shared catalogue entries whose pid matches. If none match,
 * it fetches the drug list for that id from the network instead. The worker reports through
 * MedicinalCatalog2Handler with message 0 on success or 1 on failure. On the UI thread, the
 * handler dismisses the progress dialog and calls showDirectories, which lists either
 * subcategories or drugs; tapping a drug opens BlfyActivity.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.xml.MyAdapter;
import com.zenvito.xml.TMedicine;
import com.zenvito.xml.XMLTest4;
import com.zenvito.yaya.BlfyActivity;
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
 * @Description:药品目录
 */
public class MedicinalCatalog2Activity extends Activity {

    private ListView listView;
    //目录数据
    List directories;
    //进度框
    ProgressDialog progressDialog;
    /**
     * Reference to the bean built in the latest loop pass; each one is also added to directories.
     */
    Directory_Bean currentDirectory;
    /**
     * Raw entries from the shared application catalogue; each is a HashMap whose "ML" value is a
     * tagged string.
     */
    ArrayList catalogEntries;
    /**
     * Drugs returned by the network fetch; only assigned when no subcategory matches, so it stays
     * null whenever directories is non-empty.
     */
    ArrayList medicines;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.catalogEntries = new ArrayList();
        this.directories = new ArrayList();
        // Created here on the main thread, so it posts to the main looper; it must exist before
        // loadData starts the worker that uses it.
        this.handle = new MedicinalCatalog2Handler(this);
        this.setContentView(R.layout.activity_data_center_layout);
        MyApplication.getInstance().addActivity(this);

        initViews();
        //加载数据
        loadData();
    }

    /**
     * 初始化Views
     */
    private void initViews() {
        Intent intent = getIntent();
        // Callers must supply a "data" bundle extra; if it is absent, bundle is null and the next
        // line throws.
        Bundle bundle = intent.getBundleExtra("data");
        String type = bundle.getString("type", "分类");
        TextView title = (TextView) this.findViewById(R.id.data_center_layout_title);
        title.setText("药品目录");
        TextView viewType = (TextView) this.findViewById(R.id.data_center_layout_type);
        viewType.setText(type);

        listView = (ListView) this.findViewById(R.id.data_center_layout_list);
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
            public void run() {
                try {
                    Intent intent = getIntent();
                    Bundle bundle = intent.getBundleExtra("data");
                    // The root level is assumed when no pid is given.
                    String pid = bundle.getString("pid", "0");
                    catalogEntries = MyApplication.getInstance().getCatalogList();
                    for (int i = 0; i < catalogEntries.size(); i++) {
                        String ml = (String) ((HashMap) catalogEntries.get(i)).get("ML");
                        // The +5 skips the five-character "<pid>" tag; for ml
                        // "<cid>12</cid><pid>3</pid><name>Foo</name>", ename is "3" and the cid
                        // below is "12". A missing tag makes indexOf return -1 and substring
                        // throw, which ends in message 1.
                        String ename = ml.substring(ml.indexOf("<pid>") + 5,
                                ml.indexOf("</pid>"));
                        //显示分类
                        if (ename.equals(pid)) {
                            currentDirectory = new Directory_Bean();
                            //取出ID,name
                            String id = ml.substring(ml.indexOf("<cid>") + 5,
                                    ml.indexOf("</cid>"));
                            String name = ml.substring(ml.indexOf("<name>") + 6,
                                    ml.indexOf("</name>"));
                            // 添加到list中
                            currentDirectory.setId(Integer.parseInt(id));
                            // count is filled with the parent id parsed from the pid tag.
                            currentDirectory.setCount(Integer.parseInt(ename));
                            currentDirectory.setName(name);
                            directories.add(currentDirectory);
                        }
                    }

                    // No subcategory under this pid means it is a leaf, so the drugs for it are
                    // fetched from the service with the pid as cid.
                    if (directories.size() == 0) {
                        boolean has = ConnectionUtil.isNetworkAvailable(MedicinalCatalog2Activity.this);
                        if (!has) {
                            // Message 1 makes the handler show the no-network toast; returning
                            // here skips message 0, so no list is shown.
                            handle.sendEmptyMessage(1);
                            return;
                        }
                        medicines = new ArrayList();
                        String url = "http://catalog-service.example:8999/UseMed!FindMedListEx?cid=" + pid;
                        medicines = XMLTest4.parseXml(MedicinalCatalog2Activity.this, url, "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or fetch failure is reported the same way as a missing network.
                    handle.sendEmptyMessage(1);
                    return;
                }
                //发出消息
                handle.sendEmptyMessage(0);
            }
        }).start();


    }

    /**
     * Assigned in onCreate before the worker starts, then used by the worker thread.
     */
    Handler handle;

    /**
     * 显示目录
     */
    final void showDirectories() {
        try {
            // An empty directory list means loadData took the network branch, so medicines was
            // filled and drugs are shown instead.
            if (directories.size() == 0) {
                showMedicines();
            } else {
                DirectoryInitAdapter directionAdapter = new DirectoryInitAdapter(MedicinalCatalog2Activity.this, directories);
                listView.setAdapter(directionAdapter);
                // A tapped subcategory opens a new instance of this same activity, with its id as
                // pid and its name as the label, so each screen drills down one level.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        String type = ((Directory_Bean) directories.get(position)).getName();
                        String pid = ((Directory_Bean) directories.get(position)).getId() + "";
                        Bundle bundle = new Bundle();
                        bundle.putString("type", type);
                        bundle.putString("pid", pid);
                        intent.putExtra("data", bundle);
                        intent.setClass(MedicinalCatalog2Activity.this, MedicinalCatalog2Activity.class);
                        MedicinalCatalog2Activity.this.startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            ActionUtil.showMessage(MedicinalCatalog2Activity.this, "网络故障！");
        }
    }

    /**
     * 展示药品
     */
    private void showMedicines() {
        try {
            // An empty drug list only shows an informational dialog; its OK button does nothing
            // beyond closing it.
            if (medicines.size() == 0) {
                AlertDialog.Builder ab = new AlertDialog.Builder(
                        MedicinalCatalog2Activity.this);
                ab.setIcon(R.drawable.xiang);
                ab.setTitle("提示");
                ab.setMessage("我们正在努力收集，请您持续关注");
                ab.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialoginterface, int i) {
                            }
                        });
                ab.show();
            } else {
                MyAdapter myAdapter = new MyAdapter(MedicinalCatalog2Activity.this, medicines);
                listView.setAdapter(myAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String firstLV_mid = "MId=" + (((TMedicine) medicines.get(position)).getId());
                        String firstLV_name;
                        // The name from getPname is appended in brackets unless it is "0" or a
                        // single space; e.g. name A with pname B is shown as "A(B)".
                        if (!((TMedicine) medicines.get(position)).getPname().equals("0") && !((TMedicine) medicines.get(position)).getPname().equals(" ")) {
                            firstLV_name = ((TMedicine) medicines.get(position)).getName() + "(" + ((TMedicine) medicines.get(position)).getPname() + ")";
                        } else {
                            firstLV_name = ((TMedicine) medicines.get(position)).getName();
                        }

                        // The chosen drug reaches BlfyActivity only through the "aqyy"
                        // preferences, so these keys must be written before it starts; commit
                        // writes them synchronously.
                        SharedPreferences aqyySharedPreferences = getSharedPreferences("aqyy", MODE_PRIVATE);
                        SharedPreferences.Editor aqyyEd = aqyySharedPreferences.edit();
                        aqyyEd.putString("aqyy_name", firstLV_name);
                        aqyyEd.putString("aqyy_mid", firstLV_mid);
                        aqyyEd.commit();
                        Intent abc1 = new Intent(MedicinalCatalog2Activity.this, BlfyActivity.class);
                        startActivity(abc1);

                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            ActionUtil.showMessage(MedicinalCatalog2Activity.this, "网络故障！");
        }
    }

    /**
     * Back closes only this level; home starts MainActivity without finishing this screen.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.data_center_layout_back:
                finish();
                break;
            case R.id.data_center_layout_home:
                startActivity(new Intent(MedicinalCatalog2Activity.this, MainActivity.class));
                break;
        }

    }

}
