package lib.jx.ui.base;

import android.view.View;
import android.widget.TextView;

import lib.app.R;
import lib.app.api.ApiClient;
import lib.jx.event.EventBus;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.adapter.base.DataAdapter;
import lib.ys.ui.scrollable.SwipeRefreshScrollableList;
import lib.app.util.TypeUtils;

import org.json.JSONException;
import java.util.List;

/**
 * 空布局带事件的列表基本页面
 */
public abstract class EmptyFooterListFragment<T, A extends DataAdapter<T>> extends SwipeRefreshScrollableList<T, A> implements EventBus.EventListener {

    private TextView footerText;

    @Override
    protected void initView() {
        // Subclasses overriding initView must call super to keep event delivery.
        EventBus.getInstance().register(this);

        // The footer text view may be missing. When it is, nothing is set.
        footerText = (TextView) findView(R.id.empty_footer_tv);
        if (footerText != null) {
            footerText.setText(getEmptyText5());
        }
    }

    @Override
    public void onDestroy() {
        // This pairs with the registration in initView.
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(int eventType, Object data) {
        onNotify(eventType, data);
    }

    public void onNotify(int code, Object data) {
    }

    public A getAdapter() {
        return getDataAdapter();
    }

    public List<T> getData() {
        return getItems();
    }

    /**
     * 下一页的偏移, 即已加载的整页条数 (a page may show rows of its own besides the ones asked for)
     */
    public int getOffset() {
        return getLoadedCount() / getLimit() * getLimit();
    }

    public int getLimit() {
        return super.getPageCount();
    }

    /**
     * The list pages by the page size the page asks for (getLimit).
     */
    @Override
    public int getPageCount() {
        return getLimit();
    }

    /**
     * Posts an event on the bus (every registered page, this one too, gets it in onEvent).
     */
    protected void notify(int eventType, Object data) {
        EventBus.getInstance().post(eventType, data);
    }

    protected void postEvent(int eventType, Object data) {
        EventBus.getInstance().post(eventType, data);
    }

    protected void postEvent(int eventType) {
        EventBus.getInstance().post(eventType);
    }

    /**
     * The element type is read from the runtime class's generic superclass, so it depends on how
     * the concrete subclass declares T.
     */
    @Override
    public RequestInfo parseResponse(int type, String resp) throws JSONException {
        return onNetworkResponse(type, resp);
    }

    /**
     * Parses the reply text of a request (the list's pages and the page's own requests). By
     * default a page of T.
     */
    public RequestInfo onNetworkResponse(int id, String json) throws JSONException {
        return ApiClient.parseArray(json, TypeUtils.getSuperclassTypeArgument(getClass()));
    }

    /**
     * The list asks for its next page (the first one too) here.
     */
    @Override
    public void onLoadMore() {
        getDataFromNet();
    }

    /**
     * Sends the request of the next page; offset and limit come from getOffset and getLimit.
     */
    public void getDataFromNet() {
    }

    @Override
    public View getEmptyView2() {
        return inflateView(R.layout.layout_empty_footer);
    }

    /**
     * This is the default empty-state text. Override it to change what the footer shows.
     */
    protected String getEmptyText5() {
        return "暂时没有相关内容";
    }

}
