/*
 * Shows a file already on disk in the download layout: its name and size as given, and a button
 * that is enabled only when the file exists. The file is found by folder and stored name. A tap
 * opens a PDF in the reader; any other file is reported by its path.
 */
package jx.doctor.ui.activity.me.unitnum;

import android.view.View;
import android.widget.TextView;

import java.io.File;

import inject.annotation.router.Arg;
import inject.annotation.router.Injectable;
import jx.doctor.R;
import jx.doctor.common.NavBarHelper;
import jx.doctor.ui.activity.data.PDFActivityRouter;
import lib.jx.base.BaseActivity2;
import lib.ys.ui.other.NavBar;

/**
 * A downloaded data file: its name and size; a PDF opens in the reader.
 */
@Injectable
public class LaunchDownloadDataActivity extends BaseActivity2 {

    @Arg
    String mFilePath;
    @Arg
    String mFileName;
    @Arg(optional = true)
    String mFileSuffix;
    @Arg(optional = true)
    String mSize;
    @Arg(optional = true)
    String mDataFileId;
    @Arg
    String mFileNameEncryption;
    @Arg(optional = true)
    Integer mDataType;

    @Override
    public void setupNavBar(NavBar bar) {
        NavBarHelper.setup(bar, mFileName, this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.jx_activity_download_file;
    }

    @Override
    public void setViews() {
        ((TextView) findView(R.id.download_file_tv_name)).setText(mFileName);
        ((TextView) findView(R.id.download_file_tv_size)).setText(mSize);
        TextView open = findView(R.id.download_file_tv_state);
        boolean exists = new File(mFilePath, mFileNameEncryption).exists();
        // A missing file leaves the button disabled with a notice, since no url is routed here to
        // download it.
        open.setText(exists ? "打开" : "文件不存在");
        open.setEnabled(exists);
        setOnClickListener(open);
    }

    @Override
    public void onClick(View v) {
        // Here only the given suffix decides a PDF; the stored name's extension is not checked.
        if ("pdf".equalsIgnoreCase(mFileSuffix)) {
            PDFActivityRouter.create(mFilePath, mFileNameEncryption, mFileName, mDataFileId, mDataType).route(this);
        } else {
            showToast("文件保存在 " + new File(mFilePath, mFileNameEncryption).getPath());
        }
    }
}
