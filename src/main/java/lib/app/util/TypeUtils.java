/*
 * Reads generic type arguments by reflection from a class's generic superclass, a method's return
 * or parameter type, or a field's type. Each lookup inspects one ParameterizedType and returns
 * Class objects from its actual arguments. When that type is not parameterized, most lookups fall
 * back to Object.class, getParameterTypeArguments to an empty list and findSuperclassTypeArgument
 * to null. Out-of-range indexes raise a RuntimeException, and the no-index overloads read index 0.
 */
package lib.app.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TypeUtils {

    /**
     * 在clazz的父类中找到类型为targetType的第一个ParameterizedType参数类型。
     *
     * @param clazz      要搜索的父类
     * @param targetType 搜索的目标类型
     */
    public static Class findSuperclassTypeArgument(Class clazz, Class targetType) {
        // Walks up to the first parameterized generic superclass and checks only that one. The
        // first Class argument assignable to targetType is returned; otherwise the loop breaks and
        // null is returned, even if a higher superclass would match. For A extends B<String,
        // Integer> with targetType Number, String is skipped and Integer returned.
        while (clazz.getSuperclass() != null) {
            Type t = clazz.getGenericSuperclass();
            if (!(t instanceof ParameterizedType)) {
                clazz = clazz.getSuperclass();
                continue;
            } else {
                Type[] c = ((ParameterizedType) t).getActualTypeArguments();
                for (int i = 0; i < c.length; ++i) {
                    if (!(c[i] instanceof Class)) {
                        continue;
                    }
                    Class cls = (Class) c[i];
                    if (targetType.isAssignableFrom(cls)) {
                        return cls;
                    }
                }
                break;
            }
        }
        return null;
    }

    /**
     * 找到clazz泛型父类的第index个泛型参数类型
     */
    public static Class getSuperclassTypeArgument(Class clazz, int index) {
        Type genType = null;
        // Climbs until a parameterized generic superclass is found; if there is none, the walk
        // ends at Object and Object.class is returned.
        while (clazz.getSuperclass() != null) {
            genType = clazz.getGenericSuperclass();
            if (!(genType instanceof ParameterizedType)) {
                clazz = clazz.getSuperclass();
            } else {
                break;
            }
        }
        if (clazz.equals(Object.class)) {
            return clazz;
        }
        ParameterizedType pt = (ParameterizedType) genType;
        Type[] params = pt.getActualTypeArguments();
        if (index >= params.length || index < 0) {
            throw new RuntimeException("你输入的索引" + (index < 0 ? "不能小于0" : "超出了参数的总数"));
        }
        // An argument that is itself generic, such as List<String>, or a type variable is not a
        // Class and yields Object.class.
        if (!(params[index] instanceof Class)) {
            return Object.class;
        }
        return (Class) params[index];
    }

    public static Class getSuperclassTypeArgument(Class clazz) {
        return getSuperclassTypeArgument(clazz, 0);
    }

    /**
     * 找到method返回类型的第index个泛型参数类型
     */
    public static Class getReturnTypeArgument(Method method, int index) {
        Type returnType = method.getGenericReturnType();
        if (returnType instanceof ParameterizedType) {
            ParameterizedType type = (ParameterizedType) returnType;
            Type[] typeArguments = type.getActualTypeArguments();
            if (index >= typeArguments.length || index < 0) {
                throw new RuntimeException("你输入的索引" + (index < 0 ? "不能小于0" : "超出了参数的总数"));
            }
            // Each argument must be a plain class here; a nested generic or wildcard argument
            // makes this cast throw ClassCastException.
            return (Class) typeArguments[index];
        } else {
            return Object.class;
        }
    }

    public static Class getReturnTypeArgument(Method method) {
        return getReturnTypeArgument(method, 0);
    }

    /**
     * 找到method的第index个参数类型的泛型类型
     */
    public static List<Class> getParameterTypeArguments(Method method, int index) {
        List<Class> classes = new ArrayList<>();
        // The index here selects the method parameter, not a type argument. All type arguments of
        // that parameter are returned, each required to be a plain class, and a non-generic
        // parameter gives an empty list.
        Type[] types = method.getGenericParameterTypes();
        if (index >= types.length || index < 0) {
            throw new RuntimeException("你输入的索引" + (index < 0 ? "不能小于0" : "超出了参数的总数"));
        }
        Type type = types[index];
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Type[] fieldArgClass = pt.getActualTypeArguments();
            for (Type fieldArgType : fieldArgClass) {
                classes.add((Class) fieldArgType);
            }
        }
        return classes;
    }

    public static List<Class> getParameterTypeArguments(Method method) {
        return getParameterTypeArguments(method, 0);
    }

    /**
     * 找到field类型的第index个泛型参数类型
     */
    public static Class getFieldTypeArgument(Field field, int index) {
        // For a field declared List<String>, index 0 returns String.class; a raw or non-generic
        // field type gives Object.class.
        Type genType = field.getGenericType();
        if (genType instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) genType;
            Type[] fieldArgClass = pt.getActualTypeArguments();
            if (index >= fieldArgClass.length || index < 0) {
                throw new RuntimeException("你输入的索引" + (index < 0 ? "不能小于0" : "超出了参数的总数"));
            }
            return (Class) fieldArgClass[index];
        } else {
            return Object.class;
        }
    }

    public static Class getFieldTypeArgument(Field field) {
        return getFieldTypeArgument(field, 0);
    }
}
