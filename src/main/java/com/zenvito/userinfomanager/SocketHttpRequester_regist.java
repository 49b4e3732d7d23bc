/*
 * Sends one multipart/form-data POST: each entry of params as a text part, then the file as a part
 * under its form name, then the closing boundary. The body is written in full and the stream
 * closed before the status is read, and the connection is dropped in every case at the end.
 */
package com.zenvito.userinfomanager;

import com.zenvito.chufang.utils.FormFile;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Uploads a picture (the user's avatar) in a multipart form with the user's id. */
public class SocketHttpRequester_regist {

	/** Posts params, userId, fileName and the file; true when the server answered 200. */
	public static boolean postForm(String url, Map params, FormFile file, String userId, String fileName)
			throws IOException {
		// The time-based boundary must not occur inside any part. Each part starts with "--" plus
		// the boundary, and the body ends with the boundary plus "--".
		String boundary = "----yaya" + System.currentTimeMillis();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try {
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			try {
				// These two entries go into the caller's own map, so they remain there after the
				// call and replace any entries with the same names.
				params.put("userId", userId);
				params.put("fileName", fileName);
				for (Object key : params.keySet()) {
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n"
							+ params.get(key) + "\r\n").getBytes("UTF-8"));
				}
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getFormname()
						+ "\"; filename=\"" + file.getFileName() + "\"\r\nContent-Type: " + file.getContentType()
						+ "\r\n\r\n").getBytes("UTF-8"));
				out.write(file.getData());
				out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			} finally {
				out.close();
			}
			// Asking for the code is what sends the body and reads the reply; any status other
			// than 200 gives false.
			int code = conn.getResponseCode();
			return code == 200;
		} finally {
			conn.disconnect();
		}
	}
}
