/*
 * Shows a meeting's comments, lets the user post a new one and toggle likes, and reports the
 * comment count back to the screen that opened it. User actions go to CommentPresenter, which
 * calls back getCommentList, addComment or likeComment here once a request finishes. The adapter's
 * data list is the shared state: posting reloads it from the server, liking edits a row in place,
 * and back navigation reads its size. The meeting id comes from the launching intent and is sent
 * with every request.
 */
package com.jalvonex.yaya.module.meeting.comment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.utils.SnackbarUtils;

import java.util.ArrayList;

import jx.doctor.R;

import lib.app.util.ToastUtil;

/**
 * 会议评论
 */

public class CommentActivity extends BaseActivity<CommentPresenter>
        implements CommentContract.CommentView{

    @BindView(R.id.comment_list)
    RecyclerView commentList;
    @BindView(R.id.comment_et_send)
    EditText commentEtSend;
    @BindView(R.id.comment_tv_send)
    ImageView commentTvSend;
    @BindView(R.id.meeting_comment_ll)
    LinearLayout meetingCommentLl;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private CommentAdapter adapter;

    /**
     * Read from the "meetId" intent extra in initView(); null if the launcher did not supply it.
     */
    private String meetId;

    @Override
    protected CommentPresenter createPresenter() {
        return new CommentPresenter();
    }

    @Override
    protected void initView() {
        meetId = getIntent().getStringExtra("meetId");
        initToolBar(toolbar);
        setVisibility(toolbarBack,true);
        toolbarTitle.setText(getResources().getString(R.string.comment));
        commentTvSend.setImageResource(R.mipmap.ic_meet_comment_send);
        // Sending starts disabled; the watcher below enables it only while the field holds at
        // least one character.
        commentTvSend.setEnabled(false);
        commentEtSend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    commentTvSend.setImageResource(R.mipmap.ic_meet_cpmment_send_able);
                    commentTvSend.setEnabled(true);
                }else{
                    commentTvSend.setImageResource(R.mipmap.ic_meet_comment_send);
                    commentTvSend.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        // Starts empty, so the list and back navigation work before the first response arrives.
        adapter = new CommentAdapter(new ArrayList<>());
        commentList.setLayoutManager(new LinearLayoutManager(this));
        commentList.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // layout_like is registered as a clickable child in CommentAdapter.convert(). The
                // current state is sent, 1 if already liked and 0 if not, and the row flips only
                // when the presenter calls likeComment back. The qualified
                // CommentActivity.this.adapter is needed because the callback parameter shadows
                // the field.
                if(view.getId() == R.id.layout_like){
                    getPresenter().likeComment(meetId,CommentActivity.this.adapter.getData().get(position).getId(),
                            CommentActivity.this.adapter.getData().get(position).isHadLike()? 1:0);
                }
            }
        });
        getPresenter().getCommentList(meetId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meet_comment;
    }

    @OnClick({R.id.toolbar_back, R.id.comment_tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.comment_tv_send:
                String content = commentEtSend.getText().toString();
                // Text made only of spaces enables the button but is rejected here; text with
                // content is sent untrimmed.
                if(TextUtils.isEmpty(content.trim())){
                    ToastUtil.showToast("发送消息不能为空");
                }else{
                    getPresenter().addComment(meetId,content);
                }
                break;
        }
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentEtSend, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(commentEtSend.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        hideSoftKeyboard();
        // The result must be set before super.onBackPressed() finishes the activity, or the caller
        // would not receive it; "num" carries the number of loaded comments under result code 201.
        Intent intent = new Intent();
        intent.putExtra("num",adapter.getData().size());
        setResult(201, intent);
        super.onBackPressed();
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void getCommentList(CommentEntity entity) {
        // A null entity or an empty list leaves the current rows in place, so an empty reply does
        // not clear the screen.
        if(entity != null && entity.getDataList().size() > 0){
            adapter.setNewData(entity.getDataList());
        }
    }

    @Override
    public void addComment() {
        SnackbarUtils.snackShort(toolbar,"评论成功");
        // Clearing the field also fires the watcher, which disables the send button again.
        commentEtSend.setText("");
        // Reloads the whole list so the new comment appears as the server returns it.
        getPresenter().getCommentList(meetId);
    }

    @Override
    public void likeComment(Integer id) {
        for (CommentEntity.CommentBean bean : adapter.getData()){
            if(bean.getId() == id.intValue()){
                // Example: an unliked row with 3 likes becomes liked with 4, and toggling again
                // returns it to unliked with 3. The loop goes on after a match, so every row with
                // that id is flipped.
                bean.setHadLike(!bean.isHadLike());
                if(bean.isHadLike()){
                    bean.setLikeNum(bean.getLikeNum() + 1);
                }else{
                    bean.setLikeNum(bean.getLikeNum() - 1);
                }
                adapter.notifyItemChanged(adapter.getData().indexOf(bean));
            }
        }
    }
}
