/*
 * Response holder used by ApiClient, whose success code is ApiCode.SUCCESS (0); its list setters
 * delegate to the base item methods.
 */
package lib.app.api;

import java.util.List;

import lib.ys.network.json.ApiResponse;

public class ApiResult<T> extends ApiResponse<T> {

    @Override
    public int getSuccessCode() {
        return ApiClient.ApiCode.SUCCESS;
    }

    public void setList(List<T> list) {
        setItems(list);
    }

    public void add(T item) {
        addItem(item);
    }
}
