package com.zenvito.chufang.utils;

import com.zenvito.Http.Conn;

import java.io.IOException;
import java.io.InputStream;

/** Downloads what an address answers. */
public class NetTool {

	/** The body's bytes; null when nothing came. */
	public static byte[] download(String url) throws IOException {
		InputStream in = Conn.openStream(url);
		return in == null ? null : Conn.isInputStreamToBytes(in);
	}
}
