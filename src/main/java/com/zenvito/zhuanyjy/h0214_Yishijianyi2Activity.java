package com.zenvito.zhuanyjy;

import com.zenvito.zy.function.datacenter.PharmacistSuggest2Activity;

/** A pharmacist advice category (bundle "data": MName, pid): its sub-categories or documents. */
public class h0214_Yishijianyi2Activity extends PharmacistSuggest2Activity {
}
