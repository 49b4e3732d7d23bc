/*
 * Stores values in an insertion-ordered map keyed by the name of each constant of an enum E; E is
 * found from the subclass's generic declaration and cached per class. Annotations on the constants
 * steer the work. Init pre-fills lists or nested models in the constructor, Init, Relation or
 * ModelList tell parse which class to build for nested objects and arrays, and Default supplies
 * fallbacks for the typed getters. parse reads JSON into the map, the getters convert stored
 * values to the requested type, and toJsonObject writes the map back out, turning nested models
 * and lists into JSON recursively.
 */
package lib.ys.model;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lib.app.util.RouterFactory;
import lib.ys.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以枚举为键的数据模型. 枚举常量名即JSON键名; 常量上的注解说明嵌套的模型或列表.
 */
public class BaseModel<E extends Enum<E>> implements Serializable {

    private static final String TAG = "BaseModel";

    /**
     * 构造时即初始化: asList为空列表, asData为新模型; 解析时按其类型解析
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Init {
        Class<?> asList() default void.class;

        Class<?> asData() default void.class;
    }

    /**
     * 解析时model为嵌套对象的模型类, list为数组元素的模型类
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Relation {
        Class<?> model() default void.class;

        Class<?> list() default void.class;
    }

    /**
     * 数组元素的模型类
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface ModelList {
        Class<?> type();
    }

    /**
     * 键不存在时的默认值
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Default {
        long longValue() default 0;

        int intValue() default 0;

        String stringValue() default "";

        boolean booleanValue() default false;
    }

    /**
     * Maps each model class to its enum key class and is shared across threads. Void.class marks a
     * class whose key type could not be resolved, so the search is not repeated.
     */
    private static final Map<Class<?>, Class<?>> keyClasses = new ConcurrentHashMap<>();

    /**
     * Keyed by constant name rather than by the enum itself. LinkedHashMap keeps first-insertion
     * order, which toJsonObject follows.
     */
    private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    public BaseModel() {
        // A model whose enum cannot be resolved, such as a raw new BaseModel(), gets no pre-filled
        // values, and parse ignores all input for it.
        Class<E> keys = getKeyClass();
        if (keys == null) {
            return;
        }
        for (E key : keys.getEnumConstants()) {
            Init init = annotation(key, Init.class);
            if (init == null) {
                continue;
            }
            // asList wins when both are set. Its element class is not used here; only an empty
            // ArrayList is placed.
            if (init.asList() != void.class) {
                values.put(key.name(), new ArrayList<>());
            } else if (init.asData() != void.class) {
                // The nested model is built by RouterFactory from the class alone and starts
                // unparsed.
                values.put(key.name(), RouterFactory.create(init.asData()));
            }
        }
    }

    /**
     * Overwrites any earlier value. null may be stored; the getters then treat the key as missing,
     * while has still reports true.
     */
    public BaseModel<E> put(E key, Object value) {
        values.put(key.name(), value);
        return this;
    }

    public boolean has(E key) {
        return values.containsKey(key.name());
    }

    public boolean containsKey(E key) {
        return has(key);
    }

    public void remove(E key) {
        values.remove(key.name());
    }

    public void clear() {
        values.clear();
    }

    public Object getObject(E key) {
        Object value = values.get(key.name());
        if (value == null) {
            Default def = annotation(key, Default.class);
            if (def != null) {
                return null;
            }
        }
        return value;
    }

    public String getString(E key) {
        return getString(key, "");
    }

    /**
     * A missing or null value gives the Default stringValue if the constant carries that
     * annotation, else defaultValue. A present value goes through String.valueOf, so a nested
     * model yields its JSON and the number 3 yields "3".
     */
    public String getString(E key, String defaultValue) {
        Object value = values.get(key.name());
        if (value == null) {
            Default def = annotation(key, Default.class);
            return def != null ? def.stringValue() : defaultValue;
        }
        return String.valueOf(value);
    }

    public int getInt(E key) {
        return getInt(key, 0);
    }

    /**
     * Numbers are truncated toward zero and true counts as 1. Text is parsed as a double first, so
     * " 12.9 " gives 12, while "abc" gives defaultValue, not the Default annotation.
     */
    public int getInt(E key, int defaultValue) {
        Object value = values.get(key.name());
        if (value == null) {
            Default def = annotation(key, Default.class);
            return def != null ? def.intValue() : defaultValue;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        try {
            // A parsed double beyond int range clamps to Integer.MAX_VALUE or MIN_VALUE, whereas
            // Number.intValue above wraps large longs.
            return (int) Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getLong(E key) {
        return getLong(key, 0);
    }

    /**
     * Tries an exact Long parse before the double fallback, keeping full precision for strings
     * such as "9007199254740993" that a double would round. A Boolean is not converted and ends at
     * defaultValue.
     */
    public long getLong(E key, long defaultValue) {
        Object value = values.get(key.name());
        if (value == null) {
            Default def = annotation(key, Default.class);
            return def != null ? def.longValue() : defaultValue;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(value.toString().trim());
            } catch (NumberFormatException e1) {
                return defaultValue;
            }
        }
    }

    /**
     * true, "true" 与非0数值为真
     */
    public boolean getBoolean(E key) {
        // The Default annotation is read only in this form, so an explicit defaultValue passed to
        // the two-argument form overrides it.
        Default def = annotation(key, Default.class);
        return getBoolean(key, def != null && def.booleanValue());
    }

    /**
     * Only a missing or null value returns defaultValue. Text such as "yes" gives false. The
     * number 0.5 is false because intValue truncates it to 0, but the string "0.5" is true.
     */
    public boolean getBoolean(E key, boolean defaultValue) {
        Object value = values.get(key.name());
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        String text = value.toString().trim();
        if ("true".equalsIgnoreCase(text)) {
            return true;
        }
        try {
            return Double.parseDouble(text) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 嵌套的模型
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseModel> T get(E key) {
        // A value of another type, such as JSON text kept by parse, gives null rather than a
        // ClassCastException. The cast to T itself is unchecked.
        Object value = values.get(key.name());
        return value instanceof BaseModel ? (T) value : null;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getList(E key) {
        // Element types are not checked; a list parsed without a model class holds the raw JSON
        // items.
        Object value = values.get(key.name());
        return value instanceof List ? (List<T>) value : null;
    }

    /**
     * null or empty text is ignored. Malformed JSON is logged and leaves the map unchanged,
     * because the JSONObject constructor throws before any key is read.
     */
    public void parse(String json) {
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            parse(new JSONObject(json));
        } catch (JSONException e) {
            Logger.errorAt(TAG, "parse", e);
        }
    }

    /**
     * 按枚举常量名读取JSON中的值, 不在枚举中的键略过
     */
    public void parse(JSONObject json) {
        // Only keys named by enum constants are read. Keys that are absent or JSON null leave any
        // existing or pre-filled value in place, so parsing into a reused model merges rather than
        // resets.
        Class<E> keys = getKeyClass();
        if (json == null || keys == null) {
            return;
        }
        for (E key : keys.getEnumConstants()) {
            String name = key.name();
            if (!json.has(name) || json.isNull(name)) {
                continue;
            }
            Object value = json.opt(name);
            Class<?> modelClass = void.class;
            Class<?> listClass = void.class;
            Init init = annotation(key, Init.class);
            Relation relation = annotation(key, Relation.class);
            ModelList modelList = annotation(key, ModelList.class);
            // Precedence is Init, then Relation, then ModelList; a lower annotation on the same
            // constant is ignored.
            if (init != null) {
                modelClass = init.asData();
                listClass = init.asList();
            } else if (relation != null) {
                modelClass = relation.model();
                listClass = relation.list();
            } else if (modelList != null) {
                listClass = modelList.type();
            }
            // Example: with @Relation(list = Item.class) on items, an array of two objects becomes
            // a List of two parsed Item models. An array under a constant with no class falls
            // through to the text branch below.
            if (listClass != void.class && value instanceof JSONArray) {
                values.put(name, parseList(listClass, (JSONArray) value));
            } else if (modelClass != void.class && value instanceof JSONObject) {
                values.put(name, parseModel(modelClass, (JSONObject) value));
            } else if (value instanceof JSONObject || value instanceof JSONArray) {
                // Unannotated nested objects and arrays are kept as their JSON text. getString
                // returns that text, and toJson writes it back as a string value, not as a nested
                // object.
                values.put(name, value.toString());
            } else {
                // Scalar values are stored as org.json returned them.
                values.put(name, value);
            }
        }
    }

    private static Object parseModel(Class<?> clazz, JSONObject json) {
        // If the class is not a BaseModel, the created object is stored unparsed.
        Object model = RouterFactory.create(clazz);
        if (model instanceof BaseModel) {
            ((BaseModel) model).parse(json);
        }
        return model;
    }

    private static List<Object> parseList(Class<?> clazz, JSONArray array) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); ++i) {
            Object item = array.opt(i);
            // Objects become models only when clazz is a BaseModel subclass; otherwise each item
            // is kept raw. JSON nulls are dropped, so the list can be shorter than the array.
            if (item instanceof JSONObject && BaseModel.class.isAssignableFrom(clazz)) {
                list.add(parseModel(clazz, (JSONObject) item));
            } else if (item != null && item != JSONObject.NULL) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * A JSONException stops the loop and is logged, and the object returns with the entries
     * written so far.
     */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> e : values.entrySet()) {
                json.put(e.getKey(), toJsonValue(e.getValue()));
            }
        } catch (JSONException e) {
            Logger.errorAt(TAG, "toJsonObject", e);
        }
        return json;
    }

    public String toJson() {
        return toJsonObject().toString();
    }

    /**
     * Recurses through nested models and lists, and passes other values through unchanged. null
     * becomes JSONObject.NULL because org.json's put with a null value removes the key instead of
     * writing it.
     */
    private static Object toJsonValue(Object value) {
        if (value instanceof BaseModel) {
            return ((BaseModel) value).toJsonObject();
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        return value == null ? JSONObject.NULL : value;
    }

    @Override
    public String toString() {
        // Serializes the whole tree, so logging a large model does the full JSON work.
        return toJson();
    }

    /**
     * Annotations sit on the enum constant's public static field, found by its name. The
     * reflective lookup repeats on every getter and parse step that needs it.
     */
    private static <A extends java.lang.annotation.Annotation> A annotation(Enum<?> key, Class<A> type) {
        try {
            Field field = key.getDeclaringClass().getField(key.name());
            return field.getAnnotation(type);
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    /**
     * 子类声明中给出的枚举类型
     */
    @SuppressWarnings("unchecked")
    private Class<E> getKeyClass() {
        // Keyed by the runtime subclass. Two threads racing on the first call may both resolve,
        // which only repeats the same put.
        Class<?> keys = keyClasses.get(getClass());
        if (keys == null) {
            Type type = resolve(getClass(), BaseModel.class.getTypeParameters()[0]);
            // A type argument that is not an enum class, such as an unbound type variable, is
            // stored as Void.class and reported as null.
            keys = type instanceof Class && ((Class) type).isEnum() ? (Class<?>) type : Void.class;
            keyClasses.put(getClass(), keys);
        }
        return keys == Void.class ? null : (Class<E>) keys;
    }

    /**
     * Walks from the runtime class up to BaseModel, mapping each superclass's type parameters to
     * the arguments given for them. An argument that is itself a type variable is replaced by what
     * a lower subclass already bound. Example: Foo extends EnumsModel<FooKey> maps EnumsModel's E
     * to FooKey; then EnumsModel extends BaseModel<E> maps BaseModel's E through that to FooKey.
     */
    private static Type resolve(Class<?> clazz, TypeVariable<?> variable) {
        Map<TypeVariable<?>, Type> map = new HashMap<>();
        for (Class<?> c = clazz; c != null && c != BaseModel.class; c = c.getSuperclass()) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) sup;
                TypeVariable<?>[] params = ((Class<?>) p.getRawType()).getTypeParameters();
                Type[] args = p.getActualTypeArguments();
                for (int i = 0; i < params.length; ++i) {
                    Type arg = args[i];
                    if (arg instanceof TypeVariable && map.containsKey(arg)) {
                        arg = map.get(arg);
                    }
                    map.put(params[i], arg);
                }
            }
        }
        return map.get(variable);
    }
}
