package lib.app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;

import lib.ys.AppContext;

/**
 * 用系统中能打开该类型的应用打开文件, 没有时提示
 */
public class FileOpener {

    private String filePath;
    private String noAppTip;

    public static FileOpener create() {
        return new FileOpener();
    }

    public FileOpener filePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public FileOpener noAppTip(String tip) {
        this.noAppTip = tip;
        return this;
    }

    public void launch() {
        Context context = AppContext.getContext();
        File file = new File(filePath);
        // the name's own extension (getFileExtensionFromUrl gives none for a name with Chinese characters)
        String ext = file.getName().substring(file.getName().lastIndexOf('.') + 1);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // handed to the other app through the app's file provider (a file:// address is refused from Android 7 on)
        Uri uri = FileProvider.getUriForFile(context, "com.zhuanyeban.yaya.fileProvider", file);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppContext.showToast(noAppTip);
        }
    }
}
