/*
 * Passes a download's url, filePath and type to DownloadServ as Intent string extras. create()
 * takes all three at once, and route() copies them into an Intent and starts the service.
 * newIntent() builds the same Intent from arguments without starting it. inject() copies the
 * extras back into mUrl, mFilePath and mType, setting null for any key that is missing. stop()
 * stops the service by component alone.
 */
package jx.doctor.serv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

@SuppressWarnings("unused")
public final class DownloadServRouter {

    //<editor-fold desc="Params">
    private String url;
    private String filePath;
    private String type;
    //</editor-fold>

    private DownloadServRouter() {
    }

    /**
     * Sets every field at construction, since the router has no setters to change them afterwards.
     */
    public static DownloadServRouter create(@NonNull String url, @NonNull String filePath, @NonNull String type) {
        DownloadServRouter this_ = new DownloadServRouter();
        this_.url = url;
        this_.filePath = filePath;
        this_.type = type;
        return this_;
    }

    //<editor-fold desc="Start Service">
    public static Intent newIntent(@NonNull Context context,
                                   @NonNull String url,
                                   @NonNull String filePath,
                                   @NonNull String type) {
        // Null arguments are skipped, so the matching key is absent and inject sets that field to
        // null.
        Intent intent = new Intent(context, DownloadServ.class);
        if (url != null) intent.putExtra("url", url);
        if (filePath != null) intent.putExtra("filePath", filePath);
        if (type != null) intent.putExtra("type", type);
        return intent;
    }

    /**
     * Builds the same extras as newIntent but from the stored fields, then starts the service.
     */
    public void route(@NonNull Context context) {
        Intent intent = new Intent(context, DownloadServ.class);
        if (this.url != null) intent.putExtra("url", this.url);
        if (this.filePath != null) intent.putExtra("filePath", this.filePath);
        if (this.type != null) intent.putExtra("type", this.type);
        context.startService(intent);
    }

    public static void stop(@NonNull Context context) {
        context.stopService(new Intent(context, DownloadServ.class));
    }
    //</editor-fold>

    public static void inject(DownloadServ s, Intent i) {
        // An Intent with no extras returns early, and the fields keep whatever values they held
        // before.
        Bundle extras = i.getExtras();
        if (extras == null) return;
        //<editor-fold desc="Param assign">
        if (extras.containsKey("url")) {
            // The key strings here must match the ones written by route and newIntent, or the
            // field silently becomes null.
            java.lang.String val = (java.lang.String) extras.get("url");
            s.mUrl = val;
        } else {
            s.mUrl = null;
        }
        if (extras.containsKey("filePath")) {
            java.lang.String val = (java.lang.String) extras.get("filePath");
            s.mFilePath = val;
        } else {
            s.mFilePath = null;
        }
        if (extras.containsKey("type")) {
            String val = (String) extras.get("type");
            s.mType = val;
        } else {
            s.mType = null;
        }
        //</editor-fold>
    }
}
