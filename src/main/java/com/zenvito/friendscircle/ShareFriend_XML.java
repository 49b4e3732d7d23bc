/*
 * Loads the friends-circle share feed and parses it into ShareFriend objects, also keeping the
 * list in a static field. When the flag is true it always fetches the URL and rewrites the local
 * cache file; when false it reads the cache, drops its first four characters and falls back to the
 * network when that leaves nothing. writeToFile empties the target file and then appends the text,
 * so the cache holds only the latest download.
 */
package com.zenvito.friendscircle;

import android.os.Environment;
import android.content.Context;

import com.zenvito.Http.Conn;
import com.zenvito.Http.InputStreamUtils;
import com.zenvito.ywfl.FileOperation;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class ShareFriend_XML {	 
	/**
	 * Overwritten by every loadShares call, including calls where the fetch or parse fails.
	 */
	public static ArrayList<ShareFriend> shares;//对外公布的数组
	
	/**
	 * 解析Xml文件
	 * 
	 * @param myActivity
	 *            上下文
	 * @param surl
	 *            xml连接
	 * @param i
	 *            是否从网络读取
	 * @return 解析得到的分享列表
	 */	
	public static ArrayList<ShareFriend> loadShares(Context myActivity,String surl,boolean i) {
		 InputStream is = null;
		 String xmlStr=null;
		 // A new handler per call, so results from earlier calls are never mixed in.
		 ShareFriend_SAXHandler handler = new ShareFriend_SAXHandler();
			SAXParserFactory factory = SAXParserFactory.newInstance();
			//禁止外部实体
			try {
				// If the parser rejects either feature, the error is printed and parsing goes
				// ahead with the factory defaults.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				SAXParser parser;
				parser = factory.newSAXParser();
				// true always reads the network; false reads the cache first.
				if (i==true){
					//读取网络
					xmlStr = InputStreamUtils.readAsString(Conn.openStream(surl));
					writeToFile (xmlStr,Environment.getExternalStorageDirectory() + "/yaya/myshare.txt");
					//把xml输出给解析器
					try{
						is = new ByteArrayInputStream(xmlStr.getBytes("UTF-8"));	 
					}catch(Exception e){
						e.printStackTrace();
					}
					parser.parse(is,handler);
				}else{
							try{
								xmlStr=FileOperation.readFileText(new File(Environment.getExternalStorageDirectory() + "/yaya/myshare.txt"));
								//跳过开头的4个字符
								xmlStr=xmlStr.substring(4);
								}catch(Exception e1){
								e1.printStackTrace();
								// A failed read sets null so the empty check below takes the
								// network path.
								xmlStr=null;
							}
							 //判断本地内容是否为空
							    if (xmlStr==null||xmlStr.equals("")){
							    //读取网络
								xmlStr = InputStreamUtils.readAsString(Conn.openStream(surl));
								//把xml写入到本地文件
								writeToFile (xmlStr,Environment.getExternalStorageDirectory() + "/yaya/myshare.txt");
								//把xml输出给解析器
								try{
									is = new ByteArrayInputStream(xmlStr.getBytes("UTF-8"));
									}catch(Exception e){
									e.printStackTrace();
									}
							    }else
								//从本地文件读取然后解析
								try{
									is = new ByteArrayInputStream(xmlStr.getBytes("UTF-8"));
									}catch(Exception e){
									e.printStackTrace();}	
							// Both cache outcomes meet here, so one parse call serves either
							// source.
							parser.parse(is,handler);
				}
			} catch (Exception e) {
				// Any failure, such as a network error, a malformed document or a number that
				// fails to parse in the handler, ends up here, and the shares completed before it
				// remain in the handler's list.
				e.printStackTrace();
			}
			// This is the list created by the handler's startDocument, or null if parsing never
			// began.
			shares = handler.getShares();
		return shares;
	}

	/**
	 * Deleting and then creating the file leaves it empty, so the append writes only s. The parent
	 * folder created is always the fixed yaya folder on external storage, whatever saddr names.
	 */
	public static void writeToFile (String s,String saddr){
	//写入文件
	//store folder file
    File f = new File(saddr);
    File fparent= new File(Environment.getExternalStorageDirectory() + "/yaya/");
    try{
    //if folder not exists,make it
    if (!fparent.exists()){
		try{
		fparent.mkdirs();
		}catch(Exception e){
			e.printStackTrace();
		}
    }
	if(f.exists()){
	f.delete();
	f.createNewFile();
	}else{
	f.createNewFile();	
	}
	FileOperation.appendToFile(saddr,s);
	}catch(Exception e1){e1.printStackTrace();}
	}
}
