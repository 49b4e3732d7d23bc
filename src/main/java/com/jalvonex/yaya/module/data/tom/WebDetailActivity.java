/*
 * Shows a web page in a fragment under a toolbar whose right button marks or unmarks the page as a
 * favorite. newInstance packs url, id, title and type into the Intent. initView reads them back
 * and installs the web fragment, and initData asks the presenter for the favorite status. A tap on
 * the right button asks the presenter to change the status, and on success the status is fetched
 * again so the icon follows the presenter's reply.
 */
package com.jalvonex.yaya.module.data.tom;

import com.jalvonex.yaya.model.FavoriteEntity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.module.data.DataContract;
import com.jalvonex.yaya.module.webview.BaseWebFragment;
import com.jalvonex.yaya.utils.SnackbarUtils;

import jx.doctor.R;

/**
 * 详情页面使用此activity
 *
 */
public class WebDetailActivity extends BaseActivity<FavoritePresenter> implements DataContract.FavoriteView {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_rightBtn)
    ImageView toolbarRightBtn;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private String title;
    private String url;
    private String resId;
    private int type;
    /**
     * Stays true until the first status reply arrives, so the status load at start sets the icon
     * without showing a snackbar.
     */
    private boolean isinit = true;

    /**
     * The extra keys here must match the ones read in initView; newsId travels under the key "id".
     */
    public static void newInstance(Context context, String newsId, String url, String title,int type){
        Intent intent = new Intent(context, WebDetailActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("id",newsId);
        intent.putExtra("title",title);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }


    @Override
    protected FavoritePresenter createPresenter() {
        return new FavoritePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_normal_detail;
    }

    @Override
    protected void initView() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        resId = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type",1);

        initToolBar(toolbar);
        toolbarTitle.setText(title);

        setVisibility(toolbarBack,true);

        setVisibility(toolbarRightBtn,true);

        setToolBarImageView(toolbarRightBtn,R.mipmap.ic_collect_white);

        // replace removes any fragment already in layout_content, so only one web fragment is
        // shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_content,
                BaseWebFragment.newInstance(url)).commit();
    }

    @Override
    protected void initData() {

        // Needs resId from initView, so the extras must be read before this runs.
        getPresenter().getFavoriteStatus(resId);


    }



    @OnClick({R.id.toolbar_back, R.id.toolbar_rightBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_rightBtn:
                getPresenter().setFavoriteStatus(resId,type);
                break;
        }
    }

    @Override
    public void onCollectSuccess() {
        // Reloads the status instead of flipping the icon locally; since isinit is false by now,
        // the reply also shows a snackbar.
        getPresenter().getFavoriteStatus(resId);
    }

    @Override
    public void onCollectFailed(String message) {

    }

    // The first status load only sets the icon; later loads also show a snackbar
    @Override
    public void onGetFavoritrStatus(FavoriteEntity entity) {
        if (entity.isFavorite()) {
            setToolBarImageView(toolbarRightBtn,R.mipmap.ic_collect_white_p);
            if(!isinit){
                SnackbarUtils.snackShort(toolbar,"收藏成功");
            }
        } else {
            if(!isinit){
                SnackbarUtils.snackShort(toolbar,"取消收藏");
            }
            setToolBarImageView(toolbarRightBtn, R.mipmap.ic_collect_white);
        }
        isinit = false;
    }
}
