/*
 * Downloads files into the Constants.K_FILE_CACHE folder with the FileDownloader library and
 * reports them to one app-supplied callback. The lazily built singleton sets up FileDownloader and
 * the folder once; downLoadFile starts a task tagged with the caller's id. Each task's listener
 * reads the shared callback field when an event fires, so one callback serves all downloads and
 * the id tells them apart.
 */
package com.jalvonex.yaya.http;

import com.apkfuns.logutils.LogUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.jalvonex.yaya.constant.Constants;

import java.io.File;

import jx.doctor.App;

/**
 * 文件下载
 */
public class DownLoaderManager {

    public String cacheUrl;
    /**
     * Single callback shared by every task; replacing it redirects events of downloads already
     * running, and null silences them.
     */
    private DownLoaderManager.DownLoadLoadCallback callback;

    public void setCallback(DownLoaderManager.DownLoadLoadCallback callback) {
        this.callback = callback;
    }

    private static DownLoaderManager manager;

    /**
     * The first call builds the instance, running FileDownloader setup and cache folder creation;
     * later calls return that same instance.
     */
    public static DownLoaderManager getManager() {

        if (null == manager) {
            manager = new DownLoaderManager();
        }
        return manager;
    }


    private DownLoaderManager() {
        FileDownloader.setup(App.l());

        // mkdirs also creates missing parent folders, so the full cache path exists before any
        // download writes there.
        File file = new File(Constants.K_FILE_CACHE);
        if (!file.exists()) {
            file.mkdirs();
        }

    }

    /**
     * 根据文件名生成下载的文件路径(地址)
     *
     * @param fileName 文件名
     * @param url      文件地址
     * @param id       文件id，用于绑定callback
     */
    public void downLoadFile(String fileName, String url,int id) {

        // The target path is plain concatenation, so K_FILE_CACHE must end with a separator, e.g.
        // "/x/" and "a.pdf" give "/x/a.pdf"; the id is boxed into the tag so the listener can cast
        // it back.
        FileDownloader.getImpl().create(url).setPath(Constants.K_FILE_CACHE + fileName)
                .setListener(createListener())
                .setTag(Integer.valueOf(id))
                .start();
    }

    public void getStatus(String url) {
        FileDownloader.getImpl().create(url).getStatus();
    }

    private FileDownloadListener createListener() {
        return new FileDownloadListener() {
            @Override
            protected boolean isInvalid() {
                LogUtils.d("isInvalid");
                return false;
            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogUtils.d("pending");
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                LogUtils.d("connected");
                if (callback!=null){
                    // The tag set in downLoadFile is unboxed back to the caller's id here and in
                    // the other forwarding callbacks.
                    callback.connect((int) task.getTag());
                }
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogUtils.d("progress");
                if (callback!=null){
                    callback.progress(soFarBytes,totalBytes, (int) task.getTag());
                }

            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
                // blockComplete, retry, paused and warn are only logged and never reach the
                // callback, so a paused download reports nothing to the caller.
                LogUtils.d("blockComplete");
            }

            @Override
            protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                super.retry(task, ex, retryingTimes, soFarBytes);
                LogUtils.d("retry");
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                LogUtils.d("completed");
                if (callback!=null){
                    callback.completed( (int)task.getTag());
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogUtils.d("paused");
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                LogUtils.d("error");
                if (callback!=null){
                    callback.error((int) task.getTag());
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                LogUtils.d("warn");
            }
        };
    }


    public interface DownLoadLoadCallback {

        void connect(int id);
        void progress(int cur, int total, int id);
        void completed(int id);
        void error(int id);

    }
}
