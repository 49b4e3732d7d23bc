/*
 * Sends HTTP GET and form-encoded POST requests with Apache HttpClient and returns the response
 * body as a string when the status is 200. Each call builds a new DefaultHttpClient and passes it
 * through proxied, so the system proxy properties apply. The single-field post helpers encode one
 * named parameter as UTF-8 and return null on a non-200 status or any exception. postForm,
 * postRequest and fetchUrl go through executePost or executeGet, while postUrlWithQuery and
 * fetchWithTimeout build their own client; each maps failures to null or an empty string as noted
 * on it. createGet keeps the latest request in a shared static field.
 */
package com.zenvito.Http;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	static String className = "com.zenvito.Http.HttpUtil";

	/**
	 * Sends the client's requests through the proxy that http.proxyHost and http.proxyPort name,
	 * as URL connections do; DefaultHttpClient does not read those settings itself.
	 */
	public static DefaultHttpClient proxied(DefaultHttpClient client) {
		// Only a non-empty host property turns the proxy on. The port falls back to 80 when
		// http.proxyPort is unset or not a number, so a set host with no port gives host:80.
		String host = System.getProperty("http.proxyHost");
		if (host != null && host.length() > 0) {
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					new HttpHost(host, Integer.getInteger("http.proxyPort", 80)));
		}
		return client;
	}

	/**
	 * Posts one mesread form field with the given value and returns the UTF-8 body on status 200.
	 * A non-200 status or any exception gives null; exceptions are printed first.
	 */
	public static String postMesRead(String apiUrl, String isRead) {
		HttpResponse rp = null;
		String content = null;
		try {
			HttpPost post = new HttpPost(apiUrl);
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			// 判断消息是否被查看的字段
			params.add(new BasicNameValuePair("mesread", isRead));
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			DefaultHttpClient httpclient = proxied(new DefaultHttpClient());
			rp = httpclient.execute(post);
			if (rp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				content = EntityUtils.toString(rp.getEntity(), HTTP.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			StackTraceElement[] stes = e.getStackTrace();
			if (stes.length != 0) {
				StackTraceElement ste = stes[0];
			}
		}
		return content;
	}

	/**
	 * Posts both sendImage and sendTextContent in one form body. Exceptions are not printed here,
	 * so a failure shows only as a null return.
	 */
	public static String postImageAndText(String apiUrl, String image,
			String text) {
		HttpResponse rp = null;
		String content = null;
		try {
			HttpPost post = new HttpPost(apiUrl);
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			params.add(new BasicNameValuePair("sendImage", image));
			params.add(new BasicNameValuePair("sendTextContent", text));
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			DefaultHttpClient httpclient = proxied(new DefaultHttpClient());
			rp = httpclient.execute(post);
			if (rp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				content = EntityUtils.toString(rp.getEntity(), HTTP.UTF_8);
			}
		} catch (Exception e) {
			StackTraceElement[] stes = e.getStackTrace();
			if (stes.length != 0) {
				StackTraceElement ste = stes[0];
			}
		}
		return content;
	}

	/**
	 * Sends each map entry as a form field. Keys and values must be Strings, because each one is
	 * cast. A null or empty map sends the post with no body.
	 */
	public static String postForm(String url, Map map) {

		HttpPost httpPost = new HttpPost(url);
		if (map != null && map.size() != 0) {
			List<NameValuePair> entryList = new ArrayList<NameValuePair>();

			for (Object item : map.entrySet()) {
				Map.Entry entry = (Map.Entry) item;
				entryList.add(new BasicNameValuePair((String) entry.getKey(),
						(String) entry.getValue()));
			}

			UrlEncodedFormEntity entity = null;
			try {
				entity = new UrlEncodedFormEntity(entryList, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			httpPost.setEntity(entity);

		}

		try {
			// executePost returns null when the request fails. Reading its status then throws the
			// NullPointerException caught below, and the method ends with an empty string, the
			// same result as a non-200 status.
			HttpResponse httpResponse = executePost(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				// With no charset argument, decoding follows the response's declared charset or
				// the library default, not the forced UTF-8 of the single-field posts.
				return EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Runs the request on a new client that waits 10000 ms for a pooled connection and allows
	 * 100000 ms each for connecting and reading. Any exception is printed and gives null, so
	 * callers must check the result before reading its status.
	 */
	public static HttpResponse executeGet(HttpGet get) {
		HttpParams httpParameters = new BasicHttpParams();
		ConnManagerParams.setTimeout(httpParameters, 10000);
		HttpConnectionParams.setConnectionTimeout(httpParameters, 100000);
		HttpConnectionParams.setSoTimeout(httpParameters, 100000);
		HttpResponse httpResponse = null;

		try {
			httpResponse = proxied(new DefaultHttpClient(httpParameters)).execute(get);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return httpResponse;
	}

	/**
	 * Has the same timeouts and the same null-on-failure result as executeGet, applied to a POST.
	 */
	public static HttpResponse executePost(HttpPost post) {
		HttpParams httpParameters = new BasicHttpParams();
		ConnManagerParams.setTimeout(httpParameters, 10000);
		HttpConnectionParams.setConnectionTimeout(httpParameters, 100000);
		HttpConnectionParams.setSoTimeout(httpParameters, 100000);
		HttpResponse httpResponse = null;

		try {
			httpResponse = proxied(new DefaultHttpClient(httpParameters)).execute(post);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return httpResponse;
	}

	/**
	 * Holds the request most recently built by createGet. Because it is static, every caller
	 * shares and overwrites this one value.
	 */
	private static HttpGet lastGet = null;

	public static HttpGet createGet(String apiUrl) {
		lastGet = new HttpGet(apiUrl);
		return lastGet;
	}

	/**
	 * Posts one msgbasecontent field. The 15000 ms connect and read timeouts are added to the
	 * client's own params after proxied, which leaves any proxy route already set there in place.
	 */
	public static String postMessageContent(String apiUrl, String msgbasecontent) {
		HttpResponse rp = null;
		String content = null;
		try {
			HttpPost post = new HttpPost(apiUrl);
			List<NameValuePair> params = new LinkedList<NameValuePair>();

			params.add(new BasicNameValuePair("msgbasecontent", msgbasecontent));
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			DefaultHttpClient httpClient = proxied(new DefaultHttpClient());
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 15000);
			rp = httpClient.execute(post);
			if (rp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				content = EntityUtils.toString(rp.getEntity(), HTTP.UTF_8);
			}
		} catch (Exception e) {
			StackTraceElement[] stes = e.getStackTrace();
			if (stes.length != 0) {
				StackTraceElement ste = stes[0];
			}
		}
		return content;
	}

	public static HttpPost createPost(String url) {
		return new HttpPost(url);
	}

	/**
	 * Posts with no body through executePost. A non-200 status is logged to standard error and
	 * returned as <status>-1</status>. When the request fails, executePost returns null, the
	 * status read throws, and the result stays null.
	 */
	public static String postRequest(String url) {

		HttpPost post = createPost(url);
		HttpResponse response = null;
		String result = null;
		try {

			response = executePost(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
			} else {
				String status = response.getStatusLine().getStatusCode() + "";
				System.err.println("the status is " + status);
				result = "<status>" + "-1" + "</status>";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Posts one contents field; it returns null on a non-200 status or any exception.
	 */
	public static String postContents(String apiUrl, String contents) {
		HttpResponse rp = null;
		String content = null;
		try {
			HttpPost post = new HttpPost(apiUrl);
			List<NameValuePair> params = new LinkedList<NameValuePair>();

			params.add(new BasicNameValuePair("contents", contents));
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			DefaultHttpClient httpClient = proxied(new DefaultHttpClient());

			rp = httpClient.execute(post);
			if (rp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				content = EntityUtils.toString(rp.getEntity(), HTTP.UTF_8);
			}
		} catch (Exception e) {
			StackTraceElement[] stes = e.getStackTrace();
			if (stes.length != 0) {
				StackTraceElement ste = stes[0];
			}
		}
		return content;
	}

	/**
	 * Moves the query string into a form body: host/p?x=1&y=2 is posted to host/p with fields x=1
	 * and y=2. A null or empty url returns null; a non-200 status or any exception returns an
	 * empty string.
	 */
	public static String postUrlWithQuery(String url) {

		String resultStr = "";
		try {
			if (url == null || url.length() == 0)
				return null;

			String baseUrl;

			// Without a '?', the whole url is the target and parseQueryParams yields no fields.
			baseUrl = (url.indexOf("?") >= 0) ? url.substring(0,
					url.indexOf("?")) : url;
			HttpPost httpPost = new HttpPost(baseUrl);

			// 查询串中的参数改为表单提交
			LinkedList<NameValuePair> linklist = parseQueryParams(url);

			UrlEncodedFormEntity ent = new UrlEncodedFormEntity(linklist,
					HTTP.UTF_8);

			httpPost.setEntity(ent);
			HttpResponse response = proxied(new DefaultHttpClient()).execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				resultStr = EntityUtils.toString(response.getEntity());
			} else {
				resultStr = "";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;
	}

	/**
	 * Posts one imageContent field; it returns null on a non-200 status or any exception.
	 */
	public static String postImageContent(String apiUrl, String imageContent) {
		HttpResponse rp = null;
		String content = null;
		try {
			HttpPost post = new HttpPost(apiUrl);
			List<NameValuePair> params = new LinkedList<NameValuePair>();

			params.add(new BasicNameValuePair("imageContent", imageContent));
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			DefaultHttpClient httpclient = proxied(new DefaultHttpClient());
			rp = httpclient.execute(post);
			if (rp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				content = EntityUtils.toString(rp.getEntity(), HTTP.UTF_8);
			}
		} catch (Exception e) {
			StackTraceElement[] stes = e.getStackTrace();
			if (stes.length != 0) {
				StackTraceElement ste = stes[0];
			}
		}
		return content;
	}

	/**
	 * Builds the GET through createGet, so it also replaces lastGet. It returns the body on 200
	 * and null otherwise; a failed executeGet also leads to null through the caught
	 * NullPointerException.
	 */
	public static String fetchUrl(String url) {
		String result = null;

		HttpResponse response = null;
		HttpGet req = createGet(url);

		try {
			response = executeGet(req);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
			} else {
				result = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Posts one shareTextContent field; it returns null on a non-200 status or any exception.
	 */
	public static String postShareText(String apiUrl, String shareTextContent) {
		HttpResponse rp = null;
		String content = null;
		try {
			HttpPost post = new HttpPost(apiUrl);
			List<NameValuePair> params = new LinkedList<NameValuePair>();

			params.add(new BasicNameValuePair("shareTextContent",
					shareTextContent));
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			DefaultHttpClient httpclient = proxied(new DefaultHttpClient());
			rp = httpclient.execute(post);
			if (rp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				content = EntityUtils.toString(rp.getEntity(), HTTP.UTF_8);
			}
		} catch (Exception e) {
			StackTraceElement[] stes = e.getStackTrace();
			if (stes.length != 0) {
				StackTraceElement ste = stes[0];
			}
		}
		return content;
	}

	/**
	 * Uses the same timeouts as executeGet but builds its own client. It returns an empty string,
	 * not null, for a non-200 status or any exception.
	 */
	public static String fetchWithTimeout(String url) {
		String result = "";
		try {
			HttpGet req = new HttpGet(url);
			HttpParams parms = new BasicHttpParams();
			ConnManagerParams.setTimeout(parms, 10000);
			HttpConnectionParams.setConnectionTimeout(parms, 100000);
			HttpConnectionParams.setSoTimeout(parms, 100000);

			HttpResponse resp = proxied(new DefaultHttpClient(parms)).execute(req);
			if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(resp.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Splits the text after the first '?' on '&' and keeps each piece that contains '=', cutting
	 * it at its first '='. For p?a=1&flag&b=x=y this gives a=1 and b=x=y, and flag is dropped.
	 * Keys and values are not URL-decoded.
	 */
	public static LinkedList parseQueryParams(String url) {
		LinkedList<NameValuePair> linklist = new LinkedList<NameValuePair>();
		String queryParams = "";
		try {
			int index = url.indexOf("?");

			// index > 0 means a url that starts with '?' or has no '?' leaves the query empty.
			// Splitting "" gives one empty piece with no '=', so the list comes back empty.
			if (index > 0) {
				queryParams = url.substring(index + 1, url.length());
			}
			String[] params = queryParams.split("&");
			if (params != null && params.length > 0) {
				int i = 0;

				for (i = 0; i < params.length; i++) {

					String p = params[i];

					boolean valid = (p != null) & (p.indexOf("=") >= 0);

					if (valid) {
						String key = p.substring(0, p.indexOf("="));
						String value = p.substring((p.indexOf("=") + 1), p
								.length());
						linklist.add(new BasicNameValuePair(key, value));
					}

				}
			}
		} catch (Exception e)
		{
		}

		return linklist;
	}

}
