/*
 * Plays an audio message, picked by message id, through one MediaPlayer that each call replaces.
 * play and playDd choose a source, prepare it synchronously and start it. prepare2 stops after
 * prepare, so the caller must start mediaPlayer itself. The source is a local mp3 under the sound
 * directory when a companion file with a trailing underscore sits beside it, and otherwise an HTTP
 * URL carrying the session id and message id.
 */
package com.zenvito.utils;

import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class SoundPlayer {
	/**
	 * Public so callers can start, stop or query playback; it is null after release until the next
	 * play, prepare2 or playDd.
	 */
	public  MediaPlayer mediaPlayer = new MediaPlayer();
	/**
	 * Built once at class load from external storage; the Meeting/ and DD/ subfolders are appended
	 * to it.
	 */
	private static String soundDir = Environment.getExternalStorageDirectory()
			+ "/yaya/sound/";

	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = null;

	}

	public void play(String messgeId, String jsessionId) throws IOException {
		// Frees the previous player before replacing it, so at most one native player is held at a
		// time.
		release();
		mediaPlayer = new MediaPlayer();
		try {
			String path = messgeId + ".mp3";
			File fileDir = new File(soundDir + "Meeting/");
			if (!fileDir.exists()) {
				fileDir.mkdir();
			}
			File file = new File(soundDir + "Meeting/" + path);
			File download = new File(soundDir + "Meeting/" + path + "_");

			// For message id 42, the check looks for Meeting/42.mp3_ and, when that file is found,
			// reads Meeting/42.mp3 from disk instead of the network.
			if (download.exists() || download.length() == 2) {
				mediaPlayer.setDataSource(soundDir + "Meeting/" + path);
			} else {
				String url = "http://audio.example:8999/mt!getAudioById;jsessionid="
						+ jsessionId + "?messageId=" + messgeId;
				mediaPlayer.setDataSource(url);
			}
			
			mediaPlayer.prepare();
			mediaPlayer.start();
			Log.d("msg","播放完毕");
		} catch (IOException e) {
			Log.e("播放", "prepare() failed");
			throw e;
		} catch (Exception e) {
			Log.e("播放", "prepare() failed" + e);
			throw e;
		}
	}
	/**
	 * Uses the same source choice as play, but leaves the player prepared and not started.
	 */
	public void prepare2(String messgeId, String jsessionId) throws IOException {
		release();
		mediaPlayer = new MediaPlayer();
		try {
			String path = messgeId + ".mp3";
			File fileDir = new File(soundDir + "Meeting/");
			if (!fileDir.exists()) {
				fileDir.mkdir();
			}
			File file = new File(soundDir + "Meeting/" + path);
			File download = new File(soundDir + "Meeting/" + path + "_");

			if (download.exists() || download.length() == 2) {
				mediaPlayer.setDataSource(soundDir + "Meeting/" + path);
			} else {
				String url = "http://audio.example:8999/mt!getAudioById;jsessionid="
						+ jsessionId + "?messageId=" + messgeId;
				mediaPlayer.setDataSource(url);
			}
			mediaPlayer.prepare();
			Log.d("msg","加载完毕");
		} catch (IOException e) {
			Log.e("播放", "prepare() failed");
			throw e;
		} catch (Exception e) {
			Log.e("播放", "prepare() failed" + e);
			throw e;
		}
	}

	/**
	 * Same as play, but checks and reads files in the DD/ folder instead of Meeting/.
	 */
	public void playDd(String messgeId, String jsessionId) throws IOException {
		release();
		mediaPlayer = new MediaPlayer();
		try {
			String path = messgeId + ".mp3";
			File fileDir = new File(soundDir + "DD/");
			if (!fileDir.exists()) {
				fileDir.mkdir();
			}
			File file = new File(soundDir + "DD/" + path);
			File download = new File(soundDir + "DD/" + path + "_");

			if (download.exists() || download.length() == 2) {
				mediaPlayer.setDataSource(soundDir + "DD/" + path);
			} else {
				String url = "http://audio.example:8999/mt!getAudioById;jsessionid="
						+ jsessionId + "?messageId=" + messgeId;
				mediaPlayer.setDataSource(url);
			}
			mediaPlayer.prepare();
			mediaPlayer.start();
			Log.d("msg","播放完毕");
		} catch (IOException e) {
			Log.e("播放", "prepare() failed");
			throw e;
		} catch (Exception e) {
			Log.e("播放", "prepare() failed");
			throw e;
		}
	}
}
