/*
 * Shows a titled list of meetings for one public account. The launching intent must carry a "data"
 * bundle holding the account's display name and user name. The name becomes the header title, and
 * the user name goes to PubMeetingListUtils, which sets up the XListView. Clicking the back view
 * closes the screen.
 */
package com.zenvito.zy.function.publicnumber;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvito.news.XListView;
import com.zenvito.zy.function.meeting.test.PubMeetingListUtils;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

/**
 * 会议列表界面
 */
public class PublicNumberMeetingListActivity extends Activity{
    private String mTitle;
    private XListView listView;

    /**
     * Must run after setContentView, since every view lookup here reads the inflated layout;
     * without the "data" extra the bundle is null and this throws.
     */
    private void initView() {
        Bundle publicNumberBundle = getIntent().getBundleExtra("data");
        mTitle = publicNumberBundle.getString("name");
        String username = publicNumberBundle.getString("uname");

        TextView titleText = (TextView) findViewById(R.id.activity_xlistview_title);
        titleText.setText(mTitle);

        listView = (XListView) findViewById(R.id.activity_xlistview_listview);
        listView.setDivider(getResources().getDrawable(
                R.drawable.shape_list_divider));

        new PubMeetingListUtils(this, listView, username).setupListView();
    }

    /**
     * Dispatches by view id, and only the back view does anything.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.activity_xlistview_back:
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xlistview);

        MyApplication.getInstance().addActivity(this);

        initView();
    }
}
