/*
 * Receives a request together with the id a page sends it under.
 */
package lib.ys.ui.pages;

import lib.network.model.NetworkReq;

/**
 * 由页面代发请求: 页面以id发出req
 */
public interface PageListener {

    void onResult(int id, NetworkReq req);
}
