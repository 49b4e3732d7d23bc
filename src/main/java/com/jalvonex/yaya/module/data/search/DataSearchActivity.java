/*
 * Search screen whose mode is a numeric type read from the launching intent. Type 2 only changes
 * the hint. On search, type 3 loads SearchDownFragment and any other type loads SearchFragment,
 * both with page 1 and page size 20.
 */
package com.jalvonex.yaya.module.data.search;

import android.content.Context;
import android.content.Intent;

import jx.doctor.R;

public class DataSearchActivity extends BaseSearchActivity {
    /**
     * Missing extra gives -1. It is set only in getHintString.
     */
    private int type;

    public static void newInstance(Context context, int type) {
        Intent intent = new Intent(context, DataSearchActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    public String getHintString() {
        // The type is read here because initView calls this before any search can run, so
        // onClickSerach relies on it being set.
        type = getIntent().getIntExtra("type", -1);
        if (type == 2) {
            return "药品通用名/商品名或批准文号";
        }
        return "搜索症状/疾病关键词";
    }

    @Override
    protected void onClickSerach() {
        // With the "取消" label, meaning an empty field, the tap leaves the screen instead.
        if (tvSearch.getText().toString().equals("搜索")) {
            if (type == 3) {
                getSupportFragmentManager().beginTransaction().replace(R.id.layout_content,
                        SearchDownFragment.newInstance(edSearch.getText().toString(), type, 1, 20)).commit();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.layout_content,
                        SearchFragment.newInstance(edSearch.getText().toString(), type, 1, 20)).commit();
            }
        } else {
            onBackPressed();
        }
    }
}
