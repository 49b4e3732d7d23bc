package com.zenvito.databean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The holder that the older version writes with ObjectOutputStream into its Object.* cache files
 * (catalogues, favourites, history, message lists). Old cache files name this class, so it keeps
 * its name. The list is read under the several names its readers use.
 */
public class DBHelper1 implements Serializable {
	private static final long serialVersionUID = 1L;

	private ArrayList list;

	public ArrayList getList() {
		return list;
	}

	public void setList(ArrayList list) {
		this.list = list;
	}

	public ArrayList getData() {
		return list;
	}

	public ArrayList getDataList() {
		return list;
	}

	public ArrayList getMessageList() {
		return list;
	}

	public ArrayList getRecords() {
		return list;
	}
}
