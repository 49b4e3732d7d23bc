/*
 * Opens a keyword search over a list of rare diseases handed in through the launching Intent.
 * start() stores the list under "list", initData() reads it back, and onClickSerach() either shows
 * matching results in a new fragment or leaves the screen.
 */
package com.jalvonex.yaya.module.data.rare;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.jalvonex.yaya.model.RareDisease;
import com.jalvonex.yaya.module.data.search.BaseSearchActivity;
import com.zhuanyeban.yaya.R;

import java.util.ArrayList;
import java.util.List;

public class RareSearchActivity extends BaseSearchActivity {

    private List<RareDisease> diseases;


    /**
     * The list must be an ArrayList of Parcelable items, because it is cast before being put into
     * the Intent.
     */
    public static void start(Context context, List<RareDisease> list) {
        context.startActivity(new Intent(context, RareSearchActivity.class).putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) list));
    }

    @Override
    protected void initData() {
        super.initData();
        diseases = getIntent().getParcelableArrayListExtra("list");
    }

    @Override
    public String getHintString() {
        return "搜索疾病关键词";
    }

    @Override
    protected void onClickSerach() {
        // The button's label decides the action: the search label runs a new search with the
        // current text, and any other label acts as cancel.
        if (tvSearch.getText().toString().equals("搜索")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, RareSearchFragment.newInstance(diseases, edSearch.getText().toString())).commit();
        } else {
            onBackPressed();
        }
    }
}
