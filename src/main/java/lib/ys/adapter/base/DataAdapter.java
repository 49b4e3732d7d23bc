package lib.ys.adapter.base;

/**
 * 即lib.ys.adapter.interfaces.DataAdapter
 */
public interface DataAdapter<T> extends lib.ys.adapter.interfaces.DataAdapter<T> {
}
