package lib.app.api;

import lib.ys.network.json.ApiResponse;

public class ApiResult<T> extends ApiResponse<T> {

    @Override
    public int getSuccessCode() {
        return ApiClient.ApiCode.SUCCESS;
    }
}
