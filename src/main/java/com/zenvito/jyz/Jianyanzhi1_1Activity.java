/*
 * Shows one level of a category tree of lab test values and lets the user step down through it.
 * onCreate reads the incoming bundle (MName, cid), and if the network is available startLoading
 * shows a spinner and runs run() on a worker thread. run() fills xiyaoItems with the child
 * categories of cid from a serialized cache file, or, when there are none, fetches remoteItems
 * from the server. The worker then messages handler, which dismisses the spinner on the UI thread
 * and calls showXiyaoList, falling back to showJyzList when there are no children. Tapping a child
 * reopens this activity for that child, tapping a remote item opens the detail activity, and the
 * back button appends a history entry before finishing.
 */
package com.zenvito.jyz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.databean.DBHelper1;
import com.zenvito.xml.Jyz;
import com.zenvito.xml.Jyz_Adapter;
import com.zenvito.xml.Jyz_XMLTest4;
import com.zenvito.xml.MyYaop_Adapter;
import com.zenvito.xml.Xiyao;
import com.zenvito.yaya.ConnectionUtil;
import com.zenvito.ywfl.FileOperation;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class Jianyanzhi1_1Activity extends Activity implements Runnable {

    /**
     * Scratch reference for the item being built in run(); each matching record gets a fresh
     * instance, which is then held by xiyaoItems.
     */
    private Xiyao currentItem;

    ProgressDialog loadingDialog;

    /**
     * Child categories of the current cid, filled by run() from records; its size decides whether
     * showXiyaoList or showJyzList renders the list.
     */
    ArrayList xiyaoItems = new ArrayList();
    /**
     * Raw rows from the cache file, each a HashMap whose "ML" value holds tagged text; run()
     * resets it to an empty list before loading.
     */
    protected ArrayList records = new ArrayList();

    /**
     * Server results, assigned only when xiyaoItems stays empty; otherwise it remains null and
     * showJyzList is not reached.
     */
    ArrayList remoteItems;


    /**
     * Created during construction on the UI thread, so handleMessage runs there; run() sends it
     * one empty message at its end, also after a caught exception, so the spinner is dismissed in
     * those cases.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            loadingDialog.dismiss();
            showXiyaoList();
        }

    };


    /**
     * Deserializes a DBHelper1 from the cache file under yaya/genxin on external storage, using k
     * as the file extension, and takes its list as records. Any failure (missing file, rejected
     * class, cast error) is printed and leaves records as it was, which run() has just set to an
     * empty list.
     */
    private void loadRecords(String k) {
        FileInputStream fis = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory() + "/yaya/genxin/Object." + k);
            fis = new FileInputStream(file);
            // resolveClass is overridden so only class names starting with the listed prefixes, or
            // array types (names starting with "["), can be resolved; any other class makes
            // readObject throw InvalidClassException, which the catch below absorbs.
            ObjectInputStream ois = new ObjectInputStream(fis) {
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
            DBHelper1 ll = (DBHelper1) ois.readObject();
            records = ll.getList();
            ois.close();
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the file stream when an exception skipped the explicit closes above; closing
            // an already closed FileInputStream has no effect.
            if (fis != null) try { fis.close(); } catch (Exception e) { }
        }
    }


    /**
     * History list read from Object.datayaya at the root of external storage; the back button
     * reloads it, appends one entry and saves it back.
     */
    @SuppressWarnings("unchecked")
    protected ArrayList favoriteList;

    /**
     * Same filtered deserialization as loadRecords, but from the history file. On any failure
     * favoriteList is left unchanged, so the caller sets it to null first to detect that the load
     * did not succeed.
     */
    final void loadFavorites() {

        FileInputStream fis = null;
        try {

            File file = new File(Environment.getExternalStorageDirectory() + "/Object.datayaya");

            fis = new FileInputStream(file);

            ObjectInputStream ois = new ObjectInputStream(fis) {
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
            DBHelper1 ll = (DBHelper1) ois.readObject();
            favoriteList = ll.getList();

            ois.close();
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) try { fis.close(); } catch (Exception e) { }
        }

    }


    /**
     * The dialog must exist and be shown before the worker starts, because the worker's final
     * message makes the handler dismiss it; it is indeterminate because run() reports no progress.
     */
    private void startLoading() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setTitle("提示");
        loadingDialog.setMessage("正在加载数据...");

        loadingDialog.setIcon(R.drawable.xiang);

        loadingDialog.setIndeterminate(true);
        loadingDialog.show();

        // 启动线程来执行任务
        new Thread(this).start();

    }

    /**
     * Runs on the UI thread from the handler. With no child categories it delegates to
     * showJyzList; otherwise each click restarts this same activity with the clicked child's cid,
     * so the user descends one level per tap.
     */
    public void showXiyaoList() {
        try {
            if (xiyaoItems.size() == 0) {
                showJyzList();
            } else {
                ListView list = (ListView) findViewById(R.id.listView);
                MyYaop_Adapter adapter = new MyYaop_Adapter(
                        this,
                        xiyaoItems
                );


                list.setAdapter(adapter);
                list.setDivider(null);

                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView adapterView, View view, int id,
                                            long arg3) {
                        Intent intent = new Intent();
                        // The click position indexes xiyaoItems directly because the adapter was
                        // built over that same list.
                        String mName = ((Xiyao) xiyaoItems.get(id)).getName();
                        int jid = ((Xiyao) xiyaoItems.get(id)).getCid();
                        Bundle data = new Bundle();
                        data.putString("MName", mName);
                        data.putInt("cid", jid);
                        intent.putExtra("data", data);
                        intent.setClass(Jianyanzhi1_1Activity.this, Jianyanzhi1_1Activity.class);
                        startActivity(intent);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
            com.zenvito.userinfomanager.ActionUtil.showMessage(this, "网络故障！");
        }
    }


    /**
     * An empty remoteItems only adds an informational dialog; the adapter is still set, leaving
     * the list empty. If run() threw before assigning remoteItems it is null, the resulting
     * exception is caught below and the network-failure message is shown instead.
     */
    public void showJyzList() {
        try {
            if (remoteItems.size() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.xiang);
                builder.setTitle("提示");
                builder.setMessage("我们正在努力收集，请您持续关注");
                builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();

            }

            //设置 Adapter
            Jyz_Adapter adapter = new Jyz_Adapter(this, remoteItems);

            ListView list = (ListView) findViewById(R.id.listView);
            //把实现了接口的适配器装载入ListView里
            list.setAdapter(adapter);
            list.setDivider(null);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView adapterView, View view, int id,
                                        long arg3) {
                    Intent intent = new Intent();
                    String mName = ((Jyz) remoteItems.get(id)).getName();
                    int jid = ((Jyz) remoteItems.get(id)).getJid();
                    Bundle data = new Bundle();
                    data.putString("MName", mName);
                    data.putInt("jid", jid);
                    intent.putExtra("data", data);
                    // Remote items open the detail activity, which receives the item's name and
                    // jid rather than a cid.
                    intent.setClass(Jianyanzhi1_1Activity.this, Jianyanzhi1_1_1_11Activity.class);
                    startActivity(intent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            com.zenvito.userinfomanager.ActionUtil.showMessage(this, "网络故障！");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.jyz_listview);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title3);

        // 添加Activity到堆栈
        MyApplication.getInstance().addActivity(this);
        TextView text = (TextView) findViewById(R.id.Titletext);
        Button tl = (Button) findViewById(R.id.imageButton_back);
        // The incoming bundle must contain MName and cid; the back listener and run() both read
        // it.
        final Bundle data = getIntent().getBundleExtra("data");
        tl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Builds the timestamp stored in the history entry; Calendar.MONTH is zero-based,
                // hence the +1, and no field is zero-padded, so a minute of 7 is written as "7".
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH) + 1;
                int day = c.get(Calendar.DATE);
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                String time = new StringBuilder().
                        append(year).append("-").
                        append(month).append("-").
                        append(day).append("  ").
                        append(hour).append(":").
                        append(minute).
                        toString();
                // Reset to null so a failed load can be told apart from a successful one. If the
                // load failed but the file exists, the activity finishes without saving, so that
                // file is not replaced by a list holding only this entry; if the file is absent, a
                // new list is started.
                favoriteList = null;
                loadFavorites();
                if (favoriteList == null) {
                    if (new File(Environment.getExternalStorageDirectory() + "/Object.datayaya").exists()) {
                        finish();
                        return;
                    }
                    favoriteList = new ArrayList();
                }
                HashMap<String, String> item = new HashMap<String, String>();
                // The entry reads name#T, then the time, then t, the label and @ followed by cid.
                // With an empty MName no entry is added, but the list is still saved unchanged.
                if (!data.getString("MName").equals("")) {
                    item.clear();
                    item.put("name", data.getString("MName") + "#" + "T" + time + "t" + "检验值列表" + "@" + data.getInt("cid"));
                    favoriteList.add(item);
                }
                FileOperation.saveDataYaya(favoriteList);
                finish();
            }
        });
        text.setText("临床检验");
        ImageView isImageView = (ImageView) findViewById(R.id.imageView1);
        isImageView.setImageResource(R.drawable.h1223_jyz_top_img);
        // 设置显示标题
        ((TextView) findViewById(R.id.textView2)).setText(data.getString("MName"));

        // 第1步：检查网络是否畅通
        boolean isConnOK = ConnectionUtil.isNetworkAvailable(this
                .getApplicationContext());

        // Without a network only a toast is shown and no loading starts, so even the local cache
        // is not read and the list stays empty.
        if (!isConnOK) {
            Toast.makeText(this, "无可用网络!", Toast.LENGTH_SHORT).show();
        } else {
            // 第二步：加载数据
            startLoading();
        }
    }

    /**
     * Executes on the worker thread started by startLoading, so it only fills fields; all view
     * work happens after the handler message.
     */
    @Override
    public void run() {

        try {
            Bundle data = getIntent().getBundleExtra("data");

            records = new ArrayList();
            this.loadRecords("检验值");

            // 初始化数据项
            for (int i = 0; i < records.size(); i++) {
                HashMap<String, Object> Music = (HashMap<String, Object>) records.get(i);
                String ml = (String) Music.get("ML");
                // The offsets 5 and 6 skip the opening tags "<pid>", "<cid>" and "<name>". For
                // example "<pid>3</pid><cid>17</cid><name>A</name>" gives pid 3, cid 17 and name
                // A, and is kept only if 3 equals the incoming cid. A record missing a tag or
                // holding a non-numeric id makes substring or parseInt throw, which ends the loop
                // for all remaining records.
                String pid = ml.substring(ml.indexOf("<pid>") + 5, ml.indexOf("</pid>"));
                if (Integer.parseInt(pid) == data.getInt("cid")) {
                    currentItem = new Xiyao();
                    String id = ml.substring(ml.indexOf("<cid>") + 5, ml.indexOf("</cid>"));
                    String name = ml.substring(ml.indexOf("<name>") + 6, ml.indexOf("</name>"));
                    currentItem.setCid(Integer.parseInt(id));
                    currentItem.setSort(Integer.parseInt(pid));
                    currentItem.setName(name);
                    xiyaoItems.add(currentItem);
                }
            }

            // The server is queried only when the cache holds no children of this cid; its list
            // replaces the empty one just created.
            if (xiyaoItems.size() == 0) {
                remoteItems = new ArrayList<Jyz>();
                remoteItems = (ArrayList<Jyz>) Jyz_XMLTest4.loadJyzList(
                        this,
                        "http://www.clinical-data.example:8999/Jyz!JyzListEx?" +
                                "cid=" + data.getInt("cid"),
                        ""
                );
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(0);
    }


}
