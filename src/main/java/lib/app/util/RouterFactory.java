/*
 * Builds objects by reflection from a class and a list of arguments, and looks up declared methods
 * by class name. create picks the constructor, and wrap makes primitive parameters comparable with
 * boxed arguments. Any failure during creation is logged and turned into null.
 */
package lib.app.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import lib.ys.Logger;

/**
 * 按类型反射创建对象, 查找路由方法
 */
public class RouterFactory {

    private static final String TAG = "RouterFactory";

    /**
     * 用与参数类型相符的构造方法创建对象, 失败时返回null
     */
    public static <T> T create(Class<T> clazz, Object... args) {
        if (clazz == null) {
            return null;
        }
        try {
            // Declared constructors include private ones. The first one that fits is used, in
            // whatever order reflection returns them.
            for (Constructor<?> c : clazz.getDeclaredConstructors()) {
                Class<?>[] types = c.getParameterTypes();
                if (types.length != args.length) {
                    continue;
                }
                boolean match = true;
                for (int i = 0; i < types.length; ++i) {
                    // A null argument fits any parameter. For example, create(Foo.class, 3) fits
                    // Foo(int), because wrap turns int into Integer.
                    if (args[i] != null && !wrap(types[i]).isInstance(args[i])) {
                        match = false;
                        break;
                    }
                }
                if (match) {
                    // Needed so that non-public constructors can be called.
                    c.setAccessible(true);
                    return clazz.cast(c.newInstance(args));
                }
            }
        } catch (Exception e) {
            // Errors thrown by the constructor itself also land here; they are logged and the
            // method returns null.
            Logger.errorAt(TAG, "create", e);
        }
        return null;
    }

    public static <T> T createModel(Class<T> clazz) {
        return create(clazz);
    }

    /**
     * 按类名查找方法
     */
    public static Method findMethod(String className, String name, Class<?>... types) throws Exception {
        Class<?> clazz = Class.forName(className);
        // Only methods declared on that class itself are found, not inherited ones. A missing
        // class or method throws to the caller.
        Method method = clazz.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method;
    }

    /**
     * Boxes int, long, boolean, float and double. A non-primitive type comes back unchanged.
     */
    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == double.class) {
            return Double.class;
        }
        return type;
    }
}
