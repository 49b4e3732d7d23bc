/*
 * Displays a local PDF file under a toolbar whose right button toggles the resource's favorite
 * state. One launcher passes resId and type for favoriting; the other sets read mode, which hides
 * that button. initData asks the presenter for the current status. A button press sends
 * setFavoriteStatus, and onCollectSuccess queries the status again, so the icon always follows the
 * reported state. onGetFavoritrStatus sets the icon and shows a snackbar for every status result
 * after the first.
 */
package com.jalvonex.yaya.module.data;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.model.FavoriteEntity;
import com.jalvonex.yaya.module.data.tom.FavoritePresenter;
import com.jalvonex.yaya.utils.SnackbarUtils;

import java.io.File;

import jx.doctor.R;

public class PdfActivity extends BaseActivity<FavoritePresenter> implements DataContract.FavoriteView {

    @BindView(R.id.pdf_view)
    PDFView pdfView;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_rightBtn)
    ImageView toolbarRightBtn;
    /**
     * Stays true until the first status result, so the initial load shows no snackbar.
     */
    private boolean isinit=true;
    private String path;
    private String title;
    private String resId;
    /**
     * True only when launched through the read-only launcher.
     */
    private boolean isRead=false;
    private int type;

    public static void newInstance(Context context,String resId, String path, String title,int type) {
        Intent intent = new Intent(context, PdfActivity.class);
        intent.putExtra("resId",resId);
        intent.putExtra("path", path);
        intent.putExtra("title", title);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    /**
     * Read-only launcher: sets "read" so the favorite button is hidden, and supplies no resId or
     * type.
     */
    public static void newInstance(Context context, String path,String title) {
        Intent intent = new Intent(context, PdfActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("title",title);
        intent.putExtra("read", true);
        context.startActivity(intent);
    }

    @Override
    protected FavoritePresenter createPresenter() {
        return new FavoritePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf_new;
    }

    @Override
    protected void initView() {
        resId=getIntent().getStringExtra("resId");
        path = getIntent().getStringExtra("path");
        title = getIntent().getStringExtra("title");
        isRead=getIntent().getBooleanExtra("read", false);
        // -1 when no type was supplied.
        type=getIntent().getIntExtra("type",-1);
        initToolBar(toolbar);
        setVisibility(toolbarBack, true);
        setVisibility(toolbarRightBtn, true);
        // Starts with the not-favorited icon until the status result arrives.
        setToolBarImageView(toolbarRightBtn, R.mipmap.ic_collect_white);
        if(isRead){
            setVisibility(toolbarRightBtn, false);
        }
        toolbarTitle.setText(title);
        // The path extra is used directly as a file path.
        File file=new File(path);
        pdfView.a(file)
                .b(8)
                .a();
    }

    @Override
    protected void initData() {
        getPresenter().getFavoriteStatus(resId);
    }

    @Override
    public void onCollectSuccess() {
        // Re-fetches the status instead of flipping the icon locally.
        getPresenter().getFavoriteStatus(resId);
    }

    @Override
    public void onGetFavoritrStatus(FavoriteEntity favoriteEntity) {
        // For example, the first result with isFavorite true only fills the icon; a later true
        // result also shows the success snackbar.
        if(favoriteEntity.isFavorite()){
            setToolBarImageView(toolbarRightBtn, R.mipmap.ic_collect_white_p);
            if(!isinit){
                SnackbarUtils.snackShort(toolbar, "收藏成功");
            }
        }else{
            if(!isinit){
                SnackbarUtils.snackShort(toolbar, "取消收藏成功");
            }
            setToolBarImageView(toolbarRightBtn, R.mipmap.ic_collect_white);
        }
        // Cleared after the first result, so every later result produces a snackbar.
        isinit=false;
    }

    @Override
    public void onCollectFailed(String msg) {

    }

    @OnClick({R.id.toolbar_back, R.id.toolbar_rightBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_rightBtn:
                // Sends the resource id and type; a successful response comes back through
                // onCollectSuccess.
                getPresenter().setFavoriteStatus(resId,type);
                break;
        }
    }
}
