/*
 * Base for form screens built on FormFieldModel items and FormViewHolder rows. Network responses
 * flow from onNetworkResponse to parseResponse to ApiClient.parseResult. onDataLoaded hands loaded
 * data on to onRequestSuccess. Subclasses override parseResponse to change parsing and
 * onRequestSuccess to use the results. The class also wraps the base context in the app language
 * and holds an EventBus registration from onCreate to onDestroy.
 */
package lib.jx.base;

import android.content.Context;
import android.os.Bundle;

import lib.app.form.FormViewHolder;
import lib.jx.event.EventBus;
import lib.jx.model.form.FormFieldModel;
import lib.app.api.ApiClient;
import lib.jx.util.AppLanguageUtils;
import lib.network.model.NetworkResponse;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.ui.activity.form.FormActivityEx;

public abstract class BaseModelActivity extends FormActivityEx<FormFieldModel, FormViewHolder> implements EventBus.EventListener {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase, AppLanguageUtils.getAppLanguage(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public RequestInfo onNetworkResponse(int requestCode, NetworkResponse response) throws Exception {
        // Delegates so that subclasses override parseResponse, which also receives the request
        // code, instead of overriding this framework callback.
        return parseResponse(requestCode, response);
    }

    public RequestInfo parseResponse(int requestCode, NetworkResponse response) throws Exception {
        return ApiClient.parseResult(response.getText());
    }

    @Override
    public void onDataLoaded(int requestCode, RequestInfo info) {
        onRequestSuccess(requestCode, info);
    }

    public void onRequestSuccess(int requestCode, RequestInfo info) {
    }

    /**
     * 全部表单项都已填好
     */
    protected boolean checkInput() {
        return areAllItemsChecked();
    }

    /**
     * related对应的表单项
     */
    protected <T extends FormFieldModel> T getRelatedItem(Object related) {
        // Returns whatever createFromData yields for related, cast to the type the caller assigns
        // it to.
        return (T) createFromData(related);
    }

    protected void refreshItems(FormFieldModel... items) {
        showItems(items);
    }

    protected void setDividerHeight(int height) {
    }

    /**
     * Single-argument shortcut that posts the code with no payload, the same as postEventCode.
     */
    protected void postEvent(int code) {
        postEventCode(code);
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
}
