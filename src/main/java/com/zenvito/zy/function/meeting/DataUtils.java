/*
 * Reads province and city lists, and department and sub-department lists, from string-array
 * resources. Each top-level list is returned as a flat array. Its children come back as a
 * positional two-dimensional array, where element i holds the child array for position i. Element
 * 0 of each group array is a one-item array holding an empty string, not a resource. Every call
 * reads the resources again, and nothing is cached.
 */
package com.zenvito.zy.function.meeting;

import android.content.Context;
import android.content.res.Resources;

import com.zhuanyeban.yaya.R;

public class DataUtils {

	public static final String[] getProvinces(Context context) {
		Resources res = context.getResources();
		return res.getStringArray(R.array.province1);
	}

	/**
	 * Builds 35 groups, indices 0 to 34. For example, getCityGroups(ctx)[1] is the guangdong array
	 * and [2] is the beijin array.
	 */
	public static final String[][] getCityGroups(Context context) {
		Resources res = context.getResources();
		// This placeholder keeps index 0 non-null with exactly one entry, so reading [0][0] yields
		// "" instead of failing.
		String[] citys0 = {""};
		String[] citys1 = res.getStringArray(R.array.guangdong);
		String[] citys2 = res.getStringArray(R.array.beijin);
		String[] citys3 = res.getStringArray(R.array.tianjin);
		String[] citys4 = res.getStringArray(R.array.heibei);
		String[] citys5 = res.getStringArray(R.array.shanxi1);
		String[] citys6 = res.getStringArray(R.array.neimenggu);
		String[] citys7 = res.getStringArray(R.array.liaoning);
		String[] citys8 = res.getStringArray(R.array.jilin);
		String[] citys9 = res.getStringArray(R.array.heilongjiang);
		String[] citys10 = res.getStringArray(R.array.shanghai);
		String[] citys11 = res.getStringArray(R.array.jiangsu);
		String[] citys12 = res.getStringArray(R.array.zhejiang);
		String[] citys13 = res.getStringArray(R.array.anhui);
		String[] citys14 = res.getStringArray(R.array.fujian);
		String[] citys15 = res.getStringArray(R.array.jiangxi);
		String[] citys16 = res.getStringArray(R.array.shandong);
		String[] citys17 = res.getStringArray(R.array.henan);
		String[] citys18 = res.getStringArray(R.array.hubei);
		String[] citys19 = res.getStringArray(R.array.hunan);
		String[] citys20 = res.getStringArray(R.array.guangxi);
		String[] citys21 = res.getStringArray(R.array.hainan);
		String[] citys22 = res.getStringArray(R.array.chongqing);
		String[] citys23 = res.getStringArray(R.array.sichuan);
		String[] citys24 = res.getStringArray(R.array.guizhou);
		String[] citys25 = res.getStringArray(R.array.yunnan);
		String[] citys26 = res.getStringArray(R.array.xizang);
		String[] citys27 = res.getStringArray(R.array.shanxi2);
		String[] citys28 = res.getStringArray(R.array.gansu);
		String[] citys29 = res.getStringArray(R.array.qinghai);
		String[] citys30 = res.getStringArray(R.array.linxia);
		String[] citys31 = res.getStringArray(R.array.xinjiang);
		String[] citys32 = res.getStringArray(R.array.hongkong);
		String[] citys33 = res.getStringArray(R.array.aomen);
		String[] citys34 = res.getStringArray(R.array.taiwan);
		// The position in this initializer is the index callers use, so inserting or reordering a
		// group shifts every later index.
		String[][] citys = { citys0, citys1, citys2, citys3, citys4, citys5,
				citys6, citys7, citys8, citys9, citys10, citys11, citys12,
				citys13, citys14, citys15, citys16, citys17, citys18, citys19,
				citys20, citys21, citys22, citys23, citys24, citys25, citys26,
				citys27, citys28, citys29, citys30, citys31, citys32, citys33,
				citys34 };
		return citys;
	}

	public static final String[] getDepartments(Context context) {
		Resources res = context.getResources();
		return res.getStringArray(R.array.keshi1);
	}

	/**
	 * Builds 18 groups, indices 0 to 17, but only indices 1, 2, 6, 12, 13 and 17 come from
	 * resources. Every other index is a one-item array holding "". For example, [6] is the
	 * fuchanke array and [3] is {""}.
	 */
	public static final String[][] getSubDepartmentGroups(
			Context context) {
		Resources res = context.getResources();
		// These placeholders keep each group non-null with length 1, so indexing [i][0] works for
		// every i from 0 to 17 even when no sub-departments exist.
		String[] citys0 = {""};
		String[] citys1 = res.getStringArray(R.array.neike);
		String[] citys2 = res.getStringArray(R.array.waike);
		String[] citys3 = {""};
		String[] citys4 = {""};
		String[] citys5 = {""};
		String[] citys6 = res.getStringArray(R.array.fuchanke);
		String[] citys7 = {""};
		String[] citys8 = {""};
		String[] citys9 = {""};
		String[] citys10 = {""};
		String[] citys11 = {""};
		String[] citys12 = res.getStringArray(R.array.erbiyanhou);
		String[] citys13 = res.getStringArray(R.array.zhongliuke);
		String[] citys14 = {""};
		String[] citys15 = {""};
		String[] citys16 = {""};
		String[] citys17 = res.getStringArray(R.array.qita2);
		// Index 17 is the last one, so any index above 17 throws ArrayIndexOutOfBoundsException.
		String[][] citys = { citys0, citys1, citys2, citys3, citys4, citys5,
				citys6, citys7, citys8, citys9, citys10, citys11, citys12,
				citys13, citys14, citys15, citys16, citys17 };
		return citys;
	}
}
