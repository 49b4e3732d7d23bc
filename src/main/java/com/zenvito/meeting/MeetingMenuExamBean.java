/*
 * Holds one meeting or training menu entry as id, title, description and image URL. The setMenu*
 * setters write the same four fields, so getName returns the title and getUrl returns the menu URL
 * stored in description.
 */
package com.zenvito.meeting;

/**
 * 会议和考培Bean
 */
public class MeetingMenuExamBean {
	private int id;
	private String title;
	private String description;
	private String imageUrl;

	
	public String getTitle() {
		return title;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	// the names of the menu feed (TMeetingMenu: menuId, menuName, menuUrl, menuImgUrl) and of the record screen
	public void setMenuId(int menuId) {
		this.id = menuId;
	}
	public void setMenuName(String menuName) {
		this.title = menuName;
	}
	public void setMenuUrl(String menuUrl) {
		// The URL goes into description, so getDescription and getUrl return the same value.
		this.description = menuUrl;
	}
	public void setMenuImgUrl(String menuImgUrl) {
		this.imageUrl = menuImgUrl;
	}
	public String getName() {
		return title;
	}
	public String getUrl() {
		return description;
	}
}
