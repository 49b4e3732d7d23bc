/*
 * Shows a group's description, taken from the "Qun" bundle passed in the intent, with a custom
 * title bar and a back button that closes the screen.
 */
package com.zenvito.goutong.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

public class GT_QunJianjie_Activity extends Activity {

    private TextView jianjieView;
    private Bundle qunBundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both features are requested before setContentView, and setFeatureInt comes after it,
        // which is the order Android needs for a custom title layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE|Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.goutong_send_yanzxiaoxi);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title3);

        TextView mtitle=(TextView)findViewById(R.id.Titletext);
        MyApplication.getInstance().addActivity(this);
        qunBundle = getIntent().getBundleExtra("Qun");
        mtitle.setText("群简介");
        jianjieView = (TextView) findViewById(R.id.qunjianjie);
        // Each "%100" in the stored description is turned into a line break, so "a%100b" shows on
        // two lines.
        String qunJianjie = qunBundle.getString("QunJJ").replaceAll("%100", "\n");
        jianjieView.setText(qunJianjie);
        final Button imageButton_back = (Button) findViewById(R.id.imageButton_back); // 后退按钮

        imageButton_back.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                GT_QunJianjie_Activity.this.finish();
            }
        });
    }
}
