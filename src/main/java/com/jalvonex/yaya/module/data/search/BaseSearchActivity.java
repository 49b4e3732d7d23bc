/*
 * Base search screen with a text field, a clear icon, a button and a content frame where
 * subclasses place results. A text watcher flips the button label between "取消" and "搜索" and shows
 * the clear icon only while the field holds text. Subclasses supply the hint and react to a tap on
 * the button, usually by checking its current label.
 */
package com.jalvonex.yaya.module.data.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;

import jx.doctor.R;

public abstract class BaseSearchActivity extends BaseActivity {
    @BindView(R.id.tv_search)
    protected TextView tvSearch;
    @BindView(R.id.ed_search)
    protected EditText edSearch;
    @BindView(R.id.iv_clean)
    ImageView ivClean;
    @BindView(R.id.layout_content)
    FrameLayout layoutContent;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_serach;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created, so subclasses run without one.
        return null;
    }

    @Override
    protected void initView() {
        // Starts at "取消" to match the empty field; the watcher keeps the label in step after this.
        tvSearch.setText("取消");
        ivClean.setVisibility(View.INVISIBLE);
        edSearch.setHint(getHintString());
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The label doubles as state, because subclasses compare it with "搜索" to choose
                // between searching and going back.
                if (s.length() > 0) {
                    tvSearch.setText("搜索");
                    ivClean.setVisibility(View.VISIBLE);
                } else {
                    tvSearch.setText("取消");
                    ivClean.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Called from initView, so an implementation may read the intent or set fields there.
     */
    public abstract String getHintString();


    @OnClick({R.id.tv_search, R.id.iv_clean})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                onClickSerach();
                break;
            case R.id.iv_clean:
                // Clearing the field fires onTextChanged with an empty value, which resets the
                // label and hides the icon.
                edSearch.setText("");
                break;
        }
    }

    /**
     * Runs on every tap of the button, whatever label it currently shows.
     */
    protected abstract void onClickSerach();
}
