package com.demo.home;

import android.content.Intent;

/** Intents that open a downloaded document in a viewer, as the file list screen builds them. */
public class GetFile {

	public static Intent getWordFileIntent(String filePath) {
		return XZDLinczn_mulActivity.createWordIntent(filePath);
	}

	public static Intent getPdfFileIntent(String filePath) {
		return XZDLinczn_mulActivity.createPdfIntent(filePath);
	}

	public static Intent getPptFileIntent(String filePath) {
		return XZDLinczn_mulActivity.createPowerPointIntent(filePath);
	}

	/** The viewer for the file's kind, told by its extension (.pdf, .ppt, else Word). */
	public static Intent getFileIntent(String filePath) {
		String name = filePath.toLowerCase();
		if (name.endsWith(".pdf")) {
			return getPdfFileIntent(filePath);
		} else if (name.endsWith(".ppt")) {
			return getPptFileIntent(filePath);
		}
		return getWordFileIntent(filePath);
	}
}
