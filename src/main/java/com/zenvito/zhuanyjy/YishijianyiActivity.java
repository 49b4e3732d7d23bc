/*
 * Shows the top level of the advice categories. It also sets up a help drawer and a search button
 * that opens Zhuanyjy. When a network is available, onCreate shows a spinner and starts run() on a
 * worker thread, which fills items with lczn objects parsed from the server. The handler then
 * dismisses the spinner and binds items through showList, and it also shows an error when the
 * message is 1. Tapping a category passes its name and id to Yishijianyi2Activity as MName and
 * pid, which that screen needs to find the category's children.
 */
package com.zenvito.zhuanyjy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.xml.Lczn_Adapter;
import com.zenvito.xml.XMLTest_yaosjianyi;
import com.zenvito.xml.lczn;
import com.zenvito.yaya.ConnectionUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MultiDirectionSlidingDrawer;
import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;

public class YishijianyiActivity extends Activity implements Runnable {

    ProgressDialog loadingDialog;
    /**
     * Holds lczn objects and is replaced by run() on success; it stays as the initial empty list
     * if the load fails or never starts.
     */
    ArrayList items = new ArrayList();
    MultiDirectionSlidingDrawer drawer;
    /**
     * A what of 0 means the load succeeded and 1 means it failed; on failure showList still runs
     * first, so an empty list is bound and then the message is shown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 加载数据结束,隐藏ProgressDialog对话框
            loadingDialog.dismiss();
            // 显示分类列表
            showList();
            if (msg.what == 1) {
                ActionUtil.showMessage(YishijianyiActivity.this, "网络故障！");
            }
        }
    };

    private void startLoading() {//开启线程

        this.loadingDialog = new ProgressDialog(this);
        this.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 圆圈风格
        this.loadingDialog.setTitle("提示");
        this.loadingDialog.setMessage("正在加载数据...");
        this.loadingDialog.setIcon(R.drawable.xiang);
        this.loadingDialog.setIndeterminate(true);
        this.loadingDialog.show();

        new Thread(this).start();
    }

    //药师建议分类列表
    public void showList() {
        try {
            ListView lv = (ListView) this.findViewById(R.id.listView);
            lv.setAdapter( new Lczn_Adapter(this, this.items) );
            lv.setDivider(null);//设置listview的分割线为空

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView arg0, View arg1,int position, long arg3) {

                    // MName and pid are exactly the keys Yishijianyi2Activity reads in onCreate
                    // and run(); leaving either out breaks that screen.
                    String keyWord  = ((lczn) YishijianyiActivity.this.items.get(position)).getName();//大类名称
                    int pid = ((lczn) YishijianyiActivity.this.items.get(position)).getId();//大类的id
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putString("MName",keyWord);
                    b.putInt("pid",pid);
                    intent.putExtra("data", b);
                    intent.setClass(YishijianyiActivity.this, Yishijianyi2Activity.class);
                    YishijianyiActivity.this.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ActionUtil.showMessage(YishijianyiActivity.this, "网络故障！");
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        drawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
        final TextView tv = (TextView) this.findViewById(R.id.textView_help);
        tv.setText("执业药师  是指经全国统一考试合格，取得《执业药师资格证书》并经注册登记，在药品生产、经营、使用单位中执业的药学技术人员。执业药师英文译为：Licensed Pharmacist。\n" +
                "\n" +
                "执业药师的基准准则    以对药品质量负责，保证人民用药安全有效为基本准则。\n" +
                "\n" +
                "执业药师的四项职责之一：\n" +
                "负责处方的审核及监督调配;\n" +
                "提供用药咨询与信息，指导合理用药;\n" +
                "开展治疗药物的监测及药品疗效的评价等临床药学工作\n");
        // The scrolling movement method lets the long help text scroll inside its TextView.
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());


        final Button help_close = (Button) this.findViewById(R.id.button_help);
        help_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawer.c();
                Log.d("bangz", "关");
            }
        });
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        this.setContentView(R.layout.h130104_yaosjy_listview);

        //添加标题
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title1);
        TextView Titletext = (TextView) this.findViewById(R.id.Titletext);
        Titletext.setText("药师建议");

        MyApplication.f().a(this);

        this.onContentChanged();//初始化帮助抽屉
        final Button back = (Button)this.findViewById(R.id.imageButton_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        final Button help = (Button)this.findViewById(R.id.imageButton_help);
        help.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawer.e();
            }
        });

        final Button search = (Button)findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(YishijianyiActivity.this,Zhuanyjy.class);
                YishijianyiActivity.this.startActivity(intent);

            }
        });


        // Without a network only a toast appears; no dialog or thread is started, so the handler
        // never runs and the list is never bound.
        if (!ConnectionUtil.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(this, "无可用网络!", Toast.LENGTH_SHORT).show();
        } else {
            this.startLoading();
        }
    }

    @Override
    public void run() {

        try {
            // pid=0 requests the top level. On an exception a failure message is still sent, so
            // the dialog always closes.
            this.items = XMLTest_yaosjianyi.parseXml(this, "http://www.drug-advice.example:8999/UseMed!DrugEdulist?pid=0", "");

        } catch (Exception e) {
            e.printStackTrace();
            // The return stops the success message from also being sent, so handleMessage runs
            // once per load.
            handler.sendEmptyMessage(1);
            return;
        }
        handler.sendEmptyMessage(0);
    }
}
