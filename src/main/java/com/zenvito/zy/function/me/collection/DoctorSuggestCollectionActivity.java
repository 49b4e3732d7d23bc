/*
 * Shows the user's saved doctor-suggestion favourites and opens a detail screen for the one
 * tapped. Each time the screen resumes, a worker thread deserializes the user's favourites file
 * from external storage and keeps only the doctor-suggestion entries. It then hands the filtered
 * list to the main thread through handler and signals success (0) or failure (1). handleMessage
 * shows either the list or the empty layout. Clicks parse the tapped entry's "name" string into
 * subject, type and url for the detail activity.
 */
package com.zenvito.zy.function.me.collection;

import android.os.Environment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.demo.home.Ysjy_detail_Activity;
import com.zenvito.databean.DBHelper1;
import com.zenvito.yaya.Shouchangjia_Adapter;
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
 * 医生建议的收藏
 */
public class DoctorSuggestCollectionActivity extends Activity {
    /**
     * A new dialog is built on every load, so this always refers to the most recent one;
     * handleMessage dismisses it whichever way the load ends.
     */
    ProgressDialog progressDialog;
    ListView listView;
    LinearLayout emptyLayout;

    /**
     * The full deserialized favourites list, all types mixed, written only by the loader thread.
     */
    private ArrayList collectionData;
    /**
     * The doctor-suggestion entries bound to the list adapter; click positions index into it, so
     * it must match what the adapter was given.
     */
    List collectedItems = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_grades);
        MyApplication.f().a(this);
        initViews();
    }

    @Override
    protected void onResume() {
        // Reloading on every resume makes favourites removed or added on other screens show up
        // when the user comes back.
        super.onResume();
        loadDataAsync();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.mygrades_listview);
        TextView tvTitle = (TextView) findViewById(R.id.mygrades_title);
        tvTitle.setText(getString(R.string.doctor_suggest));

        emptyLayout = (LinearLayout) findViewById(R.id.mygrades_layout_null);
        ImageView ivEmpty = (ImageView) findViewById(R.id.mygrades_image_null);
        ivEmpty.setImageResource(R.drawable.zy_not_doctor_suggest);
        TextView tvEmpty = (TextView) findViewById(R.id.mygrades_text_null);
        tvEmpty.setText(getString(R.string.not_info_doctor_suggest));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int pos, long id) {
                // The name has the form subject#type@url; for "Gum care#医师建议@/a/7" the three
                // substrings below give subject "Gum care", type "医师建议" and url "/a/7". The name
                // must hold '#' before '@'.
                String result = (String) ((HashMap) collectedItems.get(pos)).get("name"); //yyxx#type@url
                String type = result.substring(result.indexOf("#") + 1, result.indexOf("@"));
                String url = result.substring(result.indexOf("@") + 1);
                String subject = result.substring(0, result.indexOf("#"));

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("Type", type);
                bundle.putString("Contenturl", url);
                bundle.putString("Subject", subject);
                // The three values travel as one Bundle under the "data" extra, not as separate
                // extras.
                intent.putExtra("data", bundle);
                intent.setClass(DoctorSuggestCollectionActivity.this, Ysjy_detail_Activity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Created during activity construction on the main thread, so handleMessage and anything
     * posted here run on the UI thread, where views may be touched.
     */
    Handler handler = new Handler() {  //主线程 定义接收器 实现Handler类 重写handleMessage方法
        @Override
        public void handleMessage(Message msg) {
            // The spinner is dismissed before the switch, so it goes away on success, on failure
            // and on an unknown code alike.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                case 0:
                    // An empty filtered list is shown like a failure: the empty layout replaces
                    // the list.
                    if (collectedItems.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        Shouchangjia_Adapter adapter = new Shouchangjia_Adapter(DoctorSuggestCollectionActivity.this, collectedItems);
                        listView.setAdapter(adapter);
                    }

                    break;
                case 1:
                    // Failure code from the loader: any exception, including a missing favourites
                    // file, ends here.
                    emptyLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    void loadDataAsync() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在加载数据...");
        progressDialog.setIcon(R.drawable.xiang);
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        // The file read and parsing run off the main thread; any exception from loadCollection
        // becomes message 1 instead of message 0.
        new Thread(new Runnable() {
            public void run() {
                try {
                    loadCollection();
                    // loadCollection has already posted the runnable that sets collectedItems. It
                    // sits ahead of this message in the same queue, so case 0 sees the new list.
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    final void loadCollection() throws IOException, ClassNotFoundException {
        SharedPreferences sp = getSharedPreferences("info", MODE_PRIVATE);
        String userId = sp.getString("userId", "0");
        // The file sits under a folder named after the stored userId, or "0" when none is saved. A
        // missing file throws FileNotFoundException and the load fails.
        String dirStr = Environment.getExternalStorageDirectory() + "/" + userId + "/";
        String filepath = dirStr + "Object.datashouchangjia";
        File file = new File(filepath);
        FileInputStream fin = new FileInputStream(file);
        try {
            // resolveClass refuses any class outside the com.zenvito., java.lang. and java.util.
            // prefixes or array types with InvalidClassException. That exception propagates and
            // makes the load fail.
            ObjectInputStream reader = new ObjectInputStream(fin) {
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
            // The stream's root object must be a DBHelper1; anything else throws
            // ClassCastException and the load reports failure.
            DBHelper1 weibo = (DBHelper1) reader.readObject();
            collectionData = weibo.getDataList();
            reader.close();
        } finally {
            // The finally closes the file stream even when building the reader or readObject
            // throws; closing it again after reader.close() does nothing.
            fin.close();
        }

        if (collectionData == null) {
            // A null data list becomes empty, so the filter yields no items and the empty layout
            // shows.
            collectionData = new ArrayList();
        }

        final List items = new ArrayList();
        for (int i = 0; i < collectionData.size(); i++) {
            String result = (String) ((HashMap) collectionData.get(i)).get("name"); //yyxx#type@url
            String type = result.substring(result.indexOf("#") + 1, result.indexOf("@"));
            // Only entries whose type segment equals this literal exactly are kept; for
            // ["A#医师建议@1", "B#药师建议@2"] one item remains.
            if (type.equals("医师建议")) {
                items.add((HashMap) collectionData.get(i));
            }
        }
        // The filtered list is swapped in on the main thread, never from this worker thread, so
        // the adapter and click handler read it on one thread.
        handler.post(new Runnable() {
            public void run() {
                collectedItems = items;
            }
        });
    }

    public void onClick(View v) {
        // Only the back view's id is handled; it closes this screen.
        switch (v.getId()) {
            case R.id.mygrades_back:
                finish();
                break;

            default:
                break;
        }

    }
}
