package lib.network.model.info;

/**
 * 即lib.network.model.interfaces.RequestInfo
 */
public interface RequestInfo<T> extends lib.network.model.interfaces.RequestInfo<T> {
}
