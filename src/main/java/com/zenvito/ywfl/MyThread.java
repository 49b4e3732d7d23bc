/*
 * Serializes a receipt map, wrapped in a GT_Receipt_bean_helper, to yaya/Meeting/Meeting.<fileId>
 * on its own thread. The package-private fields fileId and receiptMap must be set before start();
 * yaya/Meeting must already exist, and any error is printed and the write abandoned.
 */
package com.zenvito.ywfl;

import android.os.Environment;

import com.zenvito.databean.GT_Receipt_bean_helper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class MyThread extends Thread {
	String fileId;
	HashMap receiptMap;
	
	@Override
	public void run() {
		try {
			File f = new File(Environment.getExternalStorageDirectory() + "/yaya/Meeting/" + "Meeting." + fileId);
			if (!f.exists()) {
				f.createNewFile();
			}
			GT_Receipt_bean_helper help = new GT_Receipt_bean_helper();
			help.setMap(receiptMap);
			FileOutputStream out = new FileOutputStream(f);
			try {
				ObjectOutputStream objOut = new ObjectOutputStream(out);
				objOut.writeObject(help);
				objOut.flush();
				objOut.close();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
}
