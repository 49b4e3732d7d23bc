package com.zenvito.databean;

import java.io.Serializable;
import java.util.HashMap;

/** Cache holder of a meeting's receipts, written by ywfl.MyThread. */
public class GT_Receipt_bean_helper implements Serializable {
	private static final long serialVersionUID = 1L;

	private HashMap map;

	public void setMap(HashMap map) {
		this.map = map;
	}
}
