package lib.ys.ui.interfaces.listener;

import lib.network.model.interfaces.RequestInfo;

/**
 * 拦截器
 */
public interface Interceptor {

    /**
     * 拦截方法
     */
    boolean intercept(RequestInfo info, Object... params);
}
