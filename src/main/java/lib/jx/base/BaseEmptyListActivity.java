/*
 * Base for pull-to-refresh list screens that parses server arrays into the element type its
 * subclass declares. It shows an empty footer built from layout_empty_footer and stays on the
 * EventBus from onCreate to onDestroy. In onCreate it looks up the footer's text and image and
 * fills them from getEmptyListText and getEmptyImageResId, so overriding those hooks changes the
 * empty state. Language wrapping and event posting work as in the other base screens.
 */
package lib.jx.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lib.app.R;
import lib.jx.event.EventBus;
import lib.app.api.ApiClient;
import lib.jx.util.AppLanguageUtils;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.adapter.interfaces.DataAdapter;
import lib.ys.ui.activity.list.SrScrollableListActivity;
import lib.app.util.TypeUtils;

import org.json.JSONException;

public abstract class BaseEmptyListActivity<T, A extends DataAdapter<T>> extends SrScrollableListActivity<T, A> implements EventBus.EventListener {

    private TextView emptyFooterText;
    private ImageView emptyFooterImage;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase, AppLanguageUtils.getAppLanguage(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this);
        // Each footer view is null-checked before it is filled, so a layout without one of them is
        // skipped instead of failing. The values are set once here and are not refreshed later.
        emptyFooterText = (TextView) findView(R.id.empty_footer_tv);
        emptyFooterImage = (ImageView) findView(R.id.empty_footer_iv);
        if (emptyFooterText != null) {
            emptyFooterText.setText(getEmptyListText());
        }
        if(emptyFooterImage != null){
            emptyFooterImage.setImageResource(getEmptyImageResId());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public RequestInfo parseResponse(int requestCode, String responseStr) throws JSONException {
        // The element type is whatever TypeUtils.getSuperclassTypeArgument reads from the concrete
        // subclass's generic superclass, so it depends on how that subclass is declared.
        return ApiClient.parseArray(responseStr, TypeUtils.getSuperclassTypeArgument(this.getClass()));
    }

    @Override
    public void onEvent(int code, Object data) {

    }

    protected void postEvent(int code, Object data) {
        EventBus.getInstance().post(code, data);
    }

    protected void postEventCode(int code) {
        EventBus.getInstance().post(code);
    }

    @Override
    public View getEmptyFooterView() {
        return inflate(R.layout.layout_empty_footer);
    }

    /**
     * Defaults to getEmptyText3; override either method to change the footer message.
     */
    protected String getEmptyListText() {
        return getEmptyText3();
    }

    protected String getEmptyText3() {
        return "暂时没有相关内容";
    }

    protected int getEmptyImageResId() {
        return R.drawable.ic_empty;
    }

}
