package lib.ys.adapter.recycler;

/**
 * 即lib.ys.adapter.interfaces.DataAdapter
 */
public interface DataAdapter<T> extends lib.ys.adapter.interfaces.DataAdapter<T> {
}
