/*
 * Search screen for units and meetings, with a mode field that decides what a search loads into
 * the content frame. It starts on AllMeetSearchFragment, whose history taps and callbacks lead
 * back here. In default or all mode, a search shows AllMeetSearchResuledFragment and saves the
 * keyword to history. That fragment's "more" callbacks switch to the narrower public or meet mode,
 * where searches load a paged fragment directly. Back from any non-default mode returns to the
 * first fragment before it would leave the screen.
 */
package com.jalvonex.yaya.module.data.search;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvonex.yaya.utils.ShareKey;
import com.jalvonex.yaya.utils.ShareUtil;

import java.util.ArrayList;
import java.util.List;

import jx.doctor.R;

public class MeetSearchActivity extends BaseSearchActivity implements OnAllSearchCallback {
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_ALL = 1;
    private static final int TYPE_PUBLIC = 2;
    private static final int TYPE_MEET = 3;

    /**
     * Only SearchAll sets all mode; onClickPublic and onClickMeet set the narrower modes, and back
     * resets to default.
     */
    private int cuuenrType;
    /**
     * Kept so back can put the same instance back in the frame.
     */
    private AllMeetSearchFragment mAllFragment;
    /**
     * Registers this activity as its callback so its "more" taps reach onClickPublic or
     * onClickMeet.
     */
    private AllMeetSearchResuledFragment mAllResulted;

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, MeetSearchActivity.class));
    }

    @Override
    protected void initView() {
        super.initView();
        mAllFragment = AllMeetSearchFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, mAllFragment).commit();
        mAllFragment.setOnAllSearchCallback(this);
        mAllFragment.setHistrotClickListener(new HistrotClickListener() {
            @Override
            public void onHisClick(String history) {
                // Setting the text trips the base watcher, so the label becomes "搜索" before the
                // search runs.
                edSearch.setText(history);
                searchMethod(history);
            }
        });
        cuuenrType = TYPE_DEFAULT;
    }

    @Override
    public String getHintString() {
        return "搜索单位号或会议";
    }


    @Override
    protected void onClickSerach() {
        if (tvSearch.getText().toString().equals("搜索")) {
            searchMethod(edSearch.getText().toString());
        } else {
            onBackPressed();
        }
    }

    private void searchMethod(String key) {
        if (cuuenrType == TYPE_DEFAULT || cuuenrType == TYPE_ALL) {
            SearchAll();
            // Saves the field's text rather than key; for a history tap they match because the
            // field was just set to it.
            saveSearchHis(edSearch.getText().toString());
        } else if (cuuenrType == TYPE_MEET) {
            // Searches in the narrower modes are not added to history.
            MeetSearchFragment meetSearchFragment = MeetSearchFragment.newInstance(key, 1, 20, true);
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, meetSearchFragment).commit();
        } else if (cuuenrType == TYPE_PUBLIC) {
            PublicSearchFragment publicSearchFragment = PublicSearchFragment.newInstance(key, 1, 20, true);
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, publicSearchFragment).commit();
        }

    }

    /**
     * Keeps history as a JSON string array under search_history, newest first. An existing entry
     * moves to the front, so ["b","a"] plus "a" becomes ["a","b"].
     */
    private void saveSearchHis(String hisKey) {
        String strExtra = ShareUtil.getString(this, "", ShareKey.search_history);
        if (!TextUtils.isEmpty(strExtra)) {
            List<String> strings = JSON.parseArray(strExtra, String.class);
            // A stored array that parses to no items is replaced by a one-item list, just as when
            // nothing is stored.
            if (strExtra != null && strings.size() > 0) {
                if (strings.contains(hisKey)) {
                    strings.remove(hisKey);
                }
                strings.add(0, hisKey);
                ShareUtil.saveString(this, JSON.toJSONString(strings), ShareKey.search_history);
            } else {
                List<String> history = new ArrayList<>();
                history.add(hisKey);
                ShareUtil.saveString(this, JSON.toJSONString(history), ShareKey.search_history);
            }
        } else {
            List<String> history = new ArrayList<>();
            history.add(hisKey);
            ShareUtil.saveString(this, JSON.toJSONString(history), ShareKey.search_history);
        }

    }

    private void SearchAll() {
        cuuenrType = TYPE_ALL;
        // A new result fragment is built on every search with the field's current text.
        mAllResulted = AllMeetSearchResuledFragment.newInstance(edSearch.getText().toString());
        mAllResulted.setOnAllSearchCallback(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, mAllResulted).commit();
    }

    @Override
    public void onBackPressed() {
        // Clearing the field also resets the label through the watcher; onClickSerach routes its
        // "取消" tap here.
        edSearch.setText("");
        // From public or meet mode a single back returns to the first fragment, not to the
        // combined results.
        if (cuuenrType != TYPE_DEFAULT) {
            cuuenrType = TYPE_DEFAULT;
            // Restores the hint that onClickPublic or onClickMeet changed.
            edSearch.setHint("搜索单位号或会议");

            getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, mAllFragment).commit();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 所有查询结果的回调
     */
    @Override
    public void onClickPublic() {
        // Keeps the typed keyword so the narrower search repeats it, with pull refresh and load
        // more on.
        cuuenrType = TYPE_PUBLIC;
        edSearch.setHint("搜索单位号");
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_content,
                PublicSearchFragment.newInstance(edSearch.getText().toString(), 1, 20, true)).commit();
    }

    @Override
    public void onClickMeet() {
        // Same as onClickPublic but for meetings; later searches in this mode go straight to
        // MeetSearchFragment.
        cuuenrType = TYPE_MEET;
        edSearch.setHint("搜索会议");
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_content,
                MeetSearchFragment.newInstance(edSearch.getText().toString(), 1, 20, true)).commit();
    }


}
