/*
 * Builds a list of ShareFriend objects from a SAX event stream, one per ShareFriend element, with
 * nested image, Discuss/ShareDiscuss and dzList/shareDz children. startElement raises a flag per
 * known tag and creates fresh lists and beans, characters copies text into the current share,
 * discuss or dz bean for every flag that is up, and endElement lowers the flags and attaches
 * finished lists to the share. Every callback shares the current share, discuss, dz, the open
 * lists and the text accumulators. startDocument must run first because it creates the result
 * list, and getShares is read after the parse ends.
 */
package com.zenvito.friendscircle;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ShareFriend_SAXHandler extends DefaultHandler {
			
				/**
				 * Created fresh in startDocument, so it is null until a parse starts and each
				 * parse returns a new list.
				 */
				private ArrayList<ShareFriend> shares;
				
			    /**
			     * Accumulators for chunked text; each is reset to null when its element starts so
			     * text from a previous element is never carried over.
			     */
			    private String textContent;
			    private String shareUrl;
			    private String imageUrl;
			    /**
			     * Replaced by a new list at every images start and handed to the share through
			     * setLikes at images end, so each share keeps its own list.
			     */
			    private ArrayList<Images_Bean> images;
			    private ArrayList<ShareDiscuss_Bean> discusses;
			    /**
			     * Created at each ShareDiscuss start and added to discusses at its end; the
			     * discuss fields write into it in between.
			     */
			    private ShareDiscuss_Bean discuss;
			    private String discussContent;
			    /**
			     * Handled like discusses: opened at dzList start, given to the share through
			     * setImages at dzList end, then replaced so the next share does not reuse it.
			     */
			    private ArrayList<ShareDz_Bean> dzList;
			    private ShareDz_Bean dz;
	    	    /**
	    	     * Each flag is true only between the start and end of the element whose local name
	    	     * it tracks, and text is routed to every flag that is up at that moment.
	    	     */
	    	    boolean inShareToUName ,inDiscussId,inDiscussType,inDiscussUidA,inDiscussUidAName,inDiscussUidB,inDiscussUidBName,inDiscussContent,inDiscussTime;
	    	    boolean inShareDzUid,inShareDzUName,inDzToShare;
	    	    
				private ShareFriend currentShare; // 当前解析的分享
				boolean inShareId=false,inShareTime=false,inShareTextContent=false,inShareUrl=false,inShareUrlTitle=false,inVisualRange=false,
				inShareLocation=false,inShareToRemind=false,inShareType=false,inImageCount=false,inImages=false,inShareUserId=false,inShareUserName=false;

				/**
				 * Returns the handler's own list, not a copy, and is null if startDocument never
				 * ran.
				 */
				public ArrayList<ShareFriend> getShares() {
					return shares;
				}
				
				/**
				 * The parser may deliver one text node in several chunks. Only shareTextContent,
				 * discussContent, shareUrl and the images text join the chunks; every other setter
				 * keeps just the last chunk it receives.
				 */
				public void characters(char[] ch, int start, int length)
				throws SAXException {
					super.characters(ch, start, length);
					String s = new String(ch, start, length);
					
					// Tags feed setters whose names differ (shareId→userId, shareTime→remark,
					// shareUrl→avatar, shareToUName→imageUrl, and so on); the bean reads them back
					// under the feed's names too (getShareId, getContentUrl...). A non-numeric or split number
					// throws NumberFormatException, which aborts the whole parse.
					if (inShareId){
						currentShare.setUserId(Integer.parseInt(s));
					}
					if (inShareTime){
						currentShare.setRemark(s);
						// The same text goes to both setRemark and setTime.
						currentShare.setTime(s);
					}
					if (inShareTextContent){
						if (textContent ==null){
							textContent = s;
						}else{
							textContent = textContent + s;
						}
					}	
					if (inShareUrl){
						if (shareUrl ==null){
							shareUrl = s;
						}else{
							shareUrl = shareUrl + s;
						}
						// setAvatar is called after every chunk with the joined text so far, so
						// after the last chunk it holds the whole value.
						currentShare.setAvatar(shareUrl);
					}
					if (inShareToUName){
						currentShare.setImageUrl(s);
					}					
					if (inShareUrlTitle){
						currentShare.setAuthor(s);
						currentShare.setTitle(s);
					}					
					if (inVisualRange){
						currentShare.setSummary(s);
					}
					if (inShareLocation){
						currentShare.setAddress(s);
					}		
					if (inShareToRemind){
						currentShare.setSubtitle(s);
					}		
					if (inShareType){
						currentShare.setCategory(s);
					}	
					if (inImageCount){
						currentShare.setExtra(s);
					}
					// Chunks inside images are joined; the joined text becomes one Images_Bean
					// when the next tag starts or ends, and blank text between tags is skipped.
					if (inImages){
						if (imageUrl ==null){
							imageUrl = s;
						}else{
							imageUrl = imageUrl + s;
						}
					}
					if (inShareUserName){
						currentShare.setLocation(s);//寫入
					}
					if (inShareUserId){
						currentShare.setUserName(s);//寫入
					}
					if (inDiscussId){
						// Runs per chunk like shareId, and the id field is parsed as an int.
						discuss.setId(Integer.parseInt(s));
					}
					if (inDiscussType){
						discuss.setTitle(s);
					}
					if (inDiscussUidA){
						discuss.setUserId(s);
					}
					if (inDiscussUidAName){
						discuss.setPicture(s);
					}
					if (inDiscussUidB){
						discuss.setTime(s);
					}
					if (inDiscussUidBName){
						discuss.setLocation(s);
					}
					// Joins the chunks as for textContent; the result is stored through setContent
					// when the element ends.
					if (inDiscussContent){
						if (discussContent ==null){
							discussContent = s;
						}else{
							discussContent = discussContent + s;
						}
					}
					if (inDiscussTime){
						discuss.setAvatar(s);
					}
					if (inShareDzUid){
						// The uid is parsed as an int like the other ids, and the name below goes
						// into setContent.
						dz.setId(Integer.parseInt(s));
					}
					if (inShareDzUName){
						dz.setContent(s);
					}
					if (inDzToShare){
						currentShare.setDzStatus(s);
					}
				}
				
				
				public void endDocument() throws SAXException {
					super.endDocument();
				}

				/**
				 * Turns the text gathered since the last tag inside images into one Images_Bean,
				 * skipping whitespace-only text but storing the untrimmed string. For
				 * <images>a.jpg<x/>b.jpg</images>, the start of x flushes "a.jpg", the end of x
				 * finds null and adds nothing, and the end of images flushes "b.jpg", giving two
				 * beans.
				 */
				private void addImage() {
					if (imageUrl != null && imageUrl.trim().length() > 0){
						try{
							Images_Bean b = new Images_Bean();
							b.setUrl(imageUrl);
							images.add(b);
							}catch (Exception e){
								e.printStackTrace();
								}
					}
					// Cleared in every case so the next text segment starts empty.
					imageUrl = null;
				}

				public void endElement(String uri, String localName, String qName)
						throws SAXException {
					super.endElement(uri, localName, qName);
					// Flushes before the tag checks so text just before </images> becomes a bean
					// before setLikes hands the list over.
					if (inImages){
						addImage();
					}
					// The share is added only when its own element closes, so its nested lists
					// must already be attached by then.
					if ("ShareFriend".equals(localName)) {
						shares.add(currentShare);
						currentShare = null;
					}
					if ("shareId".equals(localName)) {
						inShareId =false;
					}
					if ("shareTime".equals(localName)) {
						inShareTime =false;
					}
					if ("shareTextContent".equals(localName)) {
						// Both setters get the joined text, which is null when the element had no
						// text.
						currentShare.setNickname(textContent);
						currentShare.setContent(textContent);
						inShareTextContent =false;
					}
					if ("shareUrl".equals(localName)) {
						inShareUrl =false;
					}
					if ("shareUrlTitle".equals(localName)) {
						inShareUrlTitle =false;
					}
					if ("visualRange".equals(localName)) {
						inVisualRange =false;
					}
					if ("shareLocation".equals(localName)) {
						inShareLocation =false;
					}					
					if ("shareToRemind".equals(localName)) {
						inShareToRemind =false;
					}	
					if ("shareType".equals(localName)) {
						inShareType =false;
					}
					if ("imageCount".equals(localName)) {
						inImageCount =false;
					}
					if ("images".equals(localName)) {
						currentShare.setLikes(images);
						inImages =false;
					}
					if ("shareUserName".equals(localName)) {
						inShareUserName =false;
					}
					if ("shareUserId".equals(localName)) {
						inShareUserId =false;
					}
					if ("Discuss".equals(localName)) {
						// The filled list is attached first and then a new one is made, so the
						// share keeps its list.
						currentShare.setComments(discusses);
						discusses = new ArrayList<ShareDiscuss_Bean>();
					}
					if ("ShareDiscuss".equals(localName)) {
						// The completed bean is stored and a blank one is prepared in case text
						// arrives before the next ShareDiscuss start.
						discusses.add(discuss);
						discuss = new ShareDiscuss_Bean();
					}
					if ("discussId".equals(localName)) {
						inDiscussId =false;
					}
					if ("discussType".equals(localName)) {
						inDiscussType =false;
					}
					if ("discussUidA".equals(localName)) {
						inDiscussUidA =false;
					}
					if ("discussUidAName".equals(localName)) {
						inDiscussUidAName =false;
					}					
					if ("discussUidB".equals(localName)) {
						inDiscussUidB =false;
					}	
					if ("discussUidBName".equals(localName)) {
						inDiscussUidBName =false;
					}
					if ("discussContent".equals(localName)) {
						// The joined text is stored only here because characters may still be
						// adding chunks until the element closes.
						discuss.setContent(discussContent);
						inDiscussContent =false;
					}
					if ("discussTime".equals(localName)) {
						inDiscussTime =false;
					}
					if ("dzList".equals(localName)) {
						currentShare.setImages(dzList);
						dzList = new ArrayList<ShareDz_Bean>();
					}
					if ("shareDz".equals(localName)) {
						dzList.add(dz);
						dz = new ShareDz_Bean();
					}
					if ("shareDzUid".equals(localName)) {
						inShareDzUid =false;
					}
					if ("shareDzUName".equals(localName)) {
						inShareDzUName =false;
					}
					if ("dzToShare".equals(localName)) {
						inDzToShare =false;
					}					
					if ("shareToUName".equals(localName)) {
						inShareToUName =false;
					}	
						}
				

				public void startDocument() throws SAXException {
					super.startDocument();
					shares = new ArrayList<ShareFriend>();
				}

				public void startElement(String uri, String localName,
						String qName, Attributes attributes)
						throws SAXException {
					super.startElement(uri, localName, qName, attributes);
					// Runs before inImages is set at the images start, so only tags nested inside
					// images trigger this flush.
					if (inImages){
						addImage();
					}
					if ("ShareFriend".equals(localName)) {
						currentShare = new ShareFriend();
					}
					if ("shareId".equals(localName)) {
					    inShareId =true;
					}
					if ("shareTime".equals(localName)) {
						inShareTime =true;
					}
					if ("shareTextContent".equals(localName)) {
						// Reset at each start so the join in characters begins from the first
						// chunk of this element.
						textContent = null;
						inShareTextContent =true;
					}
					if ("shareUrl".equals(localName)) {
						shareUrl = null;
						inShareUrl =true;
					}
					if ("shareUrlTitle".equals(localName)) {
						inShareUrlTitle =true;
					}
					if ("visualRange".equals(localName)) {
						inVisualRange =true;
					}
					if ("shareLocation".equals(localName)) {
						inShareLocation =true;
					}					
					if ("shareToRemind".equals(localName)) {
						inShareToRemind =true;
					}	
					if ("shareType".equals(localName)) {
						inShareType =true;
					}
					if ("imageCount".equals(localName)) {
						inImageCount =true;
					}
					if ("images".equals(localName)) {
						// A new list and an empty accumulator at each images start.
						images = new ArrayList<Images_Bean>();
						imageUrl = null;
						inImages =true;
					}
					if ("shareUserId".equals(localName)) {
						inShareUserId =true;
					}
					if ("shareUserName".equals(localName)) {
						inShareUserName =true;
					}
					if ("Discuss".equals(localName)) {
						discusses = new ArrayList<ShareDiscuss_Bean>();
					}
					if ("ShareDiscuss".equals(localName)) {
						discuss = new ShareDiscuss_Bean();
					}
					if ("discussId".equals(localName)) {
					    inDiscussId =true;
					}
					if ("discussType".equals(localName)) {
						inDiscussType =true;
					}
					if ("discussUidA".equals(localName)) {
						inDiscussUidA =true;
					}
					if ("discussUidAName".equals(localName)) {
						inDiscussUidAName =true;
					}					
					if ("discussUidB".equals(localName)) {
						inDiscussUidB =true;
					}	
					if ("discussUidBName".equals(localName)) {
						inDiscussUidBName =true;
					}
					if ("discussContent".equals(localName)) {
						discussContent = null;
						inDiscussContent =true;
					}
					if ("discussTime".equals(localName)) {
						inDiscussTime =true;
					}
					if ("dzList".equals(localName)) {
						dzList = new ArrayList<ShareDz_Bean>();
					}
					if ("shareDz".equals(localName)) {
						dz = new ShareDz_Bean();
					}
					if ("shareDzUid".equals(localName)) {
						inShareDzUid =true;
					}
					if ("shareDzUName".equals(localName)) {
						inShareDzUName =true;
					}
					if ("dzToShare".equals(localName)) {
						inDzToShare =true;
					}					
					if ("shareToUName".equals(localName)) {
						inShareToUName =true;
					}}

}
