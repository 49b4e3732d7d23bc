/*
 * Wraps org.json accessors so that a failed lookup yields a default instead of an exception, and
 * turns JSON objects and arrays into BaseModel subclasses. Models come from
 * RouterFactory.createModel and fill themselves through parse. The parseInto methods then store
 * the result on a RequestInfo as its data or item list.
 */
package lib.app.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lib.network.model.interfaces.RequestInfo;
import lib.ys.Logger;
import lib.ys.model.BaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    private static final String TAG = "m";

    /**
     * JSONObject.optString already gives an empty string for a missing key; the catch covers a
     * null src, which is logged and returns null.
     */
    public static String optString(JSONObject src, String key) {
        String str = null;
        try {
            str = src.optString(key);
        } catch (Exception e) {
            Logger.error(TAG, key, e);
        }
        return str;
    }

    public static int optInt(JSONObject src, String key) {
        int i = 0;
        try {
            i = src.optInt(key);
        } catch (Exception e) {
            Logger.error(TAG, key, e);
        }
        return i;
    }

    public static long optLong(JSONObject src, String key) {
        long l = 0;
        try {
            l = src.optLong(key);
        } catch (Exception e) {
            Logger.error(TAG, key, e);
        }
        return l;
    }

    /**
     * optDouble yields NaN, not 0, for a missing key; the 0 default applies only when the call
     * throws, such as for a null src.
     */
    public static double optDouble(JSONObject src, String key) {
        double d = 0;
        try {
            d = src.optDouble(key);
        } catch (Exception e) {
            Logger.error(TAG, key, e);
        }
        return d;
    }

    /**
     * A null array leaves reqinfo unchanged, while an empty array sets an empty list.
     */
    public static <T extends BaseModel> void parseArrayInto(Class<T> clazz, RequestInfo<T> reqinfo, JSONArray dataArray) throws JSONException {
        if (dataArray == null) {
            return;
        }
        //数据解析
        List<T> models = parseArray(clazz, dataArray);
        //填充模型列表
        reqinfo.setItems(models);
    }

    public static <T extends BaseModel> void parseObjectInto(Class<T> clazz, RequestInfo<T> reqinfo, JSONObject dataObject) throws JSONException {
        if (dataObject == null) {
            return;
        }
        //数据解析
        T model = parseObject(clazz, dataObject);
        //填充模型
        reqinfo.setData(model);
    }

    /**
     * Returns null when the input is null or createModel yields null; the unchecked cast relies on
     * createModel returning an instance of clazz.
     */
    public static <T extends BaseModel> T parseObject(Class<T> clazz, JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        BaseModel model = RouterFactory.createModel(clazz);
        if (model == null) {
            return null;
        }
        model.parse(jsonObject);
        return (T) model;
    }

    /**
     * Elements that are not objects, such as numbers or nulls, are skipped, so the list can be
     * shorter than the array. An element whose model cannot be created is added as null.
     */
    public static <T extends BaseModel> List<T> parseArray(Class<T> clazz, JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<T> models = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject jsonObj = jsonArray.optJSONObject(i);
            if (jsonObj != null) {
                models.add(JsonUtils.parseObject(clazz, jsonObj));
            }
        }
        return models;
    }

    /**
     * Values keep their org.json types, so nested objects stay JSONObject and arrays stay
     * JSONArray; invalid JSON is logged and yields an empty map.
     */
    public static Map<String, Object> jsonToMap(String json) {
        Map<String, Object> map = new HashMap<String, Object>();

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            String key = null;
            Object value = null;
            while (iterator.hasNext()) {
                key = iterator.next();
                value = jsonObject.get(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            Logger.errorAt(TAG, "toMap", e);
        }
        return map;
    }

}
