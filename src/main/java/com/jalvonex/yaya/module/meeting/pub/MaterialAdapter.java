/*
 * Shows a meeting's downloadable materials and drives their download and opening. The constructor
 * registers a callback with the shared download manager; a tap on the download icon passes the
 * item's list position as the download id, and the callback uses that id to set the item's status
 * and percentage and redraw the list. convert chooses which widgets show from that status and the
 * icon from whether the cached file exists. A tap on an existing file opens it in the PDF screen
 * or in another app.
 */
package com.jalvonex.yaya.module.meeting.pub;

import com.jalvonex.yaya.model.PubDetailEntity;
import android.support.annotation.Nullable;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.constant.Constants;
import com.jalvonex.yaya.http.DownLoaderManager;
import com.jalvonex.yaya.module.data.PdfActivity;
import com.jalvonex.yaya.widget.CircleProgressBar;

import java.io.File;
import java.util.List;

import jx.doctor.R;

import lib.app.util.FileOpener;
import lib.ys.Logger;

public class MaterialAdapter extends BaseQuickAdapter<PubDetailEntity.MaterialListBean, BaseViewHolder> {


    /**
     * Turns both slash kinds into underscores so a name can't reach a subfolder of the cache; e.g.
     * "a/b" becomes "a_b".
     */
    private static String toFileName(String name) {
        return name.replace('/', '_').replace('\\', '_');
    }

    /**
     * Kept so the download tap can hand this same instance back to the manager.
     */
    private DownLoaderManager.DownLoadLoadCallback callback;

    public MaterialAdapter(@Nullable List<PubDetailEntity.MaterialListBean> data) {
        super(R.layout.layout_material_download, data);
        DownLoaderManager.getManager().setCallback(callback = new DownLoaderManager.DownLoadLoadCallback() {
            @Override
            public void connect(final int id) {
                // The id is a position in getData(); one outside the list throws
                // IndexOutOfBoundsException.
                getData().get(id).setDownLoadStatus("connect");
                notifyDataSetChanged();
            }

            @Override
            public void progress(int soFarBytes, int totalBytes, int id) {
                getData().get(id).setDownLoadStatus("progress");
                // Widened to long before multiplying so large byte counts can't overflow int; e.g.
                // 1,500,000 of 3,000,000 bytes gives 150,000,000 / 3,000,000 = 50.
                int value = (int) ((long) soFarBytes * 100 / totalBytes);
                getData().get(id).setCurrentProgress(value);
                LogUtils.d(value);
                // Redraws the whole list rather than just the one row.
                notifyDataSetChanged();
            }

            @Override
            public void completed(int id) {
                getData().get(id).setDownLoadStatus("completed");
                notifyDataSetChanged();
            }

            @Override
            public void error(int id) {
                getData().get(id).setDownLoadStatus("error");
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, PubDetailEntity.MaterialListBean item) {
        helper.setText(lib.jx.R.id.tv_title, item.getMaterialName() + "." + item.getMaterialType());
        // Compared by reference: the callbacks store these same literals, and equal string
        // literals are one interned instance, so a status set there matches here.
        if (item.getDownLoadStatus() == "connect") {
            helper.setGone(R.id.iv_file_download, false);
            helper.setGone(R.id.progressBar, true);
        } else if (item.getDownLoadStatus() == "progress") {
            helper.setGone(R.id.iv_file_download, false);
            helper.setGone(R.id.progressBar, true);
            CircleProgressBar progressBar = helper.itemView.findViewById(R.id.progressBar);
            progressBar.setProgress(item.getCurrentProgress());
        } else if (item.getDownLoadStatus() == "completed") {
            CircleProgressBar progressBar = helper.itemView.findViewById(R.id.progressBar);
            progressBar.setProgress(100);
            helper.setGone(R.id.iv_file_download, true);
            helper.setGone(R.id.progressBar, false);
            helper.setImageResource(R.id.iv_file_download, R.mipmap.ic_download_success);
        } else {
            helper.setGone(R.id.iv_file_download, true);
            helper.setGone(R.id.progressBar, false);
        }
        helper.addOnClickListener(R.id.iv_file_download);
        // Prefixing the item id keeps materials with the same name and type apart; e.g. id 7,
        // "notes", "pdf" gives "7notes.pdf".
        final String fileName = toFileName(item.getId() + item.getMaterialName() + "." + item.getMaterialType());
        File file = new File(Constants.K_FILE_CACHE + fileName);
        // Runs after the status branch, so the file on disk decides the icon: a "completed" item
        // whose file is gone shows the plain download icon.
        if (file.exists()) {
            helper.setImageResource(R.id.iv_file_download, R.mipmap.ic_download_success);
        } else {
            helper.setImageResource(R.id.iv_file_download, R.mipmap.ic_download);
        }
        // A row tap only opens a file already downloaded; otherwise it does nothing.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("点击了下载");
                File file = new File(Constants.K_FILE_CACHE + fileName);
                if (file.exists()) {
                    // Only exactly "pdf" or "PDF" uses the in-app viewer; other spellings such as
                    // "Pdf" go to FileOpener.
                    if (item.getMaterialType().equals("pdf") || item.getMaterialType().equals("PDF")) {
                        PdfActivity.newInstance(mContext, file.getAbsolutePath(), item.getMaterialName());
                    } else {
                        try {
                            FileOpener.create().filePath(file.getAbsolutePath()).noAppTip("没有打开此类应用").launch();
                        } catch (Exception e) {
                            // A failed launch is only logged; the user sees nothing beyond what
                            // FileOpener itself shows.
                            Logger.debug(TAG, " error msg " + e.getMessage());
                        }
                    }
                }
            }
        });
        // The icon starts a download when the file is absent and otherwise opens it the same way
        // as a row tap.
        helper.itemView.findViewById(R.id.iv_file_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(Constants.K_FILE_CACHE + fileName);
                if (!file.exists()) {
                    // The item's position is passed as the id the download callbacks later use to
                    // find this item; the callbacks are handed back to this list first, as another
                    // list (a meeting's materials sheet) may have taken the manager's one callback.
                    DownLoaderManager.getManager().setCallback(callback);
                    DownLoaderManager.getManager().downLoadFile(fileName, item.getMaterialUrl(), getData().indexOf(item));
                } else {
                    if (item.getMaterialType().equals("pdf") || item.getMaterialType().equals("PDF")) {
                        PdfActivity.newInstance(mContext, file.getAbsolutePath(), item.getMaterialName());
                    } else {
                        try {
                            FileOpener.create().filePath(file.getAbsolutePath()).noAppTip("没有打开此类应用").launch();
                        } catch (Exception e) {
                            Logger.debug(TAG, " error msg " + e.getMessage());
                        }
                    }
                }


            }
        });


    }
}
