/*
 * Returns a ParamList whose entries the caller adds to a request.
 */
package lib.network.model.handler;

import lib.network.model.param.ParamList;

/**
 * 生成每个请求都带的参数或头
 */
public interface RequestMaker {

    ParamList make();
}
