/*
 * Lists the user's credit records. onCreate binds the list and reads the stored session id.
 * loadBills then shows a spinner and, on a worker thread, either loads the records into bills or
 * reports that there is no network. handler dismisses the spinner and then either fills the list
 * through MyElephantBillAdapter or shows a toast.
 */
package com.zenvito.zy.function.me.elephant;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.zenvito.gongzhongzh.utils.TCreditslog_XML;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.yaya.ConnectionUtil;
import com.zenvito.zy.function.adapter.MyElephantBillAdapter;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class MyElephantBillActivity extends Activity {

    ListView listView;
    /**
     * Replaced as a whole by the worker thread. handler reads it only after message 0 is posted,
     * which happens after the assignment.
     */
    List bills = new ArrayList();
    String sessionId;
    ProgressDialog progressDialog;

    private void initViews() {
        listView = (ListView) findViewById(R.id.myelephant_bill_listview);
        SharedPreferences pref = getSharedPreferences("info", MODE_PRIVATE);
        sessionId = pref.getString("sessId", "");
    }

    private void loadBills() {
        progressDialog = new ProgressDialog(MyElephantBillActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在加载数据...");
        progressDialog.setIcon(R.drawable.xiang);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Checked on the worker thread; with no network, no request is made and message 1
                // is sent.
                if (ConnectionUtil.isNetworkAvailable(MyElephantBillActivity.this)) {
                    bills = TCreditslog_XML.loadCredits(MyElephantBillActivity.this, "http://www.service.example:8999/pubuser!getUserXsRecord;jsessionid=" + sessionId);
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * Bound to the main thread, so the adapter is set on the list from there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Dismissed before the switch so the spinner closes on both outcomes and on any other
            // message code.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                case 0:
                    MyElephantBillAdapter adapter = new MyElephantBillAdapter(MyElephantBillActivity.this, bills);
                    listView.setAdapter(adapter);
                    break;
                case 1:
                    Toast.makeText(MyElephantBillActivity.this, "网络未连接", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
        ;
    };

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.myelephant_bill_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myelephant_bill);
        MyApplication.getInstance().addActivity(this);
        initViews();
        // Catches only exceptions thrown while building the dialog or starting the thread. An
        // exception raised inside the worker's run method does not reach this block.
        try {
            loadBills();
        } catch (Exception e) {
            e.printStackTrace();
            ActionUtil.showMessage(MyElephantBillActivity.this, "网络故障！");
        }
    }

}
