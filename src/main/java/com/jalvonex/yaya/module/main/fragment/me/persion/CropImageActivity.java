/*
 * Shows a picture from a given path in a circular crop view and, on confirm, uploads the cropped
 * result as the user's avatar. newInstance passes the path as an intent extra, and initView reads
 * it and sets up the toolbar. initData creates the upload helper and loads the bitmap into the
 * crop view. The confirm button saves the crop to a file and uploads it. On a reply whose code is
 * "0" it stores the returned url on the cached user, calls updataUser and closes the screen.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.constant.Constants;
import com.jalvonex.yaya.http.upload.UploadHelper;
import com.jalvonex.yaya.http.upload.UploadListener;
import com.jalvonex.yaya.utils.FileUtils;
import com.jalvonex.yaya.utils.GlideUtils;
import com.jalvonex.yaya.widget.PictureCropView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import jx.doctor.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 裁剪图片
 */

public class CropImageActivity extends BaseActivity {
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right)
    TextView toolbarRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pic_crop)
    PictureCropView picCrop;

    /**
     * Source picture location taken from the launch intent in initView and passed to the image
     * loader in initData.
     */
    String path;

    /**
     * Created in initData and used by the confirm click to send the cropped file.
     */
    private UploadHelper helper;

    /**
     * Starts the screen with the picture location under the "path" extra, the same key initView
     * reads back.
     */
    public static void newInstance(Context context, String platpath) {
        context.startActivity(
                new Intent(context, CropImageActivity.class)
                        .putExtra("path", platpath)
        );
    }

    @Override
    protected void initView() {
        path = getIntent().getStringExtra("path");
        initToolBar(toolbar);
        setVisibility(toolbarBack, true);
        setVisibility(toolbarRight, true);
        toolbarTitle.setText("头像");
        // The black toolbar background comes from the lib.jx resources rather than this module's
        // R.
        toolbar.setBackgroundColor(getResources().getColor(lib.jx.R.color.black));
        toolbarRight.setText("确定");

    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; loading, cropping and uploading all happen in this activity.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop_image;
    }

    @Override
    protected void initData() {
        helper = new UploadHelper();
        picCrop.setCircleRadius(300);
        // The crop view receives the bitmap only when the loader calls back, so there is nothing
        // to crop until that callback has run.
        GlideUtils.loadBitmap(this, path, new GlideUtils.onBitmapListener() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                picCrop.setPicture(bitmap);
            }
        });
    }

    @OnClick({R.id.toolbar_back, R.id.toolbar_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_right:
                // Writes the cropped bitmap to a file named with the current time in milliseconds
                // plus .jpg, so repeated confirms produce distinct names.
                File file2 = FileUtils.saveBitmapFile(picCrop.cropPicture(),
                        System.currentTimeMillis() + ".jpg");
                // Uploads that file to the Constants.avatar endpoint with an empty field map; the
                // reply is handled by the listener below.
                helper.uploadFile(Constants.avatar, file2.getAbsolutePath(),
                        new HashMap<String, String>(), "",
                        new UploadListener() {
                            @Override
                            public void update(long bytesWritten, long contentLength) {
                                // Progress is only logged; nothing on screen reflects it.
                                LogUtils.d("正在上传");
                            }

                            @Override
                            public void onSuccess(Call call, Response response) {
                                //获取成功。

                                try {
                                    // The body is read once as a string and parsed; its "code"
                                    // field decides success.
                                    JSONObject ob = JSON.parseObject(response.body().string());
                                    //判断请求结果解析方法
                                    if (ob.getString("code").equals("0")) {
                                        // The data field arrives as a string, so it is parsed a
                                        // second time to reach url.
                                        JSONObject data = JSONObject.parseObject(ob.getString("data"));
                                        String url = data.getString("url");

                                        // The new image url is set on the cached user first, so
                                        // updataUser runs with that change in place.
                                        AppDataManager.getInstance().getUser().setHeadimg(url);
                                        AppDataManager.getInstance().updataUser();
                                        // finish runs only when the code was "0", so a rejected
                                        // upload or an unreadable reply leaves the screen open.
                                        finish();
                                        LogUtils.d("上传成功");
                                    } else {
                                        LogUtils.d("上传失败");
                                    }
                                } catch (IOException e) {
                                    // A read error is logged and the screen stays open, the same
                                    // outcome as a code other than "0".
                                    e.printStackTrace();
                                    LogUtils.d("上传失败");
                                }
                            }

                            @Override
                            public void onFailure(Call call, IOException e) {
                                // A network failure is only logged; pressing confirm again saves
                                // and uploads a new file.
                                LogUtils.d("上传失败");
                            }
                        });
                break;
        }
    }
}
