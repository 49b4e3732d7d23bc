/*
 * Lists the user's saved medicine-specification favourites and opens the medicine screen for the
 * one tapped. On every resume a worker thread reads the favourites file from external storage and
 * filters the entries by type. It stores the result in a volatile field and sends message 0, or 1
 * on any exception. handleMessage then copies that result into the list field on the main thread
 * and shows either the list or the empty layout. Clicks write the tapped entry's name and id into
 * the "aqyy" preferences before starting the medicine activity.
 */
package com.zenvito.zy.function.me.collection;

import android.os.Environment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.databean.DBHelper1;
import com.zenvito.yaya.BlfyActivity;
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
 * 用药说明的收藏
 */
public class MedSpecificationCollectionActivity extends Activity {
    /**
     * Recreated on each load; handleMessage dismisses the current one.
     */
    ProgressDialog progressDialog;
    ListView listView;
    LinearLayout emptyLayout;

    /**
     * Every favourite read from the file, of all types; only the loader thread touches it.
     */
    private ArrayList collectionData;
    /**
     * The list bound to the adapter and indexed by click position, only assigned on the main
     * thread in case 0.
     */
    List collectedItems = new ArrayList();
    /**
     * The hand-off from the loader thread: it is written last in loadCollection, before message 0
     * is sent, and volatile makes that write visible to the main thread reading it in case 0.
     */
    private volatile List loadedItems = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_grades);
        MyApplication.f().a(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here keeps the list current after the user removes favourites elsewhere and
        // returns.
        loadDataAsync();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.mygrades_listview);
        TextView tvTitle = (TextView) findViewById(R.id.mygrades_title);
        tvTitle.setText(getString(R.string.mycollection_med_specification));

        emptyLayout = (LinearLayout) findViewById(R.id.mygrades_layout_null);
        ImageView ivEmpty = (ImageView) findViewById(R.id.mygrades_image_null);
        ivEmpty.setImageResource(R.drawable.zy_not_med_specification);
        TextView tvEmpty = (TextView) findViewById(R.id.mygrades_text_null);
        tvEmpty.setText(getString(R.string.not_info_med_specification));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int pos, long id) {
                // The name has the form name#type@id; for "Amoxicillin#药品说明书@5521" the id after
                // '@' is "5521" and the text before '#' is "Amoxicillin".
                String result = (String) ((HashMap) collectedItems.get(pos)).get("name"); //yyxx#type@url
                int index = result.indexOf("@");
                String mid = result.substring(index + 1);

                Intent intent = new Intent(MedSpecificationCollectionActivity.this, BlfyActivity.class);

                SharedPreferences preferences = getSharedPreferences("aqyy", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("aqyy_name", result.substring(0, result.indexOf("#")));
                editor.putString("aqyy_mid", mid);
                // commit writes synchronously, so both values are stored before the next screen
                // starts.
                editor.commit();
                startActivity(intent);
            }
        });
    }

    /**
     * Built on the main thread during construction, so its messages run on the UI thread.
     */
    Handler handler = new Handler() {  //主线程 定义接收器 实现Handler类 重写handleMessage方法
        @Override
        public void handleMessage(android.os.Message msg) {
            // Dismissed before handling so the spinner ends for every message code.
            if(progressDialog != null && progressDialog.isShowing() ) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                case 0:
                    // The copy happens here, on the main thread, so the adapter and the click
                    // handler only ever see a list published by a finished load.
                    collectedItems = loadedItems;
                    // No matching favourites shows the same empty layout as a failed load.
                    if (collectedItems.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        Shouchangjia_Adapter adapter = new Shouchangjia_Adapter(MedSpecificationCollectionActivity.this, collectedItems);
                        listView.setAdapter(adapter);
                    }

                    break;
                // Any exception during loading, such as no favourites file yet, lands here.
                case 1:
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

        // Disk access and deserialization run off the UI thread; an exception skips message 0 and
        // sends 1.
        new Thread(new Runnable() {
            public void run() {
                try {
                    loadCollection();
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
        // The path is external storage, then the saved userId, or "0" by default, then the fixed
        // file name.
        String dirStr = Environment.getExternalStorageDirectory() + "/" + userId + "/";
        String filepath = dirStr + "Object.datashouchangjia";
        File file = new File(filepath);
        FileInputStream fin = new FileInputStream(file);
        try {
            // Only classes under com.zenvito., java.lang., java.util. or array types may be
            // resolved; others throw InvalidClassException and the load fails.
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
            // A root object that is not a DBHelper1 throws ClassCastException, which also ends in
            // message 1.
            DBHelper1 weibo = (DBHelper1) reader.readObject();
            collectionData = weibo.getDataList();
            reader.close();
        } finally {
            // Closes the file even if the reader could not be built or readObject threw.
            fin.close();
        }

        if (collectionData == null) {
            // A null list is treated as empty, giving zero items and the empty layout.
            collectionData = new ArrayList();
        }

        List items = new ArrayList();
        for (int i = 0; i < collectionData.size(); i++) {
            String result = (String) ((HashMap) collectionData.get(i)).get("name"); //yyxx#type@url
            // The type is the text between '#' and '@'; an entry missing either marker throws and
            // fails the whole load.
            String type = result.substring(result.indexOf("#") + 1, result.indexOf("@"));
            if (type.equals("药品说明书")) {
                items.add((HashMap) collectionData.get(i));
            }
        }
        // The volatile field is assigned only after the loop finishes, so the main thread never
        // sees a half-built list.
        loadedItems = items;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // The back view closes this screen; other ids are ignored.
            case R.id.mygrades_back:
                finish();
                break;

            default:
                break;
        }

    }
}
