/*
 * Shows the notification list under a toolbar that has a back button. No presenter is created and
 * the adapter starts without data, so the empty layout appears right away. Tapping a row marks
 * that message as read and redraws the list.
 */
package com.jalvonex.yaya.module.message;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.model.JPushMessage;
import com.jalvonex.yaya.utils.EmptyViewUtils;
import com.jalvonex.yaya.widget.EmptyLayout;

import jx.doctor.R;

public class MessageListActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.RecyclerView)
    RecyclerView mRecyclerView;

    private EmptyViewUtils mEmptyViewUtils;

    private MessageListAdapter mAdapter;


    @Override
    protected void initView() {
        initToolBar(toolbar);
        toolbarTitle.setText("通知");
        // The back icon is made visible here. Its click, bound to onViewClicked, closes the
        // screen.
        setVisibility(toolbarBack, true);
    }

    @Override
    protected void initData() {
        // Null data gives an empty list, so the adapter displays the empty layout built below.
        mAdapter = new MessageListAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(initEmptyView("暂无通知"));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                JPushMessage jPushMessage = (JPushMessage) adapter.getItem(position);
                // The read flag is changed on the item itself. The full refresh then rebinds every
                // row, so this row's unread dot disappears.
                jPushMessage.setIsRead(true);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    @OnClick(R.id.toolbar_back)
    public void onViewClicked() {
        finish();
    }


    public EmptyLayout initEmptyView(String emptyHint) {
        mEmptyViewUtils = new EmptyViewUtils();
        EmptyLayout emptyLayout =  mEmptyViewUtils.initView(this, emptyHint);
        // Goes straight to the empty state instead of loading, since nothing here requests data.
        emptyLayout.showEmpty();
        return emptyLayout;
    }
}
