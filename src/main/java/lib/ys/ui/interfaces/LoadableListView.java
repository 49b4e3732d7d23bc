/*
 * List-backed view contract. It holds data that can be replaced or appended, exposes its content
 * view V, and switches among content, empty, loading and error states. setStateViews supplies the
 * optional state views under a parent. retry, startLoading and stopLoading drive reloading.
 */
package lib.ys.ui.interfaces;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import java.util.List;

public interface LoadableListView<T, V extends View> {
    void setData(List<T> data);
    V getContentView();
    void addData(List<T> data);
    void showEmpty();
    void hideEmpty();
    void showLoading();
    void showContent();
    void showError();
    boolean isEmpty2();
    void retry();
    void setHeaderView(View headerView);
    void showMessage(int messageId);

    void setStateViews(@NonNull View parent,
                       @IdRes int exceptId,
                       @Nullable View emptyView,
                       @Nullable View loadingView,
                       @Nullable View errorView);

    void startLoading();
    void stopLoading();
}
