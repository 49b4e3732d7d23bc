package com.zenvito.zy.data;

/**
 * url and description can be set but not read back; only id and name have getters.
 */
public class HotPublicNumberBean {
	private int id;
	
	private String name;
	
	private String url;
	
	private String description;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
