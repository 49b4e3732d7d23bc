/*
 * The parsed result that onNetworkResponse returns and onNetworkSuccess receives. It carries one
 * datum or a list, a cursor, a code and a message, and can be turned into an ErrorResponse.
 */
package lib.network.model.interfaces;

import java.util.List;

import lib.network.model.ErrorResponse;

/**
 * 解析后的响应: 状态码, 信息, 数据(单个或列表)
 */
public interface RequestInfo<T> {

    void setData(T data);

    T getData();

    void setItems(List<T> items);

    List<T> getItems();

    void addItem(T item);

    /**
     * 同getItems
     */
    List<T> getList();

    String getCursor();

    void setCursor(String cursor);

    void setCode(int code);

    int getCode();

    void setMessage(String message);

    String getMessage();

    boolean isSuccess();

    /**
     * 同isSuccess
     */
    boolean isSucceed();

    int getSuccessCode();

    void setResponse(ErrorResponse response);

    ErrorResponse toResponse();

    /**
     * 同toResponse
     */
    ErrorResponse getError();
}
