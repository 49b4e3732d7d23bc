/*
 * Shows a file's name and size with one state button. setViews picks a local name from the
 * encrypted name, or else from the url's hash, adds the suffix, and puts the file in the download
 * directory. The button opens that file if it exists, or else starts DownloadServ for it. onEvent
 * matches the service's done event by path and its failed event by url.
 */
package jx.doctor.ui.activity.data;

import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import inject.annotation.router.Arg;
import inject.annotation.router.Injectable;
import jx.doctor.R;
import jx.doctor.common.CacheDirs;
import jx.doctor.common.NavBarHelper;
import jx.doctor.serv.DownloadServ;
import jx.doctor.serv.DownloadServRouter;
import lib.app.util.StringUtils;
import lib.jx.base.BaseActivity2;
import lib.ys.ui.other.NavBar;

/**
 * A file of a unit number or meeting: downloads it once, then opens it (a PDF in the reader).
 */
@Injectable
public class DownloadFileActivity extends BaseActivity2 {

    @Arg
    String mFileName;
    @Arg
    String mUrl;
    @Arg(optional = true)
    String mFileSuffix;
    @Arg(optional = true)
    Long mFileSize;
    @Arg(optional = true)
    String mDataFileId;
    @Arg(optional = true)
    String mFileNameEncryption;
    @Arg(optional = true)
    String mFilePath;
    @Arg(optional = true)
    Integer mDataType;

    private TextView stateView;
    private File file;

    @Override
    public void setupNavBar(NavBar bar) {
        NavBarHelper.setup(bar, mFileName, this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.jx_activity_download_file;
    }

    @Override
    public void findViews() {
        stateView = findView(R.id.download_file_tv_state);
    }

    @Override
    public void setViews() {
        // Example: a url whose hashCode is -12345 gives the name "12345", and suffix "pdf" makes
        // it "12345.pdf". String.valueOf turns a null url into "null" before hashing.
        String name = StringUtils.isNotEmpty(mFileNameEncryption) ? mFileNameEncryption
                : String.valueOf(Math.abs(String.valueOf(mUrl).hashCode()));
        // The suffix is added only when missing, so an encrypted name already ending in ".pdf" is
        // kept.
        if (StringUtils.isNotEmpty(mFileSuffix) && !name.endsWith("." + mFileSuffix)) {
            name += "." + mFileSuffix;
        }
        file = new File(CacheDirs.getDownloadDir(), name);
        ((TextView) findView(R.id.download_file_tv_name)).setText(mFileName);
        ((TextView) findView(R.id.download_file_tv_size)).setText(Formatter.formatFileSize(this, mFileSize == null ? 0 : mFileSize));
        stateView.setText(file.exists() ? "打开" : "下载");
        setOnClickListener(stateView);
    }

    @Override
    public void onClick(View v) {
        if (file.exists()) {
            open();
        } else {
            stateView.setText("下载中");
            // The button stays disabled until an event comes back, so a second tap cannot start a
            // second download.
            stateView.setEnabled(false);
            DownloadServRouter.create(mUrl, file.getPath(), String.valueOf(mDataType)).route(this);
        }
    }

    @Override
    public void onEvent(int code, Object data) {
        // Events of other downloads are skipped: DownloadServ posts the path on done and the url
        // on failure.
        if (code == DownloadServ.EVENT_DONE && file.getPath().equals(data)) {
            stateView.setEnabled(true);
            stateView.setText("打开");
            open();
        } else if (code == DownloadServ.EVENT_FAILED && String.valueOf(mUrl).equals(data)) {
            stateView.setEnabled(true);
            stateView.setText("下载");
            showToast("下载失败");
        }
    }

    private void open() {
        // A file counts as a PDF by the given suffix or by its own extension; any other file is
        // only reported by its path.
        if ("pdf".equalsIgnoreCase(mFileSuffix) || file.getName().toLowerCase().endsWith(".pdf")) {
            PDFActivityRouter.create(file.getParent(), file.getName(), mFileName, mDataFileId, mDataType).route(this);
        } else {
            showToast("文件已保存到 " + file.getPath());
        }
    }
}
