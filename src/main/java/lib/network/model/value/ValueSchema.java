/*
 * An ordered list of name and value pairs, read back by position. Duplicate names are allowed.
 * Serializing it also requires every value to be serializable.
 */
package lib.network.model.value;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 名称与值的有序列表, 按位置取出
 */
public class ValueSchema<T> implements Serializable {

    /**
     * Insertion order is the order getItem and getCount see.
     */
    private final List<Item<T>> items = new ArrayList<>();

    public ValueSchema<T> add(String name, T value) {
        items.add(new Item<>(name, value));
        return this;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getCount()-1.
     */
    public Item<T> getItem(int index) {
        return items.get(index);
    }

    public int getCount() {
        return items.size();
    }

    public static class Item<T> implements Serializable {

        private final String name;
        private final T value;

        public Item(String name, T value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public T getValue() {
            return value;
        }
    }
}
