package com.zenvito.userinfomanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zenvito.Http.HttpUtil;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Small helpers of the older version: short messages to the user, input checks and the account
 * requests that several screens share.
 */
public class ActionUtil {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

	public static void showMessage(final Context context, final String message) {
		if (Looper.myLooper() == null) { // a worker thread: told on the main thread
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showMessage(context, message);
				}
			});
			return;
		}
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String message) {
		showMessage(context, message);
	}

	public static void a(Context context, String message) {
		showMessage(context, message);
	}

	public static boolean isEmail(String text) {
		return EMAIL.matcher(text).matches();
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isMobile(String text) {
		return MOBILE.matcher(text).matches();
	}

	/**
	 * The signed-in doctor's profile as XML (with the friend permission and the invite counts), or
	 * a reply holding a status when the session has ended; throws when no reply came (the server out
	 * of reach or failing), which the callers' catch reports.
	 */
	public static String getDoctorInfo(String role, String sessId) throws IOException {
		String reply = HttpUtil.postUrlWithQuery("http://www.doctor-service.example:8999/UseXml!loadDocinfo;jsessionid="
				+ sessId + "?role=" + role);
		if (reply == null || reply.length() == 0) {
			throw new IOException("no reply to the profile request");
		}
		return reply;
	}

	/**
	 * The same profile, read for its friend permission (share) and invites (zcount, yxcount); an
	 * empty reply when none came, which the settings screen reports as 网络故障 (it reads the reply on
	 * the main thread without a catch).
	 */
	public String fetchUserInfo(String role, String sessId) {
		try {
			return getDoctorInfo(role, sessId);
		} catch (IOException e) {
			return "";
		}
	}

	public String checkRemainInviteCount(String role, String sessId) throws IOException {
		return getDoctorInfo(role, sessId);
	}
}
