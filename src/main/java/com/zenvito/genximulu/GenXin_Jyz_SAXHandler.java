/*
 * Builds a list of GenXin_Mulu_Bean records from a catalogue XML document through SAX callbacks.
 * startDocument creates the list. startElement opens a new bean for any of seven record element
 * names, and raises a flag for cid, pid, name or vno. characters writes text into the current bean
 * according to the raised flags, and endElement stores the bean and lowers the flags. All state
 * lives in fields, so getBeans returns null until a parse has reached startDocument.
 */
package com.zenvito.genximulu;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GenXin_Jyz_SAXHandler extends DefaultHandler {
	/**
	 * Replaced in startDocument, so a handler reused for a second parse starts with an empty list.
	 */
	private ArrayList beans;//存放JYZ节点集合
	private GenXin_Mulu_Bean currentBean;//存放当前的节点
	/**
	 * name and vno text can arrive over several characters calls; each buffer is cleared when its
	 * element starts and grows with every chunk, so the bean holds the full text read so far.
	 */
	private StringBuilder nameText=new StringBuilder(),vnoText=new StringBuilder();
	/**
	 * Raised by startElement and lowered by endElement; characters uses them to decide which bean
	 * field the current text belongs to.
	 */
	boolean inCid=false,inPid=false,inName=false,inVno=false;  
	
	public ArrayList getBeans() {
		return beans;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String s=new String(ch,start,length);
		if(inCid)
			currentBean.setCid(Integer.parseInt(s));
		if(inPid)
			currentBean.setPid(Integer.parseInt(s));
		if(inName)
			currentBean.setName(nameText.append(s).toString());
		if(inVno)
			currentBean.setVno(vnoText.append(s).toString());
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	//当文件某个元素结束的时候会触发该方法
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// These are the same seven names as in startElement; the two lists must stay equal so that
		// every bean created is also stored.
		if("jyzclass".equals(localName)||"drugedu".equals(localName)||"findmed".equals(localName)
				||"ysjyml".equals(localName)||"medclass".equals(localName)||"guide".equals(localName)||"lcfxml".equals(localName)){
			beans.add(currentBean);//将当前的bean添加到beans中。
			currentBean=null;//节点处理完毕，置为空。
		}
		if("cid".equals(localName)){
			inCid=false;
		}
		if("pid".equals(localName)){
			inPid=false;
		}
		if("name".equals(localName)){
			inName=false;
		}
		if("vno".equals(localName)){
			inVno=false;
		}
	}
	//当文件内容开始处理的时候会触发该方法。
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		beans=new ArrayList();//文件的开始实例化节点集合
		
	}
	//当文件的某个元素开始的时候会触发该方法。
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if("jyzclass".equals(localName)||"drugedu".equals(localName)||"findmed".equals(localName)
				||"ysjyml".equals(localName)||"medclass".equals(localName)||"guide".equals(localName)||"lcfxml".equals(localName)){
			currentBean=new GenXin_Mulu_Bean();//开始的时候实例化一个节点
		}
		if("cid".equals(localName)){
			inCid=true;
		}
		if("pid".equals(localName)){
			inPid=true;
		}
		if("name".equals(localName)){
			inName=true;
			// Clearing here keeps the previous record's name text out of this record.
			nameText.setLength(0);
		}
		if("vno".equals(localName)){
			inVno=true;
			vnoText.setLength(0);
		}
	}
	
}
