/*
 * Base for pull-to-refresh grouped list screens. It parses server arrays into group objects of the
 * type its subclass declares, and shows an empty footer from layout_empty_footer whose text comes
 * from getEmptyGroupText. It joins the EventBus for its lifetime. Group clicks are consumed or
 * passed on depending on groupCollapsible, which setGroupCollapsible sets. setupNavBar forwards to
 * bindNavBar, an empty hook for subclasses.
 */
package lib.jx.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import lib.app.R;
import lib.jx.event.EventBus;
import lib.app.api.ApiClient;
import lib.jx.util.AppLanguageUtils;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.adapter.interfaces.ExpandableAdapter;
import lib.ys.ui.activity.list.SrScrollableGroupActivity;
import lib.app.util.TypeUtils;
import lib.ys.ui.other.NavBar;

import org.json.JSONException;

public abstract class BaseExpandableListActivity<GROUP, CHILD, A extends ExpandableAdapter<GROUP, CHILD>> extends SrScrollableGroupActivity<GROUP, CHILD, A>
        implements EventBus.EventListener {

    private TextView emptyFooterText;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase, AppLanguageUtils.getAppLanguage(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this);
        // Skips filling the footer text when the footer text view is not found.
        emptyFooterText = (TextView) findView(R.id.empty_footer_tv);
        if (emptyFooterText != null) {
            emptyFooterText.setText(getEmptyGroupText());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public RequestInfo<GROUP> parseResponse(int requestCode, String responseStr) throws JSONException {
        // The element type is read by TypeUtils.getSuperclassTypeArgument from this concrete
        // class's generic superclass. It therefore depends on the subclass declaration, not on
        // GROUP, which is erased at runtime.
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
     * The empty message, the page's getEmptyText by default. It is read only once, in onCreate.
     */
    protected String getEmptyGroupText() {
        return getEmptyText();
    }

    /**
     * Defaults to true. It is read on every group click, so a change takes effect on the next
     * click.
     */
    private boolean groupCollapsible = true;

    /**
     * 为false时点击分组不折叠
     */
    protected void setGroupCollapsible(boolean collapsible) {
        groupCollapsible = collapsible;
    }

    protected void setBackToTopEnabled(boolean enabled) {
    }

    protected void expandAllGroups() {
        expandAll();
    }

    /**
     * Shows the groups and children again after they changed (e.g. a child or group removed).
     */
    protected void invalidate() {
        notifyDataChanged();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPos, long id) {
        // Returning true marks the click as handled, so the list does not toggle the group. With
        // groupCollapsible true this returns false, and the default expand and collapse runs.
        return !groupCollapsible;
    }

    @Override
    public void setupNavBar(NavBar navBar) {
        bindNavBar(navBar);
    }

    public void bindNavBar(NavBar navBar) {
    }
}
