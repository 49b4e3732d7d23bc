/*
 * Shows the signed-in user's saved pharmacist-suggestion items and opens the detail screen for a
 * tapped entry. Each time the screen resumes, loadData shows a spinner and starts a worker thread
 * that deserializes a per-user file from external storage, keeps only entries whose type segment
 * is the pharmacist-suggestion label, and stores them in collectionItems. The worker then posts
 * message 0 on success or 1 on any exception to the handler, which dismisses the spinner and shows
 * either the list or the empty layout. Every stored "name" value is expected to have the form
 * subject#type@url.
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
 * 药师建议收藏夹
 */
public class PharmacistSuggestCollectionActivity extends Activity {

    ListView listView;
    LinearLayout emptyLayout;
    ProgressDialog progressDialog;

    /**
     * Holds only the filtered entries; the worker thread replaces it whole, and the handler and
     * click listener read it on the main thread, while dataList keeps the full deserialized list.
     */
    List collectionItems = new ArrayList();
    private ArrayList dataList;

    /**
     * Both outcomes dismiss the spinner first; message 0 means loading finished, message 1 means
     * it threw.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }

            switch (msg.what) {
                case 1: {
                    // 加载失败
                    emptyLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    break;
                }
                case 0: {
                    // 加载收藏
                    if (collectionItems.size() != 0) {
                        emptyLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        Shouchangjia_Adapter adapteru;
                        adapteru = new Shouchangjia_Adapter(
                                PharmacistSuggestCollectionActivity.this, collectionItems);
                        listView.setAdapter(adapteru);

                    } else {

                        emptyLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Only the back control is handled, and it closes the screen; other ids are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.mygrades_back:
                finish();
                break;

            default:
                break;
        }
    }

    private void initViews(){
        listView = (ListView) findViewById(R.id.mygrades_listview);

        ((TextView) findViewById(R.id.mygrades_title)).setText(getString(R.string.pharmacist_suggest));

        emptyLayout = (LinearLayout) findViewById(R.id.mygrades_layout_null);

        ((ImageView) findViewById(R.id.mygrades_image_null)).setImageResource(R.drawable.zy_not_pharmacist_suggest);
        ((TextView) findViewById(R.id.mygrades_text_null)).setText(getString(R.string.not_info_pharmacist_suggest));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long id) {

                // The name is split at "#" and "@", so "Abc#T@u1" gives Subject "Abc", Type "T"
                // and Contenturl "u1"; each name must contain "#" before "@".
                String title = (String) ((HashMap) collectionItems.get(position))
                        .get("name");

                Intent intent = new Intent();
                intent.setClass(PharmacistSuggestCollectionActivity.this,
                        Ysjy_detail_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString(
                        "Type",
                        title.substring(title.indexOf("#")+1,
                                title.indexOf("@")));
                bundle.putString("Contenturl",
                        title.substring(title.indexOf("@")+1));
                bundle.putString(
                        "Subject",
                        title.substring(0,
                                title.indexOf("#")));
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_grades);
        MyApplication.getInstance().addActivity(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate re-reads the file every time the screen returns
        // to the foreground.
        loadData();
    }

    private void loadData(){
        // A fresh dialog is built on each load and stored in the field so the handler can dismiss
        // it.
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
                // Any exception, such as a missing file, a rejected class or a failed cast, is
                // turned into message 1.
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

        SharedPreferences preferences = getSharedPreferences("info",
                MODE_PRIVATE);
        String username = preferences.getString("userId", "0");
        // With no stored userId the default "0" is used, so the file is read from the "0" folder
        // under external storage.
        String path = Environment.getExternalStorageDirectory() + "/" + username + "/";
        File f = new File(path + "Object.datashouchangjia");
        FileInputStream fi = new FileInputStream(f);
        ObjectInputStream oi = null;
        try {
            // Class names outside the com.zenvito., java.lang. and java.util. prefixes, apart from
            // array types starting with "[", make readObject throw InvalidClassException before
            // the class is resolved.
            oi = new ObjectInputStream(fi) {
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
            // The stream's root object must be a DBHelper1; only its data list is kept.
            DBHelper1 helper = (DBHelper1) oi.readObject();
            dataList = helper.getDataList();
        } finally {
            if (oi != null) {
                oi.close();
            }
            fi.close();
        }
        // A null list is treated as empty, so the loop below adds nothing and message 0 shows the
        // empty layout.
        if (dataList == null) {
            dataList = new ArrayList();
        }
        List items = new ArrayList();
        for (int i = 0; i < dataList.size(); i++) {
            String type = (String) ((HashMap) dataList.get(i)).get("name");

            // Keeps an entry only when the text between "#" and "@" equals the label, e.g.
            // "Abc#药师建议@u1" is kept and "Abc#T@u1" is skipped.
            if( (type.substring(
                    type.indexOf("#")+1,
                    type.indexOf("@"))).equals("药师建议")){
                items.add(((HashMap) dataList.get(i)));
            }

        }
        // Assigning only after the loop means the handler never sees a partly built list.
        collectionItems = items;

    }

}
