/*
 * Reports whether the device currently has a usable active network connection.
 */
package com.zenvito.yaya;

import android.content.Context;
import android.net.ConnectivityManager;

public class ConnectionUtil {
	public static boolean isNetworkAvailable(Context context) {
		 ConnectivityManager  connectivity = (ConnectivityManager) context .getSystemService(Context.CONNECTIVITY_SERVICE);
		     boolean connections=false;
		        // Without an active network the info is null, so the result stays false.
		        if(connectivity.getActiveNetworkInfo()!=null){
		     	     connections=connectivity.getActiveNetworkInfo().isAvailable(); 
		        }
		     return connections;
		 }
}
