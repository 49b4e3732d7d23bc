/*
 * Shows the top level of the drug catalogue, offering only the root entries named 中药 and 西药
 * (Chinese and Western medicine). loadData runs on a worker thread and takes the catalogue from
 * the application instance, or from a serialized DBHelper1 file on external storage if that is
 * empty. It then filters the root entries into directories and sends message 0 whether or not an
 * error occurred. MedicinalCatalogHandler dismisses the progress dialog and calls showDirectories,
 * whose items open MedicinalCatalog2Activity with the chosen id as pid. onClick also drives a
 * collapsible explanation panel, the back button and search.
 */
package com.zenvito.zy.function.datacenter;

import android.os.Environment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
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

/**
 * @Description:药品目录
 */
public class MedicinalCatalogActivity extends Activity {

    private ListView listView;
    List directories;
    ProgressDialog progressDialog;

    Directory_Bean currentDirectory;

    /**
     * Filled by loadData from the application list or the object file; each entry is a HashMap
     * whose "ML" value is a tagged string.
     */
    ArrayList catalogEntries;

    private LinearExpandView expandView;
    //说明展示的状态
    private boolean explainShown = false;
    /**
     * Its top position on screen sets where the explanation panel starts.
     */
    private View explainLine;
    private TextView expandText;
    /**
     * Limits listView.invalidate to the first opening of the panel.
     */
    private boolean listInvalidated = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.catalogEntries = new ArrayList();
        this.directories = new ArrayList();

        this.setContentView(R.layout.activity_data_center_layout2);
        MyApplication.getInstance().addActivity(this);

        initViews();
        loadData();
        initHeader();
    }

    /**
     * Reads a DBHelper1 from /yaya/genxin/Object.<filePath> under external storage and takes its
     * list as catalogEntries; any failure is printed and leaves catalogEntries unchanged.
     */
    void loadObjectFile(String filePath) {
        FileInputStream file = null;
        try {
            File f = new File(Environment.getExternalStorageDirectory() + "/yaya/genxin/Object." + filePath);
            file = new FileInputStream(f);
            ObjectInputStream objectReader = new ObjectInputStream(file) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    String name = desc.getName();
                    // Only class names starting with com.zenvito., java.lang., java.util. or "["
                    // (array types) are resolved; any other class in the stream stops reading with
                    // InvalidClassException.
                    if (!name.startsWith("com.zenvito.") && !name.startsWith("java.lang.")
                            && !name.startsWith("java.util.") && !name.startsWith("[")) {
                        throw new InvalidClassException(name);
                    }
                    return super.resolveClass(desc);
                }
            };
            DBHelper1 obj = (DBHelper1) objectReader.readObject();
            catalogEntries = obj.getList();
            objectReader.close();
            file.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the file when an exception skipped the closes above; errors from closing are
            // ignored.
            try { if (file != null) file.close(); } catch (Exception e) { }
        }
    }

    private void initViews() {

        // Callers must supply a "data" bundle extra; if it is absent, bundle is null and the next
        // line throws.
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("data");
        String type = bundle.getString("type", "分类");
        TextView title = (TextView) this.findViewById(R.id.data_center_layout2_title);
        title.setText("药品目录");
        TextView viewType = (TextView) this.findViewById(R.id.data_center_layout2_type);
        viewType.setText(type);

        listView = (ListView) this.findViewById(R.id.data_center_layout2_list);
    }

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

                    // The application-wide list is tried first and the file only as a fallback; if
                    // both leave it null, size() below throws, and if empty the loop does nothing,
                    // so an empty list is shown either way.
                    if (catalogEntries == null || catalogEntries.size() == 0) {
                        catalogEntries = MyApplication.getInstance().getCatalogList();
                    }
                    if (catalogEntries == null || catalogEntries.size() == 0) {
                        loadObjectFile("药品目录");
                    }

                    for (int i = 0; i < catalogEntries.size(); i++) {

                        String ml = (String) ((HashMap) catalogEntries.get(i)).get("ML");

                        // The +5 and +6 skip the "<pid>" and "<name>" tags;
                        // "<pid>0</pid><name>西药</name>" yields ename "0" and name 西药, which passes
                        // the filter below.
                        String ename = ml.substring(ml.indexOf("<pid>") + 5,
                                ml.indexOf("</pid>"));

                        String name = ml.substring(ml.indexOf("<name>") + 6,
                                ml.indexOf("</name>"));
                        //如果是中药或者西药，则在第一级显示
                        if (ename.equals("0") && (name.equals("中药") || name.equals("西药"))) {
                            currentDirectory = new Directory_Bean();
                            //取出ID,name
                            String id = ml.substring(ml.indexOf("<cid>") + 5,
                                    ml.indexOf("</cid>"));

                            // 添加到list中
                            currentDirectory.setId(Integer.parseInt(id));
                            // count holds the parent id, which the filter above fixes at 0.
                            currentDirectory.setCount(Integer.parseInt(ename));
                            currentDirectory.setName(name);
                            directories.add(currentDirectory);
                        }
                    }
                } catch (Exception e) {
                    // Errors are only printed and message 0 is still sent, so whatever was
                    // gathered before the failure is shown.
                    e.printStackTrace();
                }
                //发出消息
                handle.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Built during field initialization, before onCreate runs, so it exists when loadData starts
     * the worker; it binds to the looper of the constructing thread.
     */
    Handler handle = new MedicinalCatalogHandler(this);
    /**
     * 展示目录列表
     */
    final void showDirectories() {
        try {
            DirectoryInitAdapter myAdapterx = new DirectoryInitAdapter(MedicinalCatalogActivity.this, directories);
            listView.setAdapter(myAdapterx);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Passes the chosen entry's name as type and its id as pid, the two keys
                // MedicinalCatalog2Activity reads.
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent abc = new Intent();
                    String wordsTypen = ((Directory_Bean) directories.get(position)).getName();
                    String wordsIdn = ((Directory_Bean) directories.get(position)).getId() + "";
                    Bundle bundle = new Bundle();
                    bundle.putString("type", wordsTypen);
                    bundle.putString("pid", wordsIdn);
                    abc.putExtra("data", bundle);
                    abc.setClass(MedicinalCatalogActivity.this, MedicinalCatalog2Activity.class);
                    startActivity(abc);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ActionUtil.showMessage(MedicinalCatalogActivity.this, "网络故障！");
        }
    }

    /**
     * 初始化说明文本
     */
    private void initHeader() {
        explainLine = this.findViewById(R.id.data_center_layout2_line);
        expandText = (TextView) this.findViewById(R.id.data_center_layout2_expand_text);
        // Lets the explanation text scroll inside its view.
        expandText.setMovementMethod(new ScrollingMovementMethod());
        expandText.setText(this.getString(R.string.med_first_directory_i));
        expandView = (LinearExpandView) this.findViewById(R.id.data_center_layout2_expand);
    }

    /**
     * 点击实现
     *
     * @param view
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.data_center_layout2_explain:
                // Panel height is measured only on the first open: screen height minus the line's
                // top on screen, e.g. 1920 - 400 = 1520 pixels, so the panel fills the screen
                // below that line.
                if (!explainShown) {
                    int[] loc = new int[2];
                    explainLine.getLocationOnScreen(loc);
                    WindowManager wm = getWindowManager();
                    DisplayMetrics dm = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(dm);
                    int height = dm.heightPixels - loc[1];
                    expandView.setHeight(height);
                    explainShown = true;
                }
                // 展开说明
                expandView.toggle();
                // The list is invalidated once, on the first toggle of the panel.
                if (!listInvalidated) {
                    listView.invalidate();
                    listInvalidated = true;
                }
                break;
            case R.id.data_center_layout2_expand_close:
                // 展开说明
                expandView.toggle();
                break;
            case R.id.data_center_layout2_back:
                MedicinalCatalogActivity.this.finish();
                break;
            case R.id.data_center_layout2_search: {
                Intent intent = new Intent(this, SearchDataActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                intent.putExtra("data", bundle);
                startActivity(intent);
                break;
            }
        }
    }
}
