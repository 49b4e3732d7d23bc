package jx.doctor.model.me;

import lib.ys.model.BaseModel;

/**
 * An order of the points shop: the good, the points paid, where it goes and its state.
 */
public class Order extends BaseModel<Order.OrderKey> {

    public enum OrderKey {
        id, orderNo, goodName, num, epn, receiver, mobile, address, status, createTime,
    }
}
