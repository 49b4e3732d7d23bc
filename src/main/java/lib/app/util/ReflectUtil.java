/*
 * Creates an object by reflection, leaving constructor matching to RouterFactory.create.
 */
package lib.app.util;

/**
 * 反射工具
 */
public class ReflectUtil {

    public static <T> T newInstance(Class<T> clazz, Object... args) {
        return RouterFactory.create(clazz, args);
    }
}
