/*
 * Sends one multipart/form-data POST by hand over a plain socket and reports whether the server's
 * status line contains "200". postFile only wraps a single file into an array for post. post first
 * measures the body (text fields, every file part with its headers, then the closing delimiter) so
 * Content-Length can be written before any body byte. It then writes the request line, the fixed
 * and caller-supplied headers, the text fields and the files in that same order, and finally reads
 * the reply. The socket is closed on every exit from the request.
 */
package com.zenvito.goutong.utils;

import android.util.Log;

import com.zenvito.chufang.utils.FormFile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Map;

//+--------------------------------------------------------------------------------------------------
//+文件描述: 发送文件类，直接运用socket就可以
//+--------------------------------------------------------------------------------------------------
@SuppressWarnings("unused")
public class SocketHttpRequester_SQWJ {

	/**
	 * 直接通过HTTP协议提交数据到服务器,实现表单提交功能(multipart/form-data)
	 * 
	 * @param path
	 *            上传路径
	 * @param params
	 *            请求参数 key为参数名 value为参数值
	 * @param file
	 *            上传文件
	 */
	public static boolean postFile(String path, Map params, FormFile file,
			String datetime, String fsrid, String jsrid, String filename,
			String filesize) throws IOException {
		System.out.println("-------------" + params);
		return post(path, params, new FormFile[] { file }, datetime, fsrid,
				jsrid, filename, filesize);
	}

	/**
	 * 直接通过HTTP协议提交数据到服务器,实现表单提交功能
	 * 
	 * @param path
	 *            上传路径
	 * @param params
	 *            请求参数 key为参数名 value为参数值
	 * @param files
	 *            上传文件
	 */
	public static boolean post(String path, Map params, FormFile[] files,
			String datetime, String fsrid, String jsrid, String filename,
			String filesize) throws IOException {
		String BOUNDARY = "---------------------------7da2137580612"; // 数据分隔线
		String MP_BOUNDARY = "--" + BOUNDARY;
		String MPE_BOUNDARY = "--" + BOUNDARY + "--";
		OutputStream out = null;
		BufferedReader bff;
		// Byte count of all file parts: for each file its delimiter line, two header lines, the
		// blank line, the data and the trailing CRLF. It must stay equal to what the write loop
		// below emits, or Content-Length will not match the body.
		int filehttpLength = 0;// 文件包头的长度
		for (FormFile file : files) {
			StringBuilder fileExplain = new StringBuilder();
			fileExplain.append("--");
			fileExplain.append(BOUNDARY);
			fileExplain.append("\r\n");
			fileExplain
					.append("Content-Disposition: form-data;name=\""
							+ file.getFormname() + "\";filename=\""
							+ file.getFileName() + "\"\r\n");
			fileExplain.append("Content-Type: " + file.getContentType()
					+ "\r\n\r\n");
			// Counts ahead the CRLF that the write loop puts after each file's data.
			fileExplain.append("\r\n");
			filehttpLength += fileExplain.toString().getBytes().length;
			// When a stream is used, its size is taken from getFile().length(), so the stream has
			// to deliver exactly the bytes of that file; otherwise the byte array length is
			// counted.
			if (file.getInputStream() != null)
				filehttpLength += file.getFile().length();
			else
				filehttpLength += file.getData().length;
		}

		StringBuilder textEntity = new StringBuilder();
		// Each key and value is cast to String, so a non-String entry throws ClassCastException
		// before anything is sent; a null value is appended as the text "null".
		for (Object key : params.entrySet()) {
			textEntity.append("--");
			textEntity.append(BOUNDARY);
			textEntity.append("\r\n");
			textEntity
					.append("Content-Disposition: form-data; name=\""
							+ (String) ((Map.Entry) key).getKey() + "\"\r\n\r\n");
			textEntity.append((String) ((Map.Entry) key).getValue());
			textEntity.append("\r\n");
		}
		// 中文的话，将getBytes()替换成getBytes("UTF-8")
		int dataLength = textEntity.toString().getBytes().length
				+ filehttpLength;
		// 数据总长度 = 肉数据长度+肉数据之间的分隔线长度+文件部分包头长度+文件数据长度+\r\n的长度+最后的分隔线长度

		int dataLen = dataLength
				+ String.valueOf("-----------------------------7da2137580612--"
						+ "\r\n").getBytes().length;
		URL url1 = new URL(path);
		int pport;
		if (url1.getPort() == -1)
			pport = 80;
		else
			pport = url1.getPort();
		// through the HTTP proxy when one is set (http.proxyHost/Port), with the whole URL as target
		String proxyHost = System.getProperty("http.proxyHost");
		Socket socket = proxyHost == null ? new Socket(InetAddress.getByName(url1.getHost()), pport)// 建立socket连接
				: new Socket(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
		try {
		out = socket.getOutputStream();
		// A direct connection sends only the path and query from getFile, while a proxy needs the
		// absolute URL as the request target.
		out.write(("POST " + (proxyHost == null ? url1.getFile() : path) + " HTTP/1.1" + "\r\n").getBytes());
		out.write(("Accept: image/gif, image/jpeg, image/pjpeg, "
				+ "image/pjpeg, application/x-shockwave-flash, "
				+ "application/xaml+xml, application/vnd.ms-xpsdocument, "
				+ "application/x-ms-xbap, application/x-ms-application, "
				+ "application/vnd.ms-excel, application/vnd.ms-powerpoint, "
				+ "application/msword, */*" + "\r\n").getBytes());
		out.write(("Accept-Language: zh-CN" + "\r\n").getBytes());
		out.write(("Content-Type: multipart/form-data;charset=utf-8; " + "boundary="
				+ BOUNDARY + "\r\n").getBytes());
		// Counts only the body measured above, not the header bytes; the text parts and delimiters
		// are counted with the same default-charset getBytes used when writing them.
		out.write(("Content-Length: " + dataLen + "\r\n").getBytes());
		out.write(("datetime:" + datetime + "\r\n").getBytes());
		out.write(("fsrid:" + fsrid + "\r\n").getBytes());
		out.write(("jsrid:" + jsrid + "\r\n").getBytes());
		// Only this header and the next are encoded as UTF-8; the other headers use the platform
		// default charset.
		out.write(("filename:" + filename + "\r\n").getBytes("UTF-8"));
		out.write(("fslx:dd" + "\r\n").getBytes("UTF-8"));
		out.write(("msglx:file" + "\r\n").getBytes());
		out.write(("filesize:" + filesize + "\r\n").getBytes());
		out.write(("Host: " + url1.getHost() + ":" + pport + "\r\n").getBytes());
		// Asking the server to close after replying lets the read loop below end when the stream
		// reaches its end.
		out.write(("Connection: close" + "\r\n").getBytes());
		out.write(("\r\n").getBytes());
		out.write(textEntity.toString().getBytes());
		for (FormFile file : files) {
			String fileTit = "Content-Disposition: form-data;name=\""
					+ file.getFormname() + "\";filename=\""
					+ file.getFileName() + "\"\r\n";
			String header = "Content-Type: " + file.getContentType()
					+ "\r\n\r\n";
			// Same delimiter line as the one counted in fileExplain, so the counted and the
			// written bytes agree.
			out.write((MP_BOUNDARY + "\r\n").getBytes());
			out.write((fileTit + header).getBytes());
			if (file.getInputStream() != null) {
				byte[] bytes = new byte[1024];
				int len = 0;
				java.io.InputStream in = file.getInputStream();
				while ((len = in.read(bytes, 0, 1024)) != -1) {
					out.write(bytes, 0, len);
				}
				in.close();
			} else {
				out.write(file.getData(), 0, file.getData().length);
			}
			out.write("\r\n".getBytes());
		}
		out.write((MPE_BOUNDARY + "\r\n").getBytes());

		bff = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		String status = bff.readLine();
		// Any status line containing "200" anywhere counts as success. A null line (server closed
		// without answering) or any other code returns false, and the finally block still closes
		// the socket.
		if (status == null || status.indexOf("200") == -1) { // 读取web服务器返回的数据，判断请求码是否为200，如果不是200，代表请求失败
			return false;
		}
		String line = null;
		// Drains the response body into the log; the loop ends once the server closes the
		// connection.
		while ((line = bff.readLine()) != null) {
			Log.d("返回值", line); // 循环读取返回信息
		}
		out.flush();
		out.close(); // 关闭输出流
		bff.close(); // 关闭输入流

		return true;
		} finally {
		// Runs on the false return, on success and on any IOException, so the connection is not
		// left open on any of those paths.
		socket.close(); // 关闭服务端连接
		}
	}
}
