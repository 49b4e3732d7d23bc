/*
 * Sends HTTP requests and returns the replies as strings. postForm and postForString build an
 * HttpPost with createPost and send it through executePost, which wraps a new DefaultHttpClient
 * with com.zenvito.Http.HttpUtil.proxied. Both return the body only when the status is 200.
 * uploadFile instead writes a one-file multipart/form-data body by hand over HttpURLConnection and
 * reads a 200 reply through readStreamToString. MySSLSocketFactory adapts a javax SSLContext to
 * the Apache client's socket factory type, and its SystemTrustManager defers certificate checks to
 * the platform's default trust manager.
 */
package com.zenvito.zy.function.forum.test;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	
	private static HttpGet getRequest = null;
	
	/**
	 * 将输入流转换成字符串
	 * 
	 * @return 关闭流失败时返回null
	 */
	public static String readStreamToString(InputStream in) {
		// Each line is appended with "\n", so input "a\r\nb" becomes "a\nb\n": line endings become
		// "\n" and non-empty text always ends with one.
		StringBuilder sb = new StringBuilder();
		String line = null;
		BufferedReader br = null;
		String str = null;
		try {
			try {
				// The input is always decoded as UTF-8 with an 8192-char buffer, whatever charset
				// the source actually used.
				br = new BufferedReader(new InputStreamReader(in, "UTF-8"),
						8192);
				while ((line = br.readLine()) != null) {
					sb.append(line + "\n");
				}
			} catch (IOException e) {
				// A read failure discards the partial text, so the method then returns "" rather
				// than half a reply.
				sb.delete(0, sb.length());
			}
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// Returning here bypasses the assignment below, so a failed close yields null even
				// when every line was read.
				return str;
			}
		}
		str = sb.toString();
		return str;
	}

	/**
	 * 使用POST提交的方式发送请求
	 */
	public static String postForm(String url, Map formParams) {
		String returnStr = null;

		HttpPost post = createPost(url);

		// With a null or empty map no entity is set, and the POST goes out with an empty body.
		if (formParams != null && formParams.size() != 0) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			for (Iterator i = formParams.entrySet().iterator(); i.hasNext();) {
				Map.Entry entry = (Map.Entry) i.next();
				// Keys and values are cast to String. A non-String entry throws ClassCastException
				// out of postForm, because only ClientProtocolException and IOException are caught
				// below.
				String strKey = (String) entry.getKey();
				String strValue = (String) entry.getValue();
				BasicNameValuePair paramPair = new BasicNameValuePair(strKey,
						strValue);
				params.add(paramPair);
			}
			UrlEncodedFormEntity formEntity = null;
			try {
				// If the encoding is rejected, formEntity stays null and the request is sent
				// without a body.
				formEntity = new UrlEncodedFormEntity(params, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			post.setEntity(formEntity);
		}
		try {
			HttpResponse result = executePost(post);
			// Any status other than 200 leaves returnStr null without reading the body.
			if (result.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				returnStr = EntityUtils.toString(result.getEntity());	
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return returnStr;
	}
    
    /**
     * 这里只支持上传一个文件
     */
     public static String uploadFile(String url,Map formParams,File requestFile) throws IOException{
    	 
    	 String result = null;
    	 
    	 // A random UUID separates the parts; it must not occur inside the file bytes, and a fresh
    	 // one per call makes that unlikely.
    	 String BOUNDARY = UUID.randomUUID().toString();  //随机 boundary
    	 String PREFIX = "--" , LINE_END = "\r\n";
         String CONTENT_TYPE = "multipart/form-data";   //文件类型为 form-data
         String encode = "UTF-8";
         
    	 URL hostURL = new URL(url);
    	 HttpURLConnection conn =(HttpURLConnection) hostURL.openConnection();
    	 //设置允许入流输出流
    	 conn.setReadTimeout(60000);
    	 conn.setDoInput(true);
    	 conn.setDoOutput(true);
    	 conn.setUseCaches(false);
    	 conn.setRequestMethod("POST");
    	 
    	 conn.setRequestProperty("connection", "keep-alive");
         conn.setRequestProperty("Charsert", encode);
         // The boundary in this header is what lets the server split the body, where each part
         // starts with "--" plus BOUNDARY.
         conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
         
         // getOutputStream connects, so every request property has to be set above this line;
         // setting one afterwards throws IllegalStateException.
         DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
         try {
         
         // With a null file nothing is written and the response is never read, so the method
         // returns null.
         if(requestFile != null){
         	//如果有文件
         	StringBuilder resultSB = new StringBuilder();
             StringBuilder fileNameSB = new StringBuilder();
             // For a file named a.jpg this produces Content-Disposition: form-data; name="file";
             // filename="a.jpg" followed by CRLF.
             fileNameSB.append("Content-Disposition: form-data; name=\"file\"; filename=").append("\"").append(requestFile.getName()).append("\"").append(LINE_END);
             resultSB.append(PREFIX).append(BOUNDARY).append(LINE_END);      //准备一份data
             resultSB.append(fileNameSB);
             resultSB.append("Content-Type: application/octet-stream; charset=" + encode + LINE_END).append(LINE_END);

             // getBytes() uses the platform default charset, which also applies to the file name
             // in the part header.
             outputStream.write(resultSB.toString().getBytes());
             
             InputStream inputStream = new FileInputStream(requestFile);
             try {
             byte[] buffer = new byte[1024];//1k
             int len = 0;
             while ((len = inputStream.read(buffer)) != -1) {//读取到输出流中
                 outputStream.write(buffer, 0, len);
             }
             } finally {
                 inputStream.close();
             }
             
             //写上结尾标识
             outputStream.write(LINE_END.getBytes());
             // The closing delimiter is "--" + BOUNDARY + "--" + CRLF; it tells the server the
             // multipart body has ended.
             byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
             outputStream.write(end_data);
             outputStream.flush();
             // Blocks until the server answers; the 60-second read timeout set above bounds this
             // wait.
             int responseCode = conn.getResponseCode();
             if (responseCode == 200) {//读取返回结果
                 InputStream is = conn.getInputStream();
                 Log.d("test", "上传成功");
                 result = readStreamToString(is);
             }else{
            	 Log.d("test", "上传出错");
             }
             outputStream.close();
             conn.disconnect();
         }else{
        	 Log.d("test", "没有需要上传的图片");
         }
         } finally {
             // Runs on every path, including a failed file read, whose IOException still reaches
             // the caller after the stream and connection are closed.
             outputStream.close();
             conn.disconnect();
         }
    	 
    	 return result;
    }
    

	
	public static HttpResponse executePost(HttpPost post) throws ClientProtocolException, IOException {
		// A new client is built on every call, so no connection state is shared between requests.
		HttpClient client = com.zenvito.Http.HttpUtil.proxied(new DefaultHttpClient());
		return client.execute(post);
	}
	
	public static HttpPost createPost(String url) {
		return  new HttpPost(url);
	}
	
	/**
	 * Sends a POST with no body.
	 */
	public static String postForString(String url){
		String responseStr = null;
		HttpPost post = createPost(url);
		try {
			HttpResponse result = executePost(post);
			if (result.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				responseStr = EntityUtils.toString(result.getEntity());
			}
		} catch (Exception e) {
			// Any exception yields this fixed string instead of null, so callers get non-null text
			// that did not come from the server; a non-200 status still yields null.
			responseStr = "网络异常";
			e.printStackTrace();
		}
		return responseStr;
	}

	/**
	 * Lets the Apache client obtain its sockets from a javax SSLContext.
	 */
	public static class MySSLSocketFactory extends SSLSocketFactory {
	    SSLContext sslContext = null;
	    @Override
	    public Socket createSocket() throws IOException {
	        // Both createSocket overloads read sslContext, so it must be assigned before the first
	        // connection; the four-argument form layers TLS over a socket that is already
	        // connected.
	        return sslContext.getSocketFactory().createSocket();
	    }
	    @Override
	    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
	        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	    }

	    protected MySSLSocketFactory() {
	        // The cast selects the superclass constructor that takes a javax SSLSocketFactory;
	        // passing null leaves socket creation to the overrides above.
	        super((javax.net.ssl.SSLSocketFactory) null);
	    }

		static class SystemTrustManager implements X509TrustManager {
		    @Override
		    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		        // The default manager is looked up again on each check, so the system trust store
		        // is re-read every time.
		        defaultTrustManager().checkClientTrusted(chain, authType);
		    }

		    @Override
		    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		        defaultTrustManager().checkServerTrusted(chain, authType);
		    }

		    @Override
		    public X509Certificate[] getAcceptedIssuers() {
		        return null;
		    }

		    // 使用系统默认的证书校验
		    private static X509TrustManager defaultTrustManager() throws CertificateException {
		        try {
		            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		            // A null KeyStore makes the factory use the system's default trust store.
		            factory.init((KeyStore) null);
		            // The first X509TrustManager the factory lists is used, and the other managers
		            // are ignored.
		            for (TrustManager manager : factory.getTrustManagers()) {
		                if (manager instanceof X509TrustManager) {
		                    return (X509TrustManager) manager;
		                }
		            }
		        } catch (GeneralSecurityException e) {
		            // Wrapped in CertificateException so the check methods only ever throw the
		            // exception type they declare.
		            throw new CertificateException(e);
		        }
		        throw new CertificateException("No default X509TrustManager");
		    }
		}
	}
}
