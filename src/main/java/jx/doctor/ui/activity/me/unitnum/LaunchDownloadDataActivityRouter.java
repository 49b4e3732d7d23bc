/*
 * Carries seven file-download values to LaunchDownloadDataActivity as intent extras and copies
 * them back into its fields. create takes no arguments. Each value is set through a chainable
 * setter that returns the same router, and any value left unset is not put into the intent.
 * newIntent instead takes every value at once. inject runs in the receiving activity and maps each
 * missing key to null, or to 0 for dataType.
 */
package jx.doctor.ui.activity.me.unitnum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class LaunchDownloadDataActivityRouter {

    private LaunchDownloadDataActivityRouter() {

    }

    /**
     * Returns an empty router. All fields start null, so calling route straight away sends an
     * intent with no extras.
     */
    public static LaunchDownloadDataActivityRouter create() {
        LaunchDownloadDataActivityRouter router = new LaunchDownloadDataActivityRouter();
        return router;
    }

    /**
     * Each setter overwrites its field and returns this, so calls chain in any order, e.g.
     * create().filePath(p).fileName(n).route(ctx).
     */
    public LaunchDownloadDataActivityRouter filePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public LaunchDownloadDataActivityRouter fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public LaunchDownloadDataActivityRouter fileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
        return this;
    }

    public LaunchDownloadDataActivityRouter size(String size) {
        this.size = size;
        return this;
    }

    public LaunchDownloadDataActivityRouter dataFileId(String dataFileId) {
        this.dataFileId = dataFileId;
        return this;
    }

    /**
     * Stored and passed like the other strings; the router neither reads nor changes it.
     */
    public LaunchDownloadDataActivityRouter fileNameEncryption(String fileNameEncryption) {
        this.fileNameEncryption = fileNameEncryption;
        return this;
    }

    /**
     * Boxed so an unset value stays null and is left out of the intent, which lets inject apply
     * its 0 default.
     */
    public LaunchDownloadDataActivityRouter dataType(Integer dataType) {
        this.dataType = dataType;
        return this;
    }

    /**
     * Builds the same extras as route but takes every value as an argument and starts nothing; the
     * caller launches the returned intent. Null arguments are skipped key by key.
     */
    public static Intent newIntent(@NonNull Context context, @NonNull String filePath, @NonNull String fileName, @NonNull String fileSuffix, @NonNull String size, @NonNull String dataFileId, @NonNull String fileNameEncryption, @NonNull Integer dataType) {
        Intent intent = new Intent(context, LaunchDownloadDataActivity.class);
        if (filePath != null) {
            intent.putExtra("filePath", filePath);
        }
        if (fileName != null) {
            intent.putExtra("fileName", fileName);
        }
        if (fileSuffix != null) {
            intent.putExtra("fileSuffix", fileSuffix);
        }
        if (size != null) {
            intent.putExtra("size", size);
        }
        if (dataFileId != null) {
            intent.putExtra("dataFileId", dataFileId);
        }
        if (fileNameEncryption != null) {
            intent.putExtra("fileNameEncryption", fileNameEncryption);
        }
        if (dataType != null) {
            intent.putExtra("dataType", dataType);
        }
        return intent;
    }

    public void route(@NonNull Context context) {
        Intent intent = new Intent(context, LaunchDownloadDataActivity.class);
        if (filePath != null) {
            intent.putExtra("filePath", filePath);
        }
        if (fileName != null) {
            intent.putExtra("fileName", fileName);
        }
        if (fileSuffix != null) {
            intent.putExtra("fileSuffix", fileSuffix);
        }
        if (size != null) {
            intent.putExtra("size", size);
        }
        if (dataFileId != null) {
            intent.putExtra("dataFileId", dataFileId);
        }
        if (fileNameEncryption != null) {
            intent.putExtra("fileNameEncryption", fileNameEncryption);
        }
        if (dataType != null) {
            intent.putExtra("dataType", dataType);
        }
        // Android throws if a context that is not an Activity starts an activity without the new
        // task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Requires an Activity or support Fragment host and throws IllegalStateException for anything
     * else. The result returns to that host's onActivityResult with requestCode.
     */
    public void route(Object objectHost, int requestCode) {
        boolean isSupportVersion = objectHost instanceof Activity;
        if (!(isSupportVersion || objectHost instanceof Fragment)) {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        // For a Fragment host, the intent's context comes from getActivity.
        Intent intent = new Intent(isSupportVersion ? (Context) objectHost : ((Fragment) objectHost).getActivity(), LaunchDownloadDataActivity.class);
        if (filePath != null) {
            intent.putExtra("filePath", filePath);
        }
        if (fileName != null) {
            intent.putExtra("fileName", fileName);
        }
        if (fileSuffix != null) {
            intent.putExtra("fileSuffix", fileSuffix);
        }
        if (size != null) {
            intent.putExtra("size", size);
        }
        if (dataFileId != null) {
            intent.putExtra("dataFileId", dataFileId);
        }
        if (fileNameEncryption != null) {
            intent.putExtra("fileNameEncryption", fileNameEncryption);
        }
        if (dataType != null) {
            intent.putExtra("dataType", dataType);
        }
        if (isSupportVersion) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    public static void inject(LaunchDownloadDataActivity injectHost, Intent intent) {
        Bundle extras = intent.getExtras();
        // An intent with no extras leaves every field as it was instead of resetting them to the
        // defaults below.
        if (extras == null) {
            return;
        }
        // These key names must match those written by newIntent and route. A renamed key would
        // silently yield the default.
        if (extras.containsKey("filePath")) {
            injectHost.mFilePath = (java.lang.String) extras.get("filePath");
        } else {
            injectHost.mFilePath = null;
        }
        if (extras.containsKey("fileName")) {
            injectHost.mFileName = (java.lang.String) extras.get("fileName");
        } else {
            injectHost.mFileName = null;
        }
        if (extras.containsKey("fileSuffix")) {
            injectHost.mFileSuffix = (java.lang.String) extras.get("fileSuffix");
        } else {
            injectHost.mFileSuffix = null;
        }
        if (extras.containsKey("size")) {
            injectHost.mSize = (java.lang.String) extras.get("size");
        } else {
            injectHost.mSize = null;
        }
        if (extras.containsKey("dataFileId")) {
            injectHost.mDataFileId = (java.lang.String) extras.get("dataFileId");
        } else {
            injectHost.mDataFileId = null;
        }
        if (extras.containsKey("fileNameEncryption")) {
            injectHost.mFileNameEncryption = (java.lang.String) extras.get("fileNameEncryption");
        } else {
            injectHost.mFileNameEncryption = null;
        }
        if (extras.containsKey("dataType")) {
            // A missing key gives 0, the same result as never calling the dataType setter.
            injectHost.mDataType = (java.lang.Integer) extras.get("dataType");
        } else {
            injectHost.mDataType = 0;
        }
    }

    /**
     * Pending values for the route calls; null means the matching extra is omitted.
     */
    private String filePath;
    private String fileName;
    private String fileSuffix;
    private String size;
    private String dataFileId;
    private String fileNameEncryption;
    private Integer dataType;
}
