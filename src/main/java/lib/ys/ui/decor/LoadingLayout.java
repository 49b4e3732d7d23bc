/*
 * Overlay layout whose visibility drives a loading animation and shown/hidden callbacks. For type
 * 1 it centres the inflated dialog_loading view and uses that view's progress_view as the
 * indicator. setVisibility then maps VISIBLE to show, and INVISIBLE or GONE to hide. When there is
 * no indicator, the listener is told directly instead.
 */
package lib.ys.ui.decor;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import lib.ys.R;
import lib.ys.ui.panel.PanelListener;
import lib.ys.util.view.LayoutParamsFactory;

public class LoadingLayout extends RelativeLayout {
    /**
     * Set only when type is 1. It stays null otherwise, so show and hide fall through to the
     * listener callbacks.
     */
    private LoadingIndicator indicator;
    private PanelListener listener;

    public LoadingLayout(Context context, int type, PanelListener listener) {
        super(context);
        this.listener = listener;
        // type 1 shows the dialog loading view centered in this layout
        if (type == 1) {
            View v = inflate(getContext(), R.layout.dialog_loading, null);
            RelativeLayout.LayoutParams rlp = LayoutParamsFactory.createRelativeParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(v, rlp);
            // The view with id progress_view must implement LoadingIndicator, or this cast throws
            // ClassCastException.
            indicator = (LoadingIndicator) findViewById(R.id.progress_view);
        }
    }

    /**
     * The base visibility is applied before the indicator reacts. Values other than these three
     * constants change only the base visibility.
     */
    @Override public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        switch (visibility) {
            case View.VISIBLE:
                showLoading();
                break;
            case View.INVISIBLE:
            case View.GONE:
                hideLoading();
                break;
        }
    }

    /**
     * Uses the indicator when it exists. Otherwise it goes straight to onShown, so the listener is
     * notified from here only in the indicator-less case.
     */
    private void showLoading() {
        if (indicator != null)
            indicator.show();
        else
            onShown();
    }

    private void hideLoading() {
        if (indicator != null)
            indicator.hide();
        else
            onHidden();
    }

    public void onShown() {
        if (listener != null)
            listener.onShown();
    }

    public void onHidden() {
        if (listener != null)
            listener.onHidden();
    }
}
