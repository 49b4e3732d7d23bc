/*
 * Carries the launch arguments of PDFActivity from callers to that activity through Intent extras.
 * Callers either build an Intent with newIntent, or make a router with create and start it with
 * one of the route methods. PDFActivity then calls inject with its incoming Intent to copy the
 * extras into its fields. The extra keys written here must match the ones inject reads.
 */
package jx.doctor.ui.activity.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class PDFActivityRouter {


    private String filePath;
    private String fileEncryptionName;
    private String fileName;
    private String dataFileId;
    private Integer type;

    private PDFActivityRouter() {
    }

    /**
     * Only stores the five arguments; nothing is sent until a route method is called.
     */
    public static PDFActivityRouter create(@NonNull String filePath, @NonNull String fileEncryptionName, @NonNull String fileName, @NonNull String dataFileId, @NonNull Integer type) {
        PDFActivityRouter router = new PDFActivityRouter();
        router.filePath = filePath;
        router.fileEncryptionName = fileEncryptionName;
        router.fileName = fileName;
        router.dataFileId = dataFileId;
        router.type = type;

        return router;
    }

    /**
     * Builds the same extras as route without starting anything, for callers that launch or wrap
     * the Intent themselves. Each extra is skipped when its value is null, despite the
     * annotations.
     */
    public static Intent newIntent(@NonNull Context context,@NonNull  String filePath, @NonNull String fileEncryptionName, @NonNull String fileName, @NonNull String dataFileId, @NonNull Integer type) {
        Intent intent = new Intent(context, PDFActivity.class);
        if (filePath != null) {
            intent.putExtra("filePath", filePath);
        }
        if (fileEncryptionName != null) {
            intent.putExtra("fileEncryptionName", fileEncryptionName);
        }
        if (fileName != null) {
            intent.putExtra("fileName", fileName);
        }
        if (dataFileId != null) {
            intent.putExtra("dataFileId", dataFileId);
        }
        if (type != null) {
            intent.putExtra("type", type);
        }

        return intent;
    }

    public void route(@NonNull Context context) {
        Intent intent = new Intent(context, PDFActivity.class);
        if (filePath != null) {
            intent.putExtra("filePath", filePath);
        }
        if (fileEncryptionName != null) {
            intent.putExtra("fileEncryptionName", fileEncryptionName);
        }
        if (fileName != null) {
            intent.putExtra("fileName", fileName);
        }
        if (dataFileId != null) {
            intent.putExtra("dataFileId", dataFileId);
        }
        if (type != null) {
            intent.putExtra("type", type);
        }

        // Starting an activity from a non-Activity context such as an Application needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws at startActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Starts PDFActivity for a result, and requestCode comes back to the host's onActivityResult.
     * Any host other than an Activity or support Fragment throws IllegalStateException before an
     * Intent is built.
     */
    public void route(Object objectHost, int requestCode) {
        boolean isActionHost = false;
        if (objectHost instanceof Activity) {
            isActionHost = true;
        } else if (objectHost instanceof Fragment) {
            isActionHost = true;
        }

        if (!isActionHost) {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }

        // A Fragment is not a Context, so its hosting activity supplies one; getActivity is null
        // if the fragment is not attached.
        Intent intent = new Intent(objectHost instanceof Fragment ? ((Fragment)objectHost).getActivity() : (Context)objectHost, PDFActivity.class);
        if (filePath != null) {
            intent.putExtra("filePath", filePath);
        }
        if (fileEncryptionName != null) {
            intent.putExtra("fileEncryptionName", fileEncryptionName);
        }
        if (fileName != null) {
            intent.putExtra("fileName", fileName);
        }
        if (dataFileId != null) {
            intent.putExtra("dataFileId", dataFileId);
        }
        if (type != null) {
            intent.putExtra("type", type);
        }

        // Calling the fragment's own startActivityForResult routes the result to that fragment
        // rather than only to its activity.
        if (objectHost instanceof Activity) {
            ((Activity)objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment)objectHost).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Copies extras into PDFActivity's fields. With no extras bundle at all it returns and leaves
     * every field untouched; otherwise each absent key resets its field, with strings set to null.
     */
    public static void inject(PDFActivity activity, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        if (extras.containsKey("filePath")) {
            activity.mFilePath = (String)extras.get("filePath");
        } else {
            activity.mFilePath = null;
        }
        if (extras.containsKey("fileEncryptionName")) {
            activity.mFileEncryptionName = (String)extras.get("fileEncryptionName");
        } else {
            activity.mFileEncryptionName = null;
        }
        if (extras.containsKey("fileName")) {
            activity.mFileName = (String)extras.get("fileName");
        } else {
            activity.mFileName = null;
        }
        if (extras.containsKey("dataFileId")) {
            activity.mDataFileId = (String)extras.get("dataFileId");
        } else {
            activity.mDataFileId = null;
        }
        if (extras.containsKey("type")) {
            activity.mType = (Integer)extras.get("type");
        } else {
            // A missing type is stored as -1 rather than null.
            activity.mType = -1;
        }

    }
}
