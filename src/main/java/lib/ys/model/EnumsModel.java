package lib.ys.model;

/**
 * 以枚举为键的数据模型, 同BaseModel
 */
public class EnumsModel<E extends Enum<E>> extends BaseModel<E> {
}
