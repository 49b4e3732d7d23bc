/*
 * Lets the configured interceptor see each successful response before the page's callback.
 */
package lib.network.model.handler;

import lib.network.model.NetworkResponse;

/**
 * 响应交给页面前的处理, 返回true时不再交给页面
 */
public interface Interceptor {

    boolean intercept(int id, NetworkResponse response);
}
