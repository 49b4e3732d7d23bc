package jx.doctor.network;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jx.doctor.model.GroupModel;
import lib.app.api.ApiClient;
import lib.app.api.ApiResult;
import lib.app.util.ReflectUtil;
import lib.app.util.TypeUtils;
import lib.ys.model.BaseModel;

/**
 * Reads the {code, data} replies of {@link Api} into models.
 */
public class JsonParser extends ApiClient {

    /**
     * Only the code (and message) of the reply.
     */
    public static ApiResult parse(String text) throws JSONException {
        return parseResult(text);
    }

    /**
     * data is one object.
     */
    public static <T extends BaseModel> ApiResult<T> parse(String text, Class<T> clazz) throws JSONException {
        return parseObject(text, clazz);
    }

    /**
     * data is an array.
     */
    public static <T extends BaseModel> ApiResult<T> parseList(String text, Class<T> clazz) throws JSONException {
        return parseArray(text, clazz);
    }

    /**
     * data is an array of children that are grouped by the value of groupKey, in the order the
     * groups first appear; each group is named by that value.
     */
    @SuppressWarnings("unchecked")
    public static <G extends GroupModel<C>, C extends BaseModel<E>, E extends Enum<E>> ApiResult<G> parse(
            String text, Class<G> groupClass, E groupKey) throws JSONException {
        ApiResult<G> result = new ApiResult<>();
        JSONArray array = getDataArray(text, result);
        if (array == null) {
            return result;
        }
        Class<C> childClass = (Class<C>) TypeUtils.getSuperclassTypeArgument(groupClass);
        Map<String, G> groups = new LinkedHashMap<>();
        List<C> children = parseList(childClass, array);
        for (C child : children) {
            String name = child.getString(groupKey);
            G group = groups.get(name);
            if (group == null) {
                group = ReflectUtil.newInstance(groupClass);
                group.setName(name);
                groups.put(name, group);
            }
            group.addChild(child);
        }
        for (G group : groups.values()) {
            result.addItem(group);
        }
        return result;
    }
}
