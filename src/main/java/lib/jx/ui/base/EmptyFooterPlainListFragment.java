/*
 * Recycler list page that joins the EventBus for its lifetime and routes events to onNotify. It
 * shows layout_empty_footer when empty, with its text view filled from getEmptyText6. Every reply
 * is parsed as an array whose element type comes from the runtime class's generic superclass.
 */
package lib.jx.ui.base;

import android.view.View;
import android.widget.TextView;

import lib.app.R;
import lib.app.api.ApiClient;
import lib.jx.event.EventBus;
import lib.network.model.response.RequestInfo;
import lib.ys.adapter.base.DataAdapter;
import lib.ys.ui.scrollable.ScrollableRecyclerFragment;
import lib.app.util.TypeUtils;

import org.json.JSONException;

/**
 * 空布局带事件的列表基本页面
 */
public abstract class EmptyFooterPlainListFragment<T, A extends DataAdapter<T>> extends ScrollableRecyclerFragment<T, A> implements EventBus.EventListener {

    private TextView footerText;

    @Override
    protected void initView() {
        EventBus.getInstance().register(this);

        // The layout may lack the text view; only when it is found is the text set, so overriding
        // getEmptyText6 changes it.
        footerText = (TextView) findView(R.id.empty_footer_tv);
        if (footerText != null) {
            footerText.setText(getEmptyText6());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(int eventType, Object data) {
        onNotify(eventType, data);
    }

    /**
     * Events of the bus arrive here; a page overrides it for the events it handles.
     */
    public void onNotify(int code, Object data) {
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

    @Override
    public RequestInfo parseResponse(int type, String resp) throws JSONException {
        // The type id is ignored, so every request this page parses is read as a list of the same
        // element type.
        return ApiClient.parseArray(resp, TypeUtils.getSuperclassTypeArgument(getClass()));
    }

    @Override
    public View getEmptyView2() {
        return inflateView(R.layout.layout_empty_footer);
    }

    protected String getEmptyText6() {
        // Default empty text, used unless a subclass overrides it.
        return "暂时没有相关内容";
    }

}
