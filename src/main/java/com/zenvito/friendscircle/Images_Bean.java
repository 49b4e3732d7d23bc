package com.zenvito.friendscircle;

/**
 * One picture entry holding its URL, as read by the image adapters.
 */
public class Images_Bean {
	private String url;

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return url;
	}
}
