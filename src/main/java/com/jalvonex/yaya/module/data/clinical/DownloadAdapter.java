/*
 * Renders file rows whose icon opens a cached file or starts downloading it, and shows download
 * state as it arrives. A tap on the icon of an uncached file records the item in downloads under
 * its list index and passes that index to the shared DownLoaderManager. The manager's callback
 * then writes status and progress into the recorded item and redraws the list, and convert turns
 * the status into icon and progress-ring visibility. Cached files are found by a name built from
 * the entry's id and title, and both the row and the icon open them in PdfActivity.
 */
package com.jalvonex.yaya.module.data.clinical;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.constant.Constants;
import com.jalvonex.yaya.http.DownLoaderManager;
import com.jalvonex.yaya.model.DataEntity;
import com.jalvonex.yaya.module.data.PdfActivity;
import com.jalvonex.yaya.utils.WidgetUtils;
import com.jalvonex.yaya.widget.CircleProgressBar;

import java.io.File;
import java.util.List;

import jx.doctor.R;

public class DownloadAdapter extends BaseQuickAdapter<DataEntity,BaseViewHolder>{
    /**
     * Text to mark inside titles; null or empty shows titles plainly.
     */
    private String keyword=null;

    public DownloadAdapter(@Nullable List<DataEntity> data) {
        super(R.layout.layout_data_download, data);
        init();
    }

    public DownloadAdapter(@Nullable List<DataEntity> data,String keyword) {
        super(R.layout.layout_data_download, data);
        this.keyword = keyword;
        init();
    }


    /**
     * Kept in a field so it can be registered with the manager again before each download starts.
     */
    private DownLoaderManager.DownLoadLoadCallback callback;
    /**
     * Keyed by the index each item had when its download began; only items recorded here react to
     * callbacks, and the null checks skip any other index.
     */
    private final SparseArray<DataEntity> downloads = new SparseArray<>();

    private void init(){
        // adapterPosition in these callbacks is the index that was passed to downLoadFile, and it
        // finds the item that was recorded under that index when the download started.
        DownLoaderManager.getManager().setCallback(callback = new DownLoaderManager.DownLoadLoadCallback() {
            @Override
            public void connect(int adapterPosition) {
                if (downloads.get(adapterPosition) == null) return;
                downloads.get(adapterPosition).setDownLoadStatus("connect");
                // Redraws the whole list, as the item's current row is not tracked.
                notifyDataSetChanged();
            }

            @Override
            public void progress(int soFarBytes, int totalBytes, int adapterPosition) {
                if (downloads.get(adapterPosition) == null) return;
                downloads.get(adapterPosition).setDownLoadStatus("progress");
                // Computed in long so soFarBytes*100 cannot overflow int: 30,000,000 bytes times
                // 100 is 3,000,000,000, above the int maximum, while 1,500,000 of 6,000,000 gives
                // 25. A totalBytes of 0 throws ArithmeticException.
                int current = (int) ((long) soFarBytes*100/totalBytes);
                downloads.get(adapterPosition).setCurrentProgress(current);
                LogUtils.d(current);
                notifyDataSetChanged();
            }
            @Override
            public void completed(int adapterPosition) {
                if (downloads.get(adapterPosition) == null) return;
                downloads.get(adapterPosition).setDownLoadStatus("completed");
                notifyDataSetChanged();
            }
            @Override
            public void error(int adapterPosition) {
                if (downloads.get(adapterPosition) == null) return;
                downloads.get(adapterPosition).setDownLoadStatus("error");
                notifyDataSetChanged();
            }

        });
    }

    @Override
    protected void convert(BaseViewHolder helper, DataEntity item) {
        // signKeyWord marks the keyword inside the title; TextUtils.isEmpty treats a null and an
        // empty keyword alike.
        if(!TextUtils.isEmpty(keyword)){
            helper.setText(lib.jx.R.id.tv_title,WidgetUtils.signKeyWord(item.getTitle(),keyword));
        }else {
            helper.setText(lib.jx.R.id.tv_title,item.getTitle());
        }
        // The status chooses between the icon and the progress ring: connect and progress show the
        // ring (progress also sets its value), completed shows the icon with the ring set to 100,
        // and any other status, none included, shows the plain icon.
        if(item.getDownLoadStatus()=="connect"){
            helper.setGone(R.id.iv_file_download,false);
            helper.setGone(R.id.progressBar,true);
        }else if(item.getDownLoadStatus()=="progress"){
            helper.setGone(R.id.iv_file_download,false);
            helper.setGone(R.id.progressBar,true);
            CircleProgressBar bar = (CircleProgressBar) helper.itemView.findViewById(R.id.progressBar);
            bar.setProgress(item.getCurrentProgress());
        }else if(item.getDownLoadStatus()=="completed"){
                CircleProgressBar bar = (CircleProgressBar) helper.itemView.findViewById(R.id.progressBar);
                bar.setProgress(100);
                helper.setGone(R.id.iv_file_download,true);
                helper.setGone(R.id.progressBar,false);
                helper.setImageResource(R.id.iv_file_download,R.mipmap.ic_download_success);
        }else {
            helper.setGone(R.id.iv_file_download,true);
            helper.setGone(R.id.progressBar,false);
        }
        helper.addOnClickListener(R.id.iv_file_download);
        // The icon image is then chosen from the disk cache whatever the status is: the success
        // image if the file exists, the download image otherwise.
        File file = new File(Constants.K_FILE_CACHE+cacheFileName(item));
        if(file.exists()){
            helper.setImageResource(R.id.iv_file_download,R.mipmap.ic_download_success);
        }else {
            helper.setImageResource(R.id.iv_file_download,R.mipmap.ic_download);
        }
        // Tapping the row only opens a cached file; for an uncached row it does nothing.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(Constants.K_FILE_CACHE+cacheFileName(item));
                if(file.exists()){
                    //开始打开
                    String filePath =  Constants.K_FILE_CACHE+cacheFileName(item);
                    PdfActivity.newInstance(mContext, item.getId(), filePath, item.getTitle(), 3);
                }
            }
        });
        helper.itemView.findViewById(R.id.iv_file_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.d("点击了下载");
                File file = new File(Constants.K_FILE_CACHE+cacheFileName(item));
                if(file.exists()){
                    //开始打开
                    String filePath =  Constants.K_FILE_CACHE+cacheFileName(item);
                    PdfActivity.newInstance(mContext, item.getId(), filePath, item.getTitle(), 3);
                }else {
                    // This item is recorded under its index, which the callbacks later use to find
                    // it; the callbacks are handed back to this list first, as another list (a
                    // meeting's materials sheet) may have taken the manager's one callback.
                    DownLoaderManager.getManager().setCallback(callback);
                    // indexOf returns the first equal element's position in the current data, and
                    // that is the key the callbacks later look up.
                    int index = getData().indexOf(item);
                    downloads.put(index, item);
                    DownLoaderManager.getManager().downLoadFile(cacheFileName(item),item.getFilePath(), index);
                }

            }
        });
    }


    public void onDestroy(){
        // Sets the manager's callback to null so it no longer points at this adapter; a list that
        // starts a later download registers its own callback again first.
        DownLoaderManager.getManager().setCallback(null);
    }

    /**
     * Builds the cache name from the id followed by the title, with slashes and backslashes turned
     * into underscores so it stays a single path segment; a name of . or .. becomes _ or __. For
     * example, id 12 and title a/b give 12a_b.
     */
    private static String cacheFileName(DataEntity item){
        String name = (item.getId()+item.getTitle()).replace('/', '_').replace('\\', '_');
        if(name.equals(".")||name.equals("..")){
            name = name.replace('.', '_');
        }
        return name;
    }
}
