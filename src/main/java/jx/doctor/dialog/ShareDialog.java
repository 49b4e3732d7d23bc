package jx.doctor.dialog;

import android.support.v4.app.FragmentActivity;

/**
 * The share sheet of a page: the app's share dialog for the page's url and title.
 */
public class ShareDialog {

    private static final String TAG = "ShareDialog";

    private final FragmentActivity activity;
    private final com.jalvonex.yaya.dialog.ShareDialog dialog;

    public ShareDialog(FragmentActivity activity, String url, String title) {
        this.activity = activity;
        dialog = com.jalvonex.yaya.dialog.ShareDialog.newInstance(url, title, "", false, null);
    }

    public void show() {
        dialog.show(activity.getSupportFragmentManager(), TAG);
    }

    public boolean isShowing() {
        return dialog.isAdded();
    }

    public void dismiss() {
        dialog.dismissAllowingStateLoss();
    }
}
