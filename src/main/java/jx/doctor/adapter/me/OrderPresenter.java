/*
 * Fills one order row with its number, time, good, quantity, price paid in 象数 and shipping status,
 * plus the receiver's name, phone and address.
 */
package jx.doctor.adapter.me;

import jx.doctor.R;
import jx.doctor.adapter.holder.user.OrderItemViewHolder;
import jx.doctor.model.me.Order;
import lib.ys.adapter.AdapterEx;

/**
 * Orders of the points shop.
 */
public class OrderPresenter extends AdapterEx<Order, OrderItemViewHolder> {

    @Override
    public int getLayoutRes() {
        return R.layout.jx_order_item;
    }

    @Override
    protected void bindViewHolder(int position, OrderItemViewHolder holder) {
        Order order = getItem(position);
        holder.getOrderNum().setText("订单号: " + order.getString(Order.OrderKey.orderNo));
        holder.getTime().setText(order.getString(Order.OrderKey.createTime));
        holder.getName().setText(order.getString(Order.OrderKey.goodName));
        // A quantity of 2 reads x2, and an epn of 500 reads 支付 500 象数 (paid 500).
        holder.getNum().setText("x" + order.getInt(Order.OrderKey.num));
        holder.getPayEpn().setText("支付 " + order.getInt(Order.OrderKey.epn) + " 象数");
        // Only status 0 shows awaiting shipment (待发货); any other value shows shipped (已发货).
        holder.getStatus().setText(order.getInt(Order.OrderKey.status) == 0 ? "待发货" : "已发货");
        holder.getReceiver().setText(order.getString(Order.OrderKey.receiver));
        holder.getMobile().setText(order.getString(Order.OrderKey.mobile));
        holder.getAddress().setText(order.getString(Order.OrderKey.address));
        // A fixed heading for the receiver fields, the same on every row.
        holder.getOrderInfo().setText("收货信息");
    }
}
