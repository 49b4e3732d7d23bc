package com.zenvito.databean;

import java.io.Serializable;

/** Cache holder of an image name, written by FileOperation.saveImageObject. */
public class DBHelper_Img implements Serializable {
	private static final long serialVersionUID = 1L;

	private String img;

	public void setImg(String img) {
		this.img = img;
	}
}
