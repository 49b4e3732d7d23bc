/*
 * Passes the superclass type-argument lookup to TypeUtils unchanged.
 */
package lib.app.util;

/**
 * 泛型参数查找, 同TypeUtils
 */
public class GenericUtil {

    public static <T> Class<T> findSuperclassTypeArgument(Class<?> clazz, Class<?> bound) {
        return TypeUtils.findSuperclassTypeArgument(clazz, bound);
    }
}
