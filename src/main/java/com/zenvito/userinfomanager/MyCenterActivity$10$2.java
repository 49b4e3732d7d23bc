/*
 * Swaps the city spinner's list whenever a region is picked in the spinner this listener is
 * attached to. onItemSelected reads the chosen entry as a String, compares it against a fixed
 * chain of escaped literals, builds an ArrayAdapter from the array resource paired with the
 * matching literal and installs it on the activity's citySpinner. The listener keeps no state of
 * its own and reaches the activity through the enclosing MyCenterActivity$10 instance it was built
 * with.
 */
package com.zenvito.userinfomanager;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.zhuanyeban.yaya.R;

class MyCenterActivity$10$2 implements AdapterView.OnItemSelectedListener {
    /**
     * Enclosing listener object; its activity field supplies citySpinner and the context used to
     * load array resources.
     */
    final MyCenterActivity$10 outer;
    MyCenterActivity$10$2(MyCenterActivity$10 outer) {
        super();
        this.outer = outer;
    }

    /**
     * A new adapter is built on each call and replaces the old one, so the city spinner's earlier
     * selection does not carry over to the new list.
     */
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The parent is cast to Spinner and the item to String; an item that is not a String
        // throws ClassCastException, and a null item makes the equals calls below throw
        // NullPointerException.
        String selectedItem = (String) ((Spinner) parent).getItemAtPosition(position);
        // Default adapter over R.array.province; it stays in place only when no literal below
        // equals the selected text, so an unmatched region puts that list into the city spinner.
        ArrayAdapter<CharSequence> spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.province, 17367048);
        // Exact, case-sensitive comparisons, and the chain stops at the first equal literal. For
        // example, if the selected text equals this first literal, the adapter becomes
        // R.array.heibei and no later branch is tested. Adding a region needs both a branch here
        // and its array resource.
        if (selectedItem.equals("\u6CB3\u5317")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.heibei, 17367048);
        } else if (selectedItem.equals("\u5317\u4EAC")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.beijin, 17367048);
        } else if (selectedItem.equals("\u5C71\u897F")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.shanxi1, 17367048);
        } else if (selectedItem.equals("\u5E7F\u4E1C")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.guangdong, 17367048);
        } else if (selectedItem.equals("\u5929\u6d25")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.tianjin, 17367048);
        } else if (selectedItem.equals("\u9655\u897F")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.shanxi2, 17367048);
        } else if (selectedItem.equals("\u5185\u8499\u53E4")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.neimenggu, 17367048);
        } else if (selectedItem.equals("\u8FBD\u5B81")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.liaoning, 17367048);
        } else if (selectedItem.equals("\u5409\u6797")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.jilin, 17367048);
        } else if (selectedItem.equals("\u9ED1\u9F99\u6C5F")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.heilongjiang, 17367048);
        } else if (selectedItem.equals("\u4E0A\u6D77")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.shanghai, 17367048);
        } else if (selectedItem.equals("\u6C5F\u82CF")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.jiangsu, 17367048);
        } else if (selectedItem.equals("\u6D59\u6C5F")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.zhejiang, 17367048);
        } else if (selectedItem.equals("\u5B89\u5FBD")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.anhui, 17367048);
        } else if (selectedItem.equals("\u798F\u5EFA")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.fujian, 17367048);
        } else if (selectedItem.equals("\u6C5F\u897F")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.jiangxi, 17367048);
        } else if (selectedItem.equals("\u5C71\u4E1C")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.shandong, 17367048);
        } else if (selectedItem.equals("\u6CB3\u5357")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.henan, 17367048);
        } else if (selectedItem.equals("\u6E56\u5317")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.hubei, 17367048);
        } else if (selectedItem.equals("\u6E56\u5357")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.hunan, 17367048);
        } else if (selectedItem.equals("\u5E7F\u897F")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.guangxi, 17367048);
        } else if (selectedItem.equals("\u6D77\u5357")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.hainan, 17367048);
        } else if (selectedItem.equals("\u91CD\u5E86")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.chongqing, 17367048);
        } else if (selectedItem.equals("\u56DB\u5DDD")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.sichuan, 17367048);
        } else if (selectedItem.equals("\u8D35\u5DDE")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.guizhou, 17367048);
        } else if (selectedItem.equals("\u4E91\u5357")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.yunnan, 17367048);
        } else if (selectedItem.equals("\u897F\u85CF")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.xizang, 17367048);
        } else if (selectedItem.equals("\u7518\u8083")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.gansu, 17367048);
        } else if (selectedItem.equals("\u9752\u6D77")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.qinghai, 17367048);
        } else if (selectedItem.equals("\u5B81\u590F")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.linxia, 17367048);
        } else if (selectedItem.equals("\u65B0\u7586")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.xinjiang, 17367048);
        } else if (selectedItem.equals("\u9999\u6E2F")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.hongkong, 17367048);
        } else if (selectedItem.equals("\u6FB3\u95E8")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.aomen, 17367048);
        } else if (selectedItem.equals("\u53F0\u6E7E")) {
            spinner_adapter = ArrayAdapter.createFromResource(this.outer.activity, R.array.taiwan, 17367048);
        }

        // The chosen adapter replaces whatever list the city spinner held before.
        this.outer.activity.citySpinner.setAdapter(spinner_adapter);
        // The prompt is set again on every selection, together with the new adapter.
        this.outer.activity.citySpinner.setPrompt("\u57CE\u5E02");
        // Applied after setAdapter, but to the same adapter object the spinner now holds, so the
        // drop-down layout still takes effect when the list opens.
        spinner_adapter.setDropDownViewResource(17367049);
    }

    /**
     * Leaves the city spinner with whatever adapter it last received.
     */
    public void onNothingSelected(AdapterView parent) {
    }
}
