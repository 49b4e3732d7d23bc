/*
 * Shows a bottom popup that lists material files, with a name, a download or open icon and a
 * circular progress bar on each row. Builder collects the items into one list, and build() creates
 * the popup, wires the close button and hands that list to ListPopupAdapter. The adapter keeps
 * fixed-size lists, indexed by position, of the progress bar and icon currently bound to each row.
 * Download callbacks, keyed by the position passed to downLoadFile, use them to update whichever
 * row is on screen. Tapping the icon downloads a missing file or opens a cached one; tapping the
 * row opens only cached PDFs.
 */
package com.jalvonex.yaya.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.jalvonex.yaya.constant.Constants;
import com.jalvonex.yaya.http.DownLoaderManager;
import com.jalvonex.yaya.model.Materials;
import com.jalvonex.yaya.module.data.PdfActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jx.doctor.App;
import jx.doctor.R;
import jx.doctor.ui.activity.me.unitnum.LaunchDownloadDataActivityRouter;

import razerdp.basepopup.BasePopupWindow;

public class ListBottomPopup extends BasePopupWindow {

    /**
     * Looked up in the constructor and given an adapter only when the builder has items.
     */
    private ListView mListView;
    private OnListPopupItemClickListener mOnListPopupItemClickListener;
    private OnListPopupItemClickListener mOnListPopupItemChildClickListener;
    /**
     * Receives the list position of the tapped row.
     */
    public interface OnListPopupItemClickListener {
        void onItemClick(int position);
    }

    public OnListPopupItemClickListener getOnListPopupItemClickListener() {
        return mOnListPopupItemClickListener;
    }

    public void setOnListPopupItemClickListener(OnListPopupItemClickListener onListPopupItemClickListener) {
        mOnListPopupItemClickListener = onListPopupItemClickListener;
    }

    public void setOnListPopupItemChildClickListener(OnListPopupItemClickListener onListPopupItemChildClickListener) {
        mOnListPopupItemChildClickListener = onListPopupItemChildClickListener;
    }

    /**
     * Items are kept in insertion order, and the list itself becomes the adapter's backing list,
     * so getItemEventList hands out that same list.
     */
    public static class Builder{

        /**
         * Holds bare Materials and clickItemEvent wrappers mixed together; the adapter's getItem
         * unwraps both kinds.
         */
        private List<Object> mItemEventList = new ArrayList<>();

        private Activity mContext;
        public Builder(Activity context){
            this.mContext = context;
        }

        public Builder addItem(Materials item){
            mItemEventList.add(item);
            return this;
        }

        public Builder addAll(List<Materials> items) {
            mItemEventList.addAll(items);
            return this;
        }

        /**
         * The wrapper keeps the tag alongside the item, but the row shows only the wrapped
         * Materials.
         */
        public Builder addItem(int tag, Materials item){
            clickItemEvent itemCall = new clickItemEvent(tag,item);
            mItemEventList.add(itemCall);
            return this;
        }

        public List<Object> getItemEventList(){
            return this.mItemEventList;
        }

        public ListBottomPopup build(){
            return new ListBottomPopup(mContext, this);
        }
    }

    /**
     * Only the base constructor runs here; the other constructor looks up views right after it, so
     * the layout from onCreatePopupView must contain popup_list and iv_close.
     */
    private ListBottomPopup(Activity context){
        super(context);
    }

    /**
     * Replaces both kinds of slash so the name stays one path segment under the cache directory;
     * for example "7a/b.pdf" becomes "7a_b.pdf".
     */
    private static String toFileName(String name) {
        return name.replace('/', '_').replace('\\', '_');
    }

    private ListBottomPopup(Activity context, Builder builder){
        this(context);

        mListView = (ListView) findViewById(R.id.popup_list);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setAdapter(context, builder);
    }

    private void setAdapter(Activity context, Builder builder){

        // With no items the adapter is never created, so the list stays empty and no download
        // callback is registered.
        if(builder.getItemEventList() == null || builder.getItemEventList().size() == 0){
            return;
        }

        ListPopupAdapter listPopupAdapter = new ListPopupAdapter(context, builder.getItemEventList());
        mListView.setAdapter(listPopupAdapter);
    }

    /**
     * Binds one row per item and routes download progress to the row views through the
     * position-indexed lists below.
     */
    class ListPopupAdapter extends BaseAdapter{
        private Context mContext;
        private LayoutInflater mInflater;
        private List<Object> mItemList;
        /**
         * Slot i holds the progress bar currently showing position i, or null once that view has
         * been rebound elsewhere.
         */
        private List<CircleProgressBar> progressBars;
        private List<ImageView> downloadViews;
        private List<Boolean> isSuccess;
        public ListPopupAdapter(Context context,@NonNull List<Object> itemList){
            this.mContext = context;
            this.mItemList = itemList;
            this.mInflater = LayoutInflater.from(context);
            // Sized to the item count up front so that set(position, ...) in getView and
            // get(position) in the callbacks stay in range for every row.
            downloadViews = new ArrayList<>(Collections.nCopies(itemList.size(), (ImageView) null));
            progressBars = new ArrayList<>(Collections.nCopies(itemList.size(), (CircleProgressBar) null));
            isSuccess = new ArrayList<>(Collections.nCopies(itemList.size(), false));
            // Each callback receives the position that was passed to downLoadFile, and uses it as
            // an index into progressBars and downloadViews, which hold the views currently bound to each position, or null.
            DownLoaderManager.getManager().setCallback(new DownLoaderManager.DownLoadLoadCallback() {
                @Override
                public void connect(int position) {
                    if (progressBars.get(position) != null) {
                        downloadViews.get(position).setVisibility(View.GONE);
                        progressBars.get(position).setVisibility(View.VISIBLE);
                    }
                    // Rebinding through getView lets each row refresh its icon from whether its
                    // cache file exists.
                    notifyDataSetChanged();
                }

                @Override
                public void progress(int progress, int total, int position) {
                    // Integer percent: progress 512 of total 2048 gives 25. A total of 0 throws
                    // ArithmeticException; progress*100 is taken as a long, as it passes an int's
                    // range once progress exceeds 21474836.
                    int p = (int) ((long) progress*100/total);
                    if (progressBars.get(position) != null) {
                        progressBars.get(position).setProgress(p);
                        progressBars.get(position).setVisibility(View.VISIBLE);
                        downloadViews.get(position).setVisibility(View.GONE);
                    }
                    LogUtils.d(p);
                    notifyDataSetChanged();
                }

                @Override
                public void completed(int position) {
                    // Sets the bar to full before hiding it and switches the icon to the success
                    // image.
                    if (progressBars.get(position) != null) {
                        progressBars.get(position).setProgress(100);
                        progressBars.get(position).setVisibility(View.GONE);
                        downloadViews.get(position).setVisibility(View.VISIBLE);
                        downloadViews.get(position).setImageResource(R.mipmap.ic_download_success);
                    }
                    isSuccess.add(position,true);
                    notifyDataSetChanged();
                }

                @Override
                public void error(int position) {
                    if (progressBars.get(position) != null) {
                        progressBars.get(position).setVisibility(View.GONE);
                        downloadViews.get(position).setVisibility(View.VISIBLE);
                        downloadViews.get(position).setImageResource(R.mipmap.ic_download);
                    }
                    notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getCount() {
            return mItemList.size();
        }

        /**
         * A clickItemEvent is unwrapped to its Materials; any other object gives null.
         */
        @Override
        public Materials getItem(int position) {
            if (mItemList.get(position) instanceof Materials){
                return ((Materials)mItemList.get(position));
            }else if (mItemList.get(position) instanceof clickItemEvent){
                return ((clickItemEvent)mItemList.get(position)).getItemTx();
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null){
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.popup_list_bottom_item, parent, false);
                holder.mTextView = (TextView) convertView.findViewById(R.id.tv_filename);
                holder.mImageView = (ImageView) convertView.findViewById(R.id.tv_file_download);
                holder.progressBar = (CircleProgressBar)convertView.findViewById(R.id.progressBar);
                holder.mLayout = (RelativeLayout)convertView.findViewById(R.id.layout);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Finds the slot where this reused row's progress bar was last registered, or -1 for a
            // freshly inflated row.
            int oldPosition = progressBars.indexOf(holder.progressBar);
            // When the row has moved, for example from position 3 to 10, slot 3 is cleared so
            // callbacks for position 3 stop touching this view, and the bar is hidden until
            // position 10 reports progress.
            if (oldPosition != position) {
                if (oldPosition >= 0) {
                    progressBars.set(oldPosition, null);
                    downloadViews.set(oldPosition, null);
                }
                holder.progressBar.setVisibility(View.GONE);
                holder.mImageView.setVisibility(View.VISIBLE);
            }
            progressBars.set(position, holder.progressBar);
            downloadViews.set(position, holder.mImageView);
            // Cache name built from id, name and type; for example id 7, name "Guide" and type
            // "pdf" give "7Guide.pdf".
            final String fileName = toFileName(getItem(position).getId() + getItem(position).getName() + "." + getItem(position).getFileType());

            // The icon state comes only from whether the file is already in the cache directory.
            if (new File(Constants.K_FILE_CACHE + fileName).exists()){
                holder.mImageView.setImageResource(R.mipmap.ic_download_success);
            }else{
                holder.mImageView.setImageResource(R.mipmap.ic_download);
            }
            // Row taps act only on cached files whose type is exactly "pdf" or "PDF"; other taps
            // do nothing.
            holder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = new File(Constants.K_FILE_CACHE + fileName);
                    if (file.exists()){
                        if (getItem(position).getFileType().equals("pdf")||getItem(position).getFileType().equals("PDF")){
                            PdfActivity.newInstance(mContext,file.getAbsolutePath(),getItem(position).getName());
                        }
                    }
                }
            });
            holder.mTextView.setText(getItem(position).getName());
            // A cached PDF opens in PdfActivity, and any other cached file goes to FileOpener with
            // a tip text, with any exception from that launch ignored. A missing file starts a
            // download.
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = new File(Constants.K_FILE_CACHE + fileName);
                    if (file.exists()){
                        if (getItem(position).getFileType().equals("pdf")||getItem(position).getFileType().equals("PDF")){
                            PdfActivity.newInstance(mContext,file.getAbsolutePath(),getItem(position).getName());
                        }else{
                            try {
                                lib.app.util.FileOpener.create().filePath(file.getAbsolutePath()).noAppTip("没有打开此类应用").launch();
                            } catch (Exception e) {}
                        }
                    }else {
                        // The position passed here comes back in every callback and selects the
                        // slots in progressBars and downloadViews.
                        DownLoaderManager.getManager().downLoadFile(fileName, getItem(position).getFileUrl(), position);
                    }
                }
            });
            return convertView;
        }

        /**
         * Returns early when the file type is empty, then sends the path, display name, derived
         * stored name, suffix and size to the download activity router.
         */
        protected void dumpFileAction(int position){

            if (TextUtils.isEmpty(getItem(position).getFileType())) return;

            // The path joins the cache directory, id and name with no extension.
            String filePath = Constants.K_FILE_CACHE +getItem(position).getId()+ getItem(position).getName();

            // Concatenates the int hash of the path with the file type; for example a hash of -12
            // and "pdf" give "-12pdf".
            String fileNameOrginl = String.valueOf(filePath.hashCode()+ getItem(position).getFileType());
            // Shift every character by 5 to derive the stored file name
            StringBuffer stringBuffer = new StringBuffer();
            char[] chars = fileNameOrginl.toCharArray();
            for (int i = 0; i <chars.length ; i++) {
                char c = chars[i];
                // For example '1' becomes '6' and 'p' becomes 'u'.
                stringBuffer.append((char)(c+5));
            }
            String fileNameEncryption = stringBuffer.toString();
            // The size uses integer division by 1024, so 2048 gives "2K" and 1500 gives "1K".
            LaunchDownloadDataActivityRouter.create().filePath(filePath).
                    fileName(getItem(position).getName()).fileNameEncryption(fileNameEncryption).
                    fileSuffix(getItem(position).getFileType()).dataType(-1).
                    size(String.valueOf(getItem(position).getFileSize()/1024L)+"K")
                    .dataFileId(getItem(position).getId()+"").route(App.l());

        }

        public List<Object> getItemList(){
            return this.mItemList;
        }

        /**
         * Stored as the tag of each inflated row so that reused rows skip the findViewById calls.
         */
        class ViewHolder{
            public TextView mTextView;
            public ImageView mImageView;
            public CircleProgressBar progressBar;
            public RelativeLayout mLayout;
        }
    }

    /**
     * Pairs a Materials item with an int tag when it is added through Builder.addItem(int,
     * Materials).
     */
    public static class clickItemEvent{
        private int clickTag;
        private Materials itemTx;

        public clickItemEvent(int clickTag, Materials itemTx) {
            this.clickTag = clickTag;
            this.itemTx = itemTx;
        }

        public int getClickTag() {
            return clickTag;
        }

        public void setClickTag(int clickTag) {
            this.clickTag = clickTag;
        }

        public Materials getItemTx() {
            return itemTx;
        }

        public void setItemTx(Materials itemTx) {
            this.itemTx = itemTx;
        }
    }

    /**
     * Vertical translate from offset 1 to 0 over 300; the exit animation runs the same move in
     * reverse.
     */
    @Override
    protected Animation initShowAnimation() {
        return getTranslateVerticalAnimation(1,0,300);
    }

    @Override
    protected Animation initExitAnimation() {
        return getTranslateVerticalAnimation(0,1,300);
    }

    /**
     * Returning the whole popup view makes all of it the area the base class treats as
     * tap-to-dismiss.
     */
    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        // The inflated layout must contain popup_list, iv_close and popup_anima, which the
        // constructor and initAnimaView look up.
        return createPopupById(R.layout.popup_list_bottom);
    }

    @Override
    public View initAnimaView() {
        // The animations above run on this view only, not on the whole popup.
        return findViewById(R.id.popup_anima);
    }
}
