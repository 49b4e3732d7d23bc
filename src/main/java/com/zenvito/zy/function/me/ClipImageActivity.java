/*
 * Lets the user crop a picture into a new avatar, save it as a JPEG on local storage and send it
 * to a server. loadImage reads the source path and user ids from the intent's "data" bundle. It
 * decodes the picture at a reduced size when the picture is wide and hands it to the crop view. On
 * confirm, onClick writes the cropped bitmap to "avatar.jpg" in the user's picture folder, starts
 * the upload on a background thread and closes the screen at once. The upload thread reports
 * failure through the handler, which shows the toast on the main thread.
 */
package com.zenvito.zy.function.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvito.chufang.utils.FormFile;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.userinfomanager.SocketHttpRequester_regist;
import com.zenvito.utils.FileUtils;
import com.zenvito.zy.custom.photoclip.ClipImageLayoutView;
import com.umeng.analytics.MobclickAgent;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 头像裁剪界面
 */
public class ClipImageActivity extends Activity{
    private ClipImageLayoutView clipImageLayout;
    /**
     * Read from the intent in loadImage and used both for the picture folder and for the upload
     * request.
     */
    String userId;
    private String sessId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        MyApplication.getInstance().addActivity(this);
        loadImage();
    }

    private void loadImage() {
        Intent intent = getIntent();
        Bundle data = intent.getBundleExtra("data");
        String path = data.getString("path");
        userId = data.getString("userId");
        sessId = data.getString("sessId");
        //把图片转成bitmap
        BitmapFactory.Options opts = new BitmapFactory.Options();
        //只读取图片尺寸
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass returns no bitmap and only fills in the size
        // fields, so the width is known before any pixels are loaded.
        BitmapFactory.decodeFile(path, opts); 
        int srcWidth = opts.outWidth;
        opts.inJustDecodeBounds = false;  
        // Images up to 720 pixels wide keep the default sample size of 1. Wider ones use
        // srcWidth/600 with integer division, so 1800 gives 3 and 1000 gives 1.
        if (srcWidth>720)   {  
            opts.inSampleSize = srcWidth/600;
        }  
        Bitmap bitmap = BitmapFactory.decodeFile(path,opts);
        clipImageLayout = (ClipImageLayoutView) findViewById(R.id.clip_image_layout);
        
        clipImageLayout.setZoomImageBm(bitmap);
    }
    
    public void onClick(View v){
        switch (v.getId()) {
        case R.id.clip_image_back:
            this.finish();
            break;
        case R.id.clip_image_ok:
            //路径+文件名
            try {
                // Returns the area currently selected in the crop view as a bitmap.
                Bitmap map = clipImageLayout.clip();
                //获取保存目录
                File file = FileUtils.getOrCreateDir(FileUtils.getPicturePath(userId));
                //文件
                OutputStream os = new  FileOutputStream(new File(file, "avatar.jpg"));
                //保存文件
                try {
                    // Quality 70 trades detail for file size. The finally block closes the stream
                    // even when compress or flush throws.
                    map.compress(Bitmap.CompressFormat.JPEG, 70, os);
                    os.flush();
                } finally {
                    os.close();
                }
                //文件的路径
                StringBuilder path = new StringBuilder();
                path.append(FileUtils.getStoragePath());
                path.append(FileUtils.getPicturePath(userId));
                path.append(File.separator);
                path.append("avatar.jpg");
                //上传到服务器
                File uploadFile = new File(path.toString());
                uploadAvatar(uploadFile);
                // The activity finishes without waiting for the upload, which goes on in its own
                // thread.
                this.finish();
            } catch (FileNotFoundException e) {
                // A failed open and a failed write both end with the same toast, and the screen
                // stays open.
                e.printStackTrace();
                ActionUtil.showToast(this, "头像保存失败");
            } catch (IOException e) {
                e.printStackTrace();
                ActionUtil.showToast(this, "头像保存失败");
            }
            break;

        default:
            break;
        }
    }
    
    /** 上传头像*/
    private void uploadAvatar(final File file) {
        // The network request runs off the main thread. Only an exception reaches the user, as
        // what 1 sent to the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String requestUrl = "http://www.avatar-host.example:8999/UpdateImageServlet";
                    Map<String, String> params = new HashMap<String, String>();
                    FormFile fileInput = new FormFile(file.getName(),
                            file, "image", "application/octet-stream");

                    SocketHttpRequester_regist.postForm(requestUrl,
                            params, fileInput, userId, file.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }
    
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage (Message msg){
            switch (msg.what) {
            case 0:
                ActionUtil.showToast(ClipImageActivity.this, "头像上传成功");
                break;
            case 1:
                ActionUtil.showToast(ClipImageActivity.this, "网络故障！头像上传失败");
            }
        }
    };


    
    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen to the analytics library as page "clipImage"; onPause ends the same
        // page name.
        MobclickAgent.onPageStart("clipImage");
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("clipImage");
        MobclickAgent.onPause(this);
    }
    
}
