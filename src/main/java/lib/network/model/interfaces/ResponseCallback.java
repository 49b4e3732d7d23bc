/*
 * Page-side callback: the three network callbacks plus onError for requests never sent.
 */
package lib.network.model.interfaces;

import lib.network.model.ErrorResponse;

/**
 * 页面的请求回调, onError报告未发出的请求(无网络等)
 */
public interface ResponseCallback extends lib.network.model.handler.ResponseCallback {

    void onError(int id, ErrorResponse error);
}
