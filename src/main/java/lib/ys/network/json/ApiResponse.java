/*
 * Base holder for a parsed server response: a status code and message, either a single data object
 * or a list of items, and a paging cursor. Subclasses only supply getSuccessCode, which isSuccess
 * compares with the stored code.
 */
package lib.ys.network.json;

import java.util.ArrayList;
import java.util.List;

import lib.network.model.result.Result;

/**
 * 网络请求的响应格式
 */
public abstract class ApiResponse<T> implements Result<T> {

    private int code;
    private String message;
    private List<T> items;
    private T data;
    private String cursor;
    private lib.network.model.ErrorResponse response;

    public ApiResponse() {
    }

    public ApiResponse(T data) {
        this.data = data;
    }

    @Override
    public void setData(T data) {
        this.data = data;
    }

    @Override
    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public void addItem(T item) {
        // Null items are dropped, and the list is created on the first real add, so getItems stays
        // null until something is set or added.
        if (item == null) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.add(item);
    }


    @Override
    public T getData() {
        return data;
    }

    @Override
    public List<T> getItems() {
        return items;
    }

    @Override
    public String getCursor() {
        return cursor;
    }

    @Override
    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public boolean isSuccess() {
        // If getSuccessCode returns 0, a code of 0 counts as success and any other value as
        // failure; code is 0 until setCode runs.
        return code == getSuccessCode();
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setResponse(lib.network.model.ErrorResponse response) {
        this.response = response;
    }

    @Override
    public lib.network.model.ErrorResponse toResponse() {
        if (response == null) {
            // Built once and cached, so a setCode or setMessage after the first call no longer
            // changes the result.
            response = lib.network.model.ErrorResponse.builder().code(code).message(message).build();
        }
        return response;
    }

    @Override
    public List<T> getList() {
        return getItems();
    }

    @Override
    public boolean isSucceed() {
        return isSuccess();
    }

    @Override
    public lib.network.model.ErrorResponse getError() {
        return toResponse();
    }

    @Override
    public abstract int getSuccessCode();

}
