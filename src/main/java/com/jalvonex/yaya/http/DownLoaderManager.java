package com.jalvonex.yaya.http;

import com.apkfuns.logutils.h;
import com.liulishuo.filedownloader.a_2;
import com.liulishuo.filedownloader.l;
import com.liulishuo.filedownloader.w;
import com.jalvonex.yaya.constant.Constants;

import java.io.File;

import jx.doctor.App;

/**
 * 文件下载
 */
public class DownLoaderManager {

    public String cacheUrl;
    private DownLoaderManager.DownLoadLoadCallback callback;

    /**
     * Only one callback is held: setting a new one replaces the old, so every download reports to
     * the latest.
     */
    public void setCallback(DownLoaderManager.DownLoadLoadCallback callback) {
        this.callback = callback;
    }

    private static DownLoaderManager manager;

    /**
     * Creates the single instance on first call, so setup and the cache directory check run only
     * once.
     */
    public static DownLoaderManager getManager() {

        if (null == manager) {
            manager = new DownLoaderManager();
        }
        return manager;
    }


    private DownLoaderManager() {
        w.a(App.l());

        // Downloads are written under this directory, so it is created up front when missing.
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

        // The target path joins K_FILE_CACHE and fileName directly, with no separator added
        // between them.
        w.a().a(url).a(Constants.K_FILE_CACHE + fileName)
                .a(createListener())
                .a(Integer.valueOf(id))
                .h();
    }

    public void getStatus(String url) {
        w.a().a(url).r();
    }

    private l createListener() {
        return new l() {
            @Override
            protected boolean isInvalid() {
                h.b("isInvalid");
                return false;
            }

            @Override
            protected void pending(a_2 task, int soFarBytes, int totalBytes) {
                h.b("pending");
            }

            @Override
            protected void connected(a_2 task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                h.b("connected");
                // With no callback set, events are only logged and then dropped.
                if (callback!=null){
                    callback.connect((int) task.G());
                }
            }

            @Override
            protected void progress(a_2 task, int soFarBytes, int totalBytes) {
                h.b("progress");
                if (callback!=null){
                    callback.progress(soFarBytes,totalBytes, (int) task.G());
                }

            }

            @Override
            protected void blockComplete(a_2 task) {
                h.b("blockComplete");
            }

            @Override
            protected void retry(a_2 task, Throwable ex, int retryingTimes, int soFarBytes) {
                super.retry(task, ex, retryingTimes, soFarBytes);
                h.b("retry");
            }

            @Override
            protected void completed(a_2 task) {
                h.b("completed");
                if (callback!=null){
                    callback.completed( (int)task.G());
                }
            }

            @Override
            protected void paused(a_2 task, int soFarBytes, int totalBytes) {
                h.b("paused");
            }

            @Override
            protected void error(a_2 task, Throwable e) {
                h.b("error");
                if (callback!=null){
                    callback.error((int) task.G());
                }
            }

            @Override
            protected void warn(a_2 task) {
                h.b("warn");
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
