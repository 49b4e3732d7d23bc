/*
 * Holds one news record, with a numeric id, a title and content, set through setters.
 */
package com.zenvito.xml;

public class Xinwen {

	private int newsId;
	private String title;
    private String content;

    
    public void setNewsId(int newsId){
    	this.newsId=newsId;
    }
    
    public void setTitle(String title){
    	this.title = title;
    }
    
    public void setContent(String content){
    	this.content = content;
    }

	
	/**
	 * Only the id goes into the text, for example "nid=7"; title and content are left out.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("nid=" + newsId);
		return sb.toString();
	}

	
}
