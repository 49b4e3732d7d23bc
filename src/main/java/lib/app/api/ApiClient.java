package lib.app.api;

import lib.app.R;
import lib.jx.event.EventBus;
import lib.network.model.response.RequestInfo;
import lib.ys.model.BaseModel;
import lib.ys.network.json.BaseJsonParser;
import lib.ys.util.res.DrawableUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient extends BaseJsonParser {

    /**
     * Stores code and message of the response in result; true when the code is not SUCCESS.
     */
    protected static boolean checkResponse(String content, RequestInfo result) {
        int code;
        String message;
        try {
            JSONObject json = new JSONObject(content);
            if (json.has(ResponseKeys.KEY_CODE)) {
                code = getInt(json, ResponseKeys.KEY_CODE);
            } else {
                code = ApiCode.UNKNOWN_ERROR;
            }
            message = getString(json, ResponseKeys.KEY_ERROR);
        } catch (Exception e) {
            code = ApiCode.SERVER_ERROR;
            message = DrawableUtils.getString(R.string.server_error);
        }
        result.setCode(code);
        result.setMessage(message);
        if (code == ApiCode.LOGIN_EXPIRED) {
            EventBus.getInstance().post(8);
        }
        return code != ApiCode.SUCCESS;
    }

    public static ApiResult parseResult(String content) throws JSONException {
        ApiResult result = new ApiResult<>();
        checkResponse(content, result);
        return result;
    }

    protected static JSONObject getDataObject(String content, RequestInfo result) throws JSONException {
        if (checkResponse(content, result)) return null;
        JSONObject json = new JSONObject(content);
        return json.optJSONObject("data");
    }

    protected static JSONArray getDataArray(String content, RequestInfo result) throws JSONException {
        if (checkResponse(content, result)) return null;
        JSONObject json = new JSONObject(content);
        return json.optJSONArray("data");
    }

    public static <T extends BaseModel> ApiResult parseObject(String content, Class<T> clazz) throws JSONException {
        ApiResult<T> result = new ApiResult<>();
        JSONObject json = getDataObject(content, result);
        parseInto(clazz, result, json);
        return result;
    }

    public static <T extends BaseModel> ApiResult<T> parseArray(String content, Class<T> clazz) throws JSONException {
        ApiResult<T> result = new ApiResult<>();
        JSONArray array = getDataArray(content, result);
        parseIntoList(clazz, result, array);
        return result;
    }

    public interface ApiCode {
        int SUCCESS = 0;
        int LOGIN_EXPIRED = 100;
        int UNKNOWN_ERROR = -1000;
        int SERVER_ERROR = -999;
        int PARSE_ERROR = -2;
    }

    public interface ResponseKeys {
        String KEY_CODE = "code";
        String KEY_ERROR = "err";
        String DEFAULT_MESSAGE = "";
    }
}
