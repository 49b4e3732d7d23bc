package com.zenvito.Http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

public class Conn {

	/**
	 * Returns null when the URL is malformed or the request fails, so callers must check. The
	 * caller owns the returned stream and must close it.
	 */
	public static InputStream openStream(String parUrl) {
		InputStream inputStream = null;

		URL url = null;
		try {
			url = new URL(parUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Both limits are 20 seconds, given in milliseconds.
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(20 * 1000);
			conn.connect();
			inputStream = conn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return inputStream;
	}
	
	/** Where the older version keeps its files: the external storage's yaya folder. */
	private static String yayaDir() {
		return Environment.getExternalStorageDirectory() + "/yaya/";
	}

	public static InputStream getInputStream(String url) {
		return openStream(url);
	}

	/** As openStream, with one minute to connect and to read, for long lists. */
	public static InputStream openStreamLongTimeout(String parUrl) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(parUrl).openConnection();
			conn.setConnectTimeout(60 * 1000);
			conn.setReadTimeout(60 * 1000);
			conn.connect();
			return conn.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** A form POST; the caller reads the status and the entity. */
	public static HttpResponse post(String url, List<? extends NameValuePair> params) throws IOException {
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
		return HttpUtil.proxied(new DefaultHttpClient()).execute(post);
	}

	public static HttpResponse postForResponse(String url, List<? extends NameValuePair> params) throws IOException {
		return post(url, params);
	}

	/** A form POST whose body is returned as a stream; null when it fails. */
	public static InputStream postForStream(String url, List<? extends NameValuePair> params) {
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = HttpUtil.proxied(client).execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {
				return response.getEntity().getContent();
			}
			if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
			client.getConnectionManager().shutdown();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** As HttpUtil.postUrlWithQuery: the query string is sent as the form body. */
	public static InputStream postUrlForStream(String url) {
		String base = url.indexOf("?") >= 0 ? url.substring(0, url.indexOf("?")) : url;
		return postForStream(base, HttpUtil.parseQueryParams(url));
	}

	public static Bitmap downloadBitmap(String url) {
		InputStream in = openStream(url);
		if (in == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			close(in);
		}
	}

	/** Saves what url answers to the file path; false when nothing was saved. */
	public static boolean downloadFile(String url, String path) {
		InputStream in = openStream(url);
		if (in == null) {
			return false;
		}
		try {
			return writeStream(in, new File(path));
		} finally {
			close(in);
		}
	}

	/** True when some network interface other than loopback is up. */
	public static boolean checknet() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (ni.isUp() && !ni.isLoopback()) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static String md5Hex(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static byte[] decodeBase64(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}

	public static byte[] decode(String text) {
		return decodeBase64(text);
	}

	public static Bitmap decodeBase64ToBitmap(String text) {
		byte[] bytes = decodeBase64(text);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public static String encodeBitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/** The file's bytes in Base64, as voice messages are sent. */
	public static String encodeFile(String path) throws IOException {
		return Base64.encodeToString(isInputStreamToBytes(new FileInputStream(path)), Base64.DEFAULT);
	}

	/** Reads the stream to its end and closes it. */
	public static byte[] isInputStreamToBytes(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			close(in);
		}
	}

	/** Saves a picture as JPEG under yaya/img/ in folder dir (such as "geren/"). */
	public static void saveBitmap(Bitmap bitmap, String name, String dir) {
		saveJpeg(bitmap, new File(yayaDir() + "img/" + dir + name));
	}

	/** A friend's or public account's icon, under yaya/pub_icon_img/. */
	public static void saveIconImage(Bitmap bitmap, String name) {
		saveJpeg(bitmap, new File(yayaDir() + "pub_icon_img/" + name));
	}

	private static void saveJpeg(Bitmap bitmap, File file) {
		if (bitmap == null) {
			return;
		}
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Saves picture bytes under yaya/img/ in folder dir. */
	public static void saveImage(byte[] bytes, String name, String dir) {
		writeBytes(bytes, new File(yayaDir() + "img/" + dir + name));
	}

	public static void saveFile(byte[] bytes, String name, String dir) {
		saveImage(bytes, name, dir);
	}

	/** The picture just sent (mytemp.JPEG) takes the name the server gave its message. */
	public static void renameTempImage(String name, String dir) {
		File temp = new File(yayaDir() + "img/" + dir + "mytemp.JPEG");
		temp.renameTo(new File(temp.getParentFile(), name));
	}

	/**
	 * Saves a voice message under yaya/sound/ in folder dir, with the 2-byte mark name_ beside it that
	 * the sound loaders and SoundPlayer read as "downloaded" (play the file, fetch it no more).
	 */
	public static void saveSoundFile(InputStream in, String name, String dir) {
		if (writeStream(in, new File(yayaDir() + "sound/" + dir + name))) {
			writeBytes(new byte[2], new File(yayaDir() + "sound/" + dir + name + "_"));
		}
	}

	/** Writes the decoded Base64 text to the file path. */
	public static void saveBase64File(String text, String path) {
		writeBytes(decodeBase64(text), new File(path));
	}

	private static boolean writeStream(InputStream in, File file) {
		try {
			return writeBytes(isInputStreamToBytes(in), file);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static boolean writeBytes(byte[] bytes, File file) {
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static void close(InputStream in) {
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
