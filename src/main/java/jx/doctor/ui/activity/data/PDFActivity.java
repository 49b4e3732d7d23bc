package jx.doctor.ui.activity.data;

import android.os.Bundle;

import com.jalvonex.yaya.module.data.PdfActivity;

import java.io.File;

/**
 * The app's PDF reader, opened on a downloaded file: its folder and stored name, its title, the
 * data file's id and type.
 */
public class PDFActivity extends PdfActivity {

    String mFilePath;
    String mFileEncryptionName;
    String mFileName;
    String mDataFileId;
    int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PDFActivityRouter.inject(this, getIntent());
        getIntent().putExtra("path", new File(mFilePath, mFileEncryptionName).getPath())
                .putExtra("title", mFileName)
                .putExtra("resId", mDataFileId)
                .putExtra("type", mType);
        super.onCreate(savedInstanceState);
    }
}
