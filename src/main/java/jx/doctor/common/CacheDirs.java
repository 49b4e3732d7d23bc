/*
 * Works out the app's cache and upload directory paths under one root and hands them out through
 * static getters. The static block runs once, when the class is first used: it calls init with the
 * root, then stores what makeDir returns for each relative path. The per-item helpers add a
 * caller-given folder name and File.separator to a stored directory. The file helpers then add a
 * file name, so getMeetingFile("a", "b") yields meetingDir + "a/b" where the separator is "/".
 */
package jx.doctor.common;

import java.io.File;

import lib.app.util.CacheUtil;

public class CacheDirs extends CacheUtil {

	private final static String rootPath = "/yaya/doctor/";
	private final static String bmpCachePath = rootPath + "cache/bmp/";
	private final static String downloadCachePath = rootPath + "cache/download/";
	private final static String unitNumCachePath = downloadCachePath + "unit_num/";
	private final static String meetingCachePath = downloadCachePath + "meeting/";
	private final static String uploadTmpPath = rootPath + "upload/" + "tmp/";
	/**
	 * The folder name is the integer from String.hashCode of the literal, which the language
	 * specifies, so it stays the same on every run.
	 */
	private static final String thomsonCachePath = downloadCachePath + "thomson".hashCode() + "/";

	private static String bmpDir;
	private static String downloadDir;
	private static String unitNumDir;
	private static String thomsonDir;
	private static String meetingDir;
	private static String uploadTmpDir;

	static {
		// init receives the root before any makeDir call, so any directory added here should come
		// after it.
		init(rootPath);
		bmpDir = makeDir(bmpCachePath);
		downloadDir = makeDir(downloadCachePath);
		unitNumDir = makeDir(unitNumCachePath);
		thomsonDir = makeDir(thomsonCachePath);
		meetingDir = makeDir(meetingCachePath);
		uploadTmpDir = makeDir(uploadTmpPath);
	}

	public static String getBmpDir() {
		return bmpDir;
	}

	public static String getUploadTmpDir() {
		return uploadTmpDir;
	}

	public static String getMeetingDir() {
		return meetingDir;
	}

	public static String getDownloadDir() {
		return downloadDir;
	}

	/**
	 * This only joins strings and creates nothing on disk; a null fileName becomes the text "null"
	 * in the path.
	 */
	public static String getUnitNumDir(String fileName) {
		return unitNumDir + fileName + File.separator;
	}

	public static File getUnitNumFile(String fileName, String name) {
		return new File(getUnitNumDir(fileName) + name);
	}

	public static String getThomsonDir(String fileName) {
		return thomsonDir + fileName + File.separator;
	}

	public static File getThomsonFile(String fileName, String name) {
		return new File(getThomsonDir(fileName) + name);
	}

	public static String getMeetingDirFor(String fileName) {
		return meetingDir + fileName + File.separator;
	}

	public static File getMeetingFile(String fileName, String name) {
		return new File(getMeetingDirFor(fileName) + name);
	}
}
