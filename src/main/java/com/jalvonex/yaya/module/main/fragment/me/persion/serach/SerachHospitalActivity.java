/*
 * Search screen for choosing a hospital: the search button opens SearchHospitalFragment for the
 * typed keyword, and any SearchClickEvent closes the activity.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion.serach;

import android.content.Context;
import android.content.Intent;

import com.jalvonex.yaya.event.SearchClickEvent;
import com.jalvonex.yaya.module.data.search.BaseSearchActivity;

import jx.doctor.R;

import org.greenrobot.eventbus.Subscribe;

public class SerachHospitalActivity extends BaseSearchActivity {


    @Override
    protected void onClickSerach() {
        // When the button does not read "搜索" it acts as back; an empty keyword does nothing.
        if (tvSearch.getText().toString().equals("搜索")) {
            String key = edSearch.getText().toString();
            if (key.length() > 0) {
                // Replacing rather than adding means each new search discards the previous
                // fragment and its list.
                getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, SearchHospitalFragment.newInstance(key)).commit();
            }

        } else {
            onBackPressed();
        }

    }

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, SerachHospitalActivity.class));
    }


    @Override
    public String getHintString() {
        return "请输入医院名称";
    }


    /**
     * Finishes on every event, including the one moditfy posts with null values after a failed
     * save.
     */
    @Subscribe
    public void onCliclLevel(SearchClickEvent event) {
        finish();
    }

}
