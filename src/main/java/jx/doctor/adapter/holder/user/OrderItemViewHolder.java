/*
 * Holds one order row with ten text widgets, from name and number to address, mobile, receiver and
 * order info. Every getter passes an order_item R.id constant to the inherited b and returns it as
 * a TextView. The class declares no fields of its own.
 */
package jx.doctor.adapter.holder.user;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import jx.doctor.R;

import lib.ys.adapter.holder.ItemBinder;

/**
 * 订单
 */
public class OrderItemViewHolder extends ItemBinder {

	public OrderItemViewHolder(@NonNull View itemView) {
		super(itemView);
	}

	public TextView getName() {
		return b(R.id.order_item_tv_name);
	}

	public TextView getNum() {
		return b(R.id.order_item_tv_num);
	}

	/**
	 * Distinct from getNum: this getter passes order_item_tv_order_num, not order_item_tv_num.
	 */
	public TextView getOrderNum() {
		return b(R.id.order_item_tv_order_num);
	}

	public TextView getStatus() {
		return b(R.id.order_item_tv_status);
	}

	public TextView getTime() {
		return b(R.id.order_item_tv_time);
	}

	public TextView getPayEpn() {
		return b(R.id.order_item_tv_pay_epn);
	}

	public TextView getAddress() {
		return b(R.id.order_item_tv_address);
	}

	public TextView getMobile() {
		return b(R.id.order_item_tv_mobile);
	}

	public TextView getReceiver() {
		return b(R.id.order_item_tv_receiver);
	}

	public TextView getOrderInfo() {
		return b(R.id.order_item_tv_order_info);
	}
}
