/*
 * Shows the user's credit count and an expandable info panel, and opens the transfer, bill and PDF
 * screens. onCreate inflates the layout, loadSession reads the stored session id and finds the
 * credits label, and initViews binds the other views. Each onResume then calls loadCredits. Its
 * worker thread fetches and parses the count and posts it to handler, which writes it to the label
 * on the main thread.
 */
package com.zenvito.zy.function.me.elephant;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvito.Http.HttpUtil;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.yis.custom.expandview.LinearExpandView;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

public class MyElephantActivity extends Activity {

    private LinearLayout middleLayout;
    private TextView expandText;
    private LinearExpandView expandView;
    /**
     * Set on the first info tap once the panel height is computed, and never reset, so later taps
     * only toggle the panel.
     */
    private boolean expanded = false;
    String sessionId;
    TextView textCredits;

    private void initViews() {
        middleLayout = (LinearLayout) findViewById(R.id.myelephant_middle_layout);
        expandText = (TextView) findViewById(R.id.myelephant_expand_text);
        expandText.setMovementMethod(new ScrollingMovementMethod());
        expandText.setText("如果需要了解更多关于象数的信息，请登录http://www.portal.example");
        expandView = (LinearExpandView) findViewById(R.id.myelephant_expand);
    }

    private void loadSession() {
        // An absent session id yields an empty string, which is still appended to the request URL.
        final SharedPreferences pref = getSharedPreferences("info", MODE_PRIVATE);
        final String userId = pref.getString("userId", "");
        final String sessId = pref.getString("sessId", "");
        this.sessionId = sessId;
        textCredits = (TextView) findViewById(R.id.myelephant_text_credits);
    }

    private void loadCredits() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String creditsStr = HttpUtil.fetchUrl("http://www.service.example:8999/pubuser!getUserCredit;jsessionid=" + sessionId);
                    // Stripping the brackets turns <xs>120</xs> into xs120/xs. The value runs from
                    // two past xs (index 2) to /xs (index 5), giving 120. If a marker is missing,
                    // indexOf returns -1, substring throws, and the catch sends message 1.
                    creditsStr = creditsStr.replace("<", "").replace(">", "").trim();
                    //截取xs标签中的象数值
                    String creditsCount = creditsStr.substring(creditsStr.indexOf("xs") + 2, creditsStr.indexOf("/xs"));
                    Message message = new Message();
                    message.what = 0;
                    message.obj = creditsCount;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * Created on the main thread, so handleMessage runs there and may touch views. Message 0
     * carries the count and message 1 reports a failed fetch.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String credits = (String) msg.obj;
                    textCredits.setText(credits);
                    break;
                case 1:
                    ActionUtil.showMessage(MyElephantActivity.this, "网络故障！");
                    break;
                default:
                    break;
            }
        }

        ;
    };


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.myelephant_back:
                finish();
                break;
            case R.id.myelephant_info:
                if (!expanded) {
                    int[] location = new int[2];
                    middleLayout.getLocationOnScreen(location);
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int screenH = dm.heightPixels;
                    // The height is the distance from the middle layout's top to the bottom of the
                    // display. For example, a 1920-pixel display with the layout at y=600 gives
                    // 1320.
                    int exH = screenH - location[1];
                    expanded = true;
                    expandView.setHeight(exH);
                }
                // Runs on every info tap; the height is only set before the first one.
                expandView.toggle();
                middleLayout.invalidate();
                break;
            case R.id.myelephant_expand_close:
                expandView.toggle();
                break;
            case R.id.myelephant_transfer:
                startActivity(new Intent(MyElephantActivity.this, MyElephantTransferActivity.class));
                break;
            case R.id.myelephant_btn_bill:
                startActivity(new Intent(MyElephantActivity.this, MyElephantBillActivity.class));
                break;
            case R.id.myelephant_pdf:
                startActivity(new Intent(MyElephantActivity.this, MyElephantWebViewActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myelephant);
        MyApplication.getInstance().addActivity(this);
        // Must follow setContentView so the credits label can be found, and runs before onResume's
        // loadCredits writes to that label.
        loadSession();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume refreshes the count when the user returns from the transfer
        // screen.
        loadCredits();
    }

}
