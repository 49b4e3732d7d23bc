package com.zenvito.zy.function.forum.test;

import android.content.Context;
import android.net.ConnectivityManager;

public class ConnectionUtil {

	public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no active network, this returns false without calling isAvailable.
        return (cm.getActiveNetworkInfo() != null)?cm.getActiveNetworkInfo().isAvailable():false;
    }
	

}
