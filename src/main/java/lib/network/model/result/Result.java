package lib.network.model.result;

/**
 * 解析后的响应, 兼具各包中RequestInfo的类型
 */
public interface Result<T> extends RequestInfo<T>, lib.network.model.response.RequestInfo<T>,
        lib.network.model.info.RequestInfo<T> {
}
