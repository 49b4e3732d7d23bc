/*
 * Frame that stacks the page content under a centered spinner and a full-size retry text, and
 * setViewState chooses which of these shows. The content is inserted at index 0, so both overlays
 * draw above it. The current state is stored so callers can read it back, for example to clear
 * only a loading state.
 */
package lib.ys.ui.decor;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 页面内容的外层: 内容, 加载中, 加载失败(点击重试)三种状态
 */
public class ErrorDecorEx extends FrameLayout {

    public interface ViewState {
        int NORMAL = 0;
        int LOADING = 1;
        int FAILED = 2;
    }

    public interface OnRetryClickListener {
        boolean onRetryClick();
    }

    private View contentView;
    private final ProgressBar loadingView;
    private final TextView errorView;
    private int state = ViewState.NORMAL;

    public ErrorDecorEx(Context context) {
        super(context);
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = new TextView(context);
        errorView.setText("加载失败, 点击重试");
        errorView.setTextColor(Color.DKGRAY);
        errorView.setGravity(Gravity.CENTER);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts in NORMAL with both overlays hidden.
        setViewState(ViewState.NORMAL);
    }

    public void setContentView(View view) {
        // The previous content is removed first, so the frame holds at most one content child.
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        // Index 0 places the content below the spinner and the error text in drawing order.
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getContentView() {
        return contentView;
    }

    public void setOnRetryClickListener(final OnRetryClickListener listener) {
        // The listener is captured once; its boolean result is ignored, and a null listener leaves
        // a click that does nothing.
        errorView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRetryClick();
            }
        });
    }

    public void setViewState(int state) {
        this.state = state;
        loadingView.setVisibility(state == ViewState.LOADING ? VISIBLE : GONE);
        errorView.setVisibility(state == ViewState.FAILED ? VISIBLE : GONE);
        // In LOADING the content's visibility is left unchanged: coming from NORMAL the spinner
        // draws over visible content, coming from FAILED over hidden content. Any other state
        // value only hides both overlays.
        if (contentView != null && state == ViewState.NORMAL) {
            contentView.setVisibility(VISIBLE);
        } else if (contentView != null && state == ViewState.FAILED) {
            contentView.setVisibility(INVISIBLE); // the failure shows in place of the content, not over it
        }
    }

    public int getViewState() {
        return state;
    }
}
