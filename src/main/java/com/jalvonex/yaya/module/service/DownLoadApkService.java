/*
 * Downloads an APK from a URL passed in the start intent and opens the system installer when the
 * download completes. start() puts the URL under the "url" extra. onHandleIntent copies it into
 * apkUrl and calls startDownload, which deletes the old file and starts the transfer through
 * DownLoaderManager. It also registers callbacks that log progress, show toasts and update
 * downloadStatus. The file always goes to AppConstant.DOWNLOAD_DIR + "YaYa.apk", and the same path
 * is handed to installApk.
 */
package com.jalvonex.yaya.module.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import android.support.v4.content.FileProvider;

import com.logger.core.Logger;
import jx.doctor.App;
import com.jalvonex.yaya.constant.AppConstant;
import com.jalvonex.yaya.http.DownLoaderManager;
import com.jalvonex.yaya.utils.FileUtils;
import com.jalvonex.yaya.utils.ToastUtils;

import java.io.File;

/**
 * 更新应用的服务
 */
public class DownLoadApkService extends IntentService {

    /**
     * Public and static so other classes can read it without the service instance. It starts at 0,
     * becomes 1 on connect and on each progress callback, and becomes 2 on error.
     */
    public static int downloadStatus = 0;
    /**
     * Filled from the "url" extra for each handled intent. When it is empty, startDownload does
     * nothing.
     */
    private String apkUrl = "";

    public DownLoadApkService() {
        super("DownLoadApkService");
    }

    /**
     * 开始下载apk
     */
    private void startDownload(){
        // TextUtils.isEmpty also covers null, which is what getStringExtra returns when the intent
        // was sent without the "url" extra.
        if (!TextUtils.isEmpty(apkUrl)){
            //删除存在的文件
            FileUtils.deleteFile(AppConstant.DOWNLOAD_DIR+"YaYa.apk");
            DownLoaderManager.getManager().downLoadFile("YaYa.apk",apkUrl,10086);
            // Every callback gets the task id, but only the log lines use it. On completion the
            // fixed path is always installed, whatever the id.
            DownLoaderManager.getManager().setCallback(new DownLoaderManager.DownLoadLoadCallback() {
                @Override
                public void completed(int taskId) {
                    Logger.log("下载完成");
                    installApk(AppConstant.DOWNLOAD_DIR+"YaYa.apk");
                }

                @Override
                public void error(int taskId) {
                    Logger.log("下载失败");
                    ToastUtils.show(App.getContext(),"下载错误");
                    downloadStatus = 2;
                }

                @Override
                public void connect(int taskId) {
                    Logger.log("任务代号——"+taskId+"连接成功，正准备下载...");
                    ToastUtils.show(App.getContext(),"正在下载中");
                    downloadStatus = 1;
                }

                @Override
                public void progress(int taskId, int progress, int total) {
                    Logger.log("下载中"+taskId+"/"+progress);
                    downloadStatus = 1;
                }
            });
        }
    }


    /**
     * 开启服务
     */
    public static void start(final Context context,String url) {
        context.startService(new Intent(context, DownLoadApkService.class).putExtra("url",url));
    }

    /**
     * 重新启动安装软件
     * @param filePath apk所在的文件路径
     */
    private void installApk(String filePath){
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // 设置标志
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // 设置标志
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 安装的Apk路径
            // File既可以代表一个文件也可以代表一个目录
            File file = new File(filePath);
            // getUriForFile throws IllegalArgumentException unless the authority matches a
            // declared FileProvider whose paths include the download directory.
            Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), "com.zhuanyeban.yaya.fileProvider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            // Before Android 7.0 a plain file URI built from the path is accepted.
            Uri uri = Uri.parse("file://" + filePath);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("服务被销毁");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        apkUrl = intent.getStringExtra("url");
        startDownload();
    }
}
