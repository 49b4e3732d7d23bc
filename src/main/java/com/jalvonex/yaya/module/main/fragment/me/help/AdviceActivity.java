/*
 * Collects feedback text plus at most one image and sends it. The image can come from a camera
 * capture into a new file, a gallery pick, or a "path" extra delivered at launch or through
 * onNewIntent. The imagePath field is the shared state: the camera, gallery, intent, delete and
 * submit paths all set or read it, and onResume redraws the preview whenever it is non-empty.
 * submit uploads a compressed copy with the text when an image is set, and otherwise calls the
 * plain feedback API.
 */
package com.jalvonex.yaya.module.main.fragment.me.help;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.b.a.e_2;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.constant.AppConstant;
import com.jalvonex.yaya.dialog.PhotoDialog;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.http.upload.UploadHelper;
import com.jalvonex.yaya.http.upload.UploadListener;
import com.jalvonex.yaya.utils.GlideUtils;
import com.jalvonex.yaya.utils.NetworkUtils;
import com.jalvonex.yaya.utils.PermissionManager;
import com.jalvonex.yaya.utils.ToastUtils;
import com.jalvonex.yaya.utils.Utils;
import com.jalvonex.yaya.widget.InfoEditText;
import com.zhuanyeban.yaya.R;

import id.zelory.compressor.Compressor;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 意见反馈
 */
public class AdviceActivity extends BaseActivity {

    /**
     * Request codes that let onActivityResult tell a camera capture from a gallery pick.
     */
    private static int REQUEST_CAMERA = 1111;
    private static int REQUEST_GALLERY = 1112;

    @BindView(R.id.ed_title)
    InfoEditText edtitle;
    @BindView(R.id.stv_num)
    SuperTextView stvNum;

    private String hint = "";
    /**
     * Used here only to build the character counter text.
     */
    private int maxLength = 120;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.iv_add)
    AppCompatImageView ivAdd;
    @BindView(R.id.iv_delete)
    AppCompatImageView ivDelete;
    @BindView(R.id.tv_img_num)
    TextView tvImgNum;

    /**
     * Absolute path of the compressed copy that is actually uploaded.
     */
    private String uploadedPath = "";
    /**
     * An empty or null value means no image is attached; TextUtils.isEmpty treats both the same
     * way.
     */
    private String imagePath = "";
    /**
     * Output URI handed to the camera app; it is a file URI or a FileProvider URI depending on the
     * OS version.
     */
    private Uri imageUri;

    private UploadHelper uploadHelper;

    public static void start(Context context){
        context.startActivity(new Intent(context, AdviceActivity.class));
    }

    public static void startWithPath(Context context,String path){
        context.startActivity(new Intent(context, AdviceActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("path",path));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advice;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        initToolbar(toolbar);
        initBackButton(toolbarBack, true);
        toolbarTitle.setText("意见反馈");

        // This is null when the activity was opened through start() rather than startWithPath().
        imagePath = getIntent().getStringExtra("path");

        edtitle.setMovementMethod(ScrollingMovementMethod.getInstance());
        edtitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing only a newline clears the field. That setText("") fires this listener
                // again with empty text, which sets the counter to "0/120" and disables commit.
                if (s.toString().equals("\n")) {
                    edtitle.setText("");
                    return;
                }
                // Counter text such as "15/120" for 15 characters.
                stvNum.b(s.length() + "/" + maxLength);
                tvCommit.setEnabled(s.length()>0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Commit starts disabled because the field starts empty.
        tvCommit.setEnabled(false);
        //弹出键盘
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        edtitle.requestFocus();
                        edtitle.setSelection(edtitle.getText().length());
                        InputMethodManager inputManager = (InputMethodManager) edtitle.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }, 300);

    }

    @Override
    protected void initData() {
        uploadHelper = new UploadHelper();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; instead the captured file is decoded. If the capture was
        // cancelled, the empty file created beforehand decodes to null and the path is cleared, so
        // no image is attached.
        if (requestCode == REQUEST_CAMERA) {
            Bitmap image  = BitmapFactory.decodeFile(imagePath);
            if(image!=null){
                tvImgNum.setText("1/1");
                ivDelete.setVisibility(View.VISIBLE);
                GlideUtils.displayImageLocal(this,ivAdd,imagePath);
            }else {
                imagePath = "";
            }
        } else if (requestCode == REQUEST_GALLERY) {
            // Any exception while resolving the picked image, including a null result intent after
            // a cancel, is caught and logged, and the earlier image state is kept.
            try {
                Uri originalUri  = data.getData();  //获得图片的uri

                // The DATA column of the media store gives the file path of the picked image.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                //查询我们需要的数据
                Cursor cursor = getContentResolver().query(originalUri, filePathColumn, null,
                        null, null);
                try {
                    cursor.moveToFirst();
                    imagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                } finally {
                    // The cursor is closed even if reading the column throws.
                    cursor.close();
                }

                GlideUtils.displayImageLocal(this,ivAdd,imagePath);
                tvImgNum.setText("1/1");
                ivDelete.setVisibility(View.VISIBLE);
            }catch (Exception e){
                e_2.d(e);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Utils.hideSoftKeyboard(edtitle);
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored so that later getIntent() calls see it. Its "path" replaces the
        // current image, and the onResume that follows shows it.
        setIntent(intent);
        imagePath = getIntent().getStringExtra("path");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onActivityResult and onNewIntent, so it refreshes the preview for any image
        // source.
        if(!TextUtils.isEmpty(imagePath)){
            GlideUtils.displayImageLocal(this,ivAdd,imagePath);
            tvImgNum.setText("1/1");
            ivDelete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 发送反馈信息
     * @param content
     */
    private void submit(String content){
        // Without a connection nothing is sent and the form stays open.
        if(!NetworkUtils.isConnected()){
            ToastUtils.show(this,"当前网络不可用，请检查网络配置");
            return;
        }

        if(!TextUtils.isEmpty(imagePath)){
            // The image is scaled down to at most 380×300 on an I/O thread. The result is
            // delivered on the main thread, where the upload starts.
            new Compressor(this)
                    .setMaxWidth(380)
                    .setMaxHeight(300)
                    .compressToFileAsFlowable(new File(imagePath))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<File>() {
                        @Override
                        public void accept(File file) {
                            uploadedPath = file.getAbsolutePath();
                            Map<String,String> map = new HashMap<>();
                            // The text is sent as the "content" form field next to the file.
                            map.put("content",content);
                            uploadHelper.uploadFile("https://app.example/security//api/feedback/send", uploadedPath, map, "", new UploadListener() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    // Upload callbacks switch to the UI thread before showing
                                    // toasts or finishing the activity.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The failure message depends on whether the network
                                            // is up at that moment.
                                            ToastUtils.show(AdviceActivity.this, NetworkUtils.isConnected()?"提交失败":"当前网络不可用，请检查网络配置");
                                        }
                                    });
                                    e_2.a("上传失败");

                                }

                                @Override
                                public void onSuccess(Call call, Response response) {

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only HTTP 200 counts as success and closes the
                                            // screen; any other code keeps the form open with a
                                            // failure toast.
                                            if (response.code() == 200) {
                                                e_2.a(response.message());
                                                ToastUtils.show(AdviceActivity.this, "提交成功");
                                                finish();
                                                e_2.a("上传成功");
                                            } else {
                                                ToastUtils.show(AdviceActivity.this, "提交失败");
                                                e_2.a("提交失败，错误码__" + response.code() + "错误信息__" + response.message());
                                            }


                                        }
                                    });
                                }

                                @Override
                                public void update(long byteCount, long contentLength) {
                                    e_2.a("上传中");

                                }
                            });

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            ToastUtils.show(AdviceActivity.this, "提交失败");
                            e_2.d(throwable.getMessage());
                        }
                    });
        }else {
            // Text-only feedback goes through the API service. Success handling sits in
            // onComplete, so the toast and finish happen once the stream ends without error.
            HttpClient.getApiService().feedback(content).compose(bindToLifecycle()).compose(ResultTransformer.<String>transformer())
                    .subscribe(new BaseObserver<String>() {
                        @Override
                        protected void onSuccess(String s) {

                        }

                        @Override
                        protected void onFailed(HttpResponseException responseThrowable) {
                            super.onFailed(responseThrowable);
                            ToastUtils.show(AdviceActivity.this,"提交失败");
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            ToastUtils.show(AdviceActivity.this,"提交成功");
                            finish();
                        }
                    });
        }
    }

    private void showPhotoDialog(){
        new PhotoDialog(new PhotoDialog.OnPhotoActionListener() {
            @Override
            public void onCameraClick() {
                // The capture target is a new file named with the current millisecond time under
                // the app's photo folder. The folder is created first if it is missing.
                File file = new File(AppConstant.BASE_PATH + "photo/" + System.currentTimeMillis() + ".jpg");
                if (!file.exists()) {
                    final File fileParent = new File(AppConstant.BASE_PATH + "photo/");
                    if (fileParent.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e_2.d(e);
                        }
                    } else {
                        fileParent.mkdirs();
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e_2.d(e);
                        }

                    }
                }

                // Below Android N a file URI is used. From N on, a content URI comes from
                // FileProvider under the given authority, which must match a provider the app
                // declares.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    imageUri = Uri.fromFile(file);
                } else {
                    //兼容Android7.0 使用共享文件的形式 (the app's FileProvider: the media store refuses a file path)
                    imageUri = android.support.v4.content.FileProvider.getUriForFile(AdviceActivity.this, "com.zhuanyeban.yaya.fileProvider", file);
                }
                // Set before launching the camera so onActivityResult knows which file to decode.
                imagePath = file.getAbsolutePath();
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The write grant lets the camera app write into the content URI.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);
            }

            @Override
            public void onAlbumClick() {
                // Picks from the images on external storage; the result arrives under
                // REQUEST_GALLERY.
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, REQUEST_GALLERY);
            }
        }).show(getSupportFragmentManager(),"");
    }



    @OnClick({R.id.toolbar_back, 2131297002, R.id.tv_commit, R.id.iv_add, R.id.iv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.tv_commit:
                // The trimmed text is the content; submit runs when either text or an image is
                // present.
                String title = edtitle.getText().toString().trim();
                if(!TextUtils.isEmpty(title) || !TextUtils.isEmpty(imagePath)){
                    submit(title);
                }
                break;
            case R.id.iv_add:
                // Adding is possible only while no image is set. The storage permission is
                // requested first, the photo dialog opens on success, and a denial does nothing.
                if(TextUtils.isEmpty(imagePath)){
                    PermissionManager.requestPermission(this, new PermissionManager.Callback() {
                        @Override
                        public void permissionSuccess() {
                            showPhotoDialog();

                        }

                        @Override
                        public void permissionFailed() {

                        }
                    }, com.yanzhenjie.permission.Permission.Group.STORAGE);
                }

                break;
            case R.id.iv_delete:
                // Resets the preview, hides delete, shows "0/1" and clears the path, so onResume
                // and submit treat the form as having no image.
                ivAdd.setImageResource(R.drawable.ic_photo_add);
                ivDelete.setVisibility(View.GONE);
                tvImgNum.setText("0/1");
                imagePath = "";
                break;
        }
    }
}
