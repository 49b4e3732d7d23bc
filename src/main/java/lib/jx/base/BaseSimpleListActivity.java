/*
 * Base for recycler pages that parses server arrays into the element type declared by its
 * subclass. It shows an empty footer from layout_empty_footer and is registered on the EventBus
 * from onCreate to onDestroy. onCreate fills the footer text from getEmptyPageText, which
 * subclasses override to change the message; otherwise a fixed default is used. Language wrapping
 * and event posting work as in the other base screens.
 */
package lib.jx.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import lib.app.R;
import lib.jx.event.EventBus;
import lib.app.api.ApiClient;
import lib.jx.util.AppLanguageUtils;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.adapter.interfaces.DataAdapter;
import lib.ys.ui.recycler.ScrollableRecyclerPage;
import lib.app.util.TypeUtils;

import org.json.JSONException;

public abstract class BaseSimpleListActivity<T, A extends DataAdapter<T>> extends ScrollableRecyclerPage<T, A> implements
        EventBus.EventListener {

    private TextView emptyFooterText;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase, AppLanguageUtils.getAppLanguage(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this);
        // The footer text view is looked up after super.onCreate and filled only if found. Later
        // changes to what getEmptyPageText returns are not reapplied.
        emptyFooterText = (TextView) findView(R.id.empty_footer_tv);
        if (emptyFooterText != null) {
            emptyFooterText.setText(getEmptyPageText());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public RequestInfo parseResponse(int requestCode, String responseStr) throws JSONException {
        // TypeUtils.getSuperclassTypeArgument reads the element type from this concrete class's
        // generic superclass.
        return ApiClient.parseArray(responseStr, TypeUtils.getSuperclassTypeArgument(this.getClass()));
    }

    @Override
    public View getEmptyFooterView() {
        return inflate(R.layout.layout_empty_footer);
    }

    protected void postEvent(int code, Object data) {
        EventBus.getInstance().post(code, data);
    }

    protected void postEventCode(int code) {
        EventBus.getInstance().post(code);
    }

    @Override
    public void onEvent(int code, Object data) {

    }

    protected String getEmptyPageText() {
        return "暂时没有相关内容";
    }
}
