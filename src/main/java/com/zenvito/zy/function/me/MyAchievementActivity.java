/*
 * Shows grades fetched for the stored session in a list, or a placeholder picture and text when
 * there are none. initView finds the views and reads the session id from the "info" preferences.
 * loadGrades then shows a spinner and fetches and parses the grades on a background thread. That
 * thread stores the result in the grades field and sends one message code. The handler on the main
 * thread closes the spinner and then shows the list, the placeholder or a toast.
 */
package com.zenvito.zy.function.me;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.Http.ParserXml;
import com.zenvito.gengduo.GradesAdapter;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.yaya.ConnectionUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.List;

/**
 * 我的成绩
 * 
 */
public class MyAchievementActivity extends Activity {
    ListView listView;
    String sessId;
    /**
     * Written by the loading thread before it sends what 0, and read by the handler only for that
     * code.
     */
    List grades;
    ProgressDialog progressDialog;
    LinearLayout nullLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_grades);
        MyApplication.getInstance().addActivity(this);
        initView();
        loadGrades();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.mygrades_listview);
        SharedPreferences sp = this.getSharedPreferences("info", MODE_PRIVATE);
        // An empty string is used when no session id has been saved.
        sessId = sp.getString("sessId", "");
        TextView title = (TextView) findViewById(R.id.mygrades_title);
        title.setText(getString(R.string.me_myachievement));
        nullLayout = (LinearLayout) findViewById(R.id.mygrades_layout_null);
        ImageView nullImage = (ImageView) findViewById(R.id.mygrades_image_null);
        nullImage.setImageResource(R.drawable.zy_not_myachievement);
        TextView nullText = (TextView) findViewById(R.id.mygrades_text_null);
        nullText.setText(getString(R.string.not_info_myachievement));
    }

    private void loadGrades() {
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
                // There are three outcomes: what 0 after a successful parse, 2 when fetching or
                // parsing throws, and 1 when no network is available.
                if (ConnectionUtil.isNetworkAvailable(MyAchievementActivity.this)) {
                    try {
                        grades = ParserXml.parseGrades(sessId);
                        handler.sendEmptyMessage(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            // Every message ends the load, so the spinner is closed before any case is handled.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
            case 0:
                // A null or empty result shows the placeholder and hides the list, instead of
                // showing an empty list.
                if (grades == null || grades.size() == 0) {
                    nullLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    // 设置适配器 显示数据
                    nullLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    GradesAdapter adapter = new GradesAdapter(
                            MyAchievementActivity.this, grades);
                    listView.setAdapter(adapter);
                }
                break;
            // On the error codes the views keep their current visibility, and only a toast is
            // shown.
            case 1:
                Toast.makeText(MyAchievementActivity.this, "网络未连接",
                        Toast.LENGTH_SHORT).show();
                break;
            case 2:
                 ActionUtil.showToast(MyAchievementActivity.this, "网络故障！");
                break;
            }
        };
    };

    public void onClick(View v) {
        switch (v.getId()) {
        // Only the back button is handled here, and it closes the screen.
        case R.id.mygrades_back:
            this.finish();
            break;

        default:
            break;
        }
    }

}
