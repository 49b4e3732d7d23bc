package com.telva;

/** One text entry under a heading of an expandable list (a leaflet or lab test section). */
public class PersonInfo {
	private final String text;

	public PersonInfo(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
