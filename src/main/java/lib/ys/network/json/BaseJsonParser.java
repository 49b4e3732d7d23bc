/*
 * Static helpers for subclasses that read values from org.json objects and turn them into
 * BaseModel instances. Model parsing goes to JsonUtils, which either fills a RequestInfo in place
 * or returns new objects and lists. The Enum overloads use the constant's name as the JSON key, so
 * a constant named id reads the key "id".
 */
package lib.ys.network.json;

import java.util.List;

import lib.network.model.interfaces.RequestInfo;
import lib.ys.model.BaseModel;
import lib.app.util.JsonUtils;
import lib.app.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于解析JSON工具类
 */

public class BaseJsonParser {

    protected static <T extends BaseModel> void parseInto(Class<T> clazz, RequestInfo<T> response, JSONObject object) throws JSONException {
        JsonUtils.parseObjectInto(clazz, response, object);
    }

    protected static <T extends BaseModel> void parseIntoList(Class<T> clazz, RequestInfo<T> baseResponse, JSONArray array) throws JSONException {
        JsonUtils.parseArrayInto(clazz, baseResponse, array);
    }

    protected static <T extends BaseModel> T parseObject(Class<T> clazz, JSONObject object) {
        return JsonUtils.parseObject(clazz, object);
    }

    protected static <T extends BaseModel> T parseJson(Class<T> clazz, String jsonString) throws JSONException {
        // Text that StringUtils.isEmpty accepts yields null instead of an exception; malformed
        // non-empty text still throws JSONException from the JSONObject constructor.
        if (StringUtils.isEmpty(jsonString)) {
            return null;
        }
        return JsonUtils.parseObject(clazz, new JSONObject(jsonString));
    }

    protected static <T extends BaseModel> List<T> parseList(Class<T> clazz, JSONArray array) {
        return JsonUtils.parseArray(clazz, array);
    }

    protected static String getString(JSONObject object, String name) {
        // A null object returns null without calling JsonUtils.
        if (object == null) {
            return null;
        }
        return JsonUtils.optString(object, name);
    }

    protected static String getString(JSONObject object, Enum<?> key) {
        // key.name() is the declared constant name, not toString, so overriding toString does not
        // change the key.
        return getString(object, key.name());
    }

    protected static JSONObject getJsonObject(JSONObject object, String key) throws JSONException {
        if (object == null) {
            return null;
        }
        // optJSONObject returns null when the key is missing or holds something other than an
        // object, so callers check for null rather than catching.
        return object.optJSONObject(key);
    }

    protected static JSONObject getJsonObject(JSONObject json, Enum key) throws JSONException {
        return getJsonObject(json, key.name());
    }

    protected static JSONArray getJsonArray(JSONObject object, String key) throws JSONException {
        if (object == null) {
            return null;
        }
        // As in getJsonObject, a missing value or one that is not an array gives null.
        return object.optJSONArray(key);
    }

    protected static JSONArray getJsonArray(JSONObject object, Enum key) throws JSONException {
        return getJsonArray(object, key.name());
    }

    protected static int getInt(JSONObject object, Enum<?> key) {
        return getInt(object, key.name());
    }

    protected static int getInt(JSONObject object, String name) {
        return JsonUtils.optInt(object, name);
    }

    protected static long getLong(JSONObject object, String name) {
        return JsonUtils.optLong(object, name);
    }

    protected static long getLong(JSONObject object, Enum<?> key) {
        return getLong(object, key.name());
    }
}
