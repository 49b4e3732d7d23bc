package it.sephiroth.demo.slider.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.zenvito.bean.doctor;
import com.zenvito.databean.DBHelper1;
import com.zenvito.friendscircle.ShareFriend;
import com.zenvito.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * The older version's state holder: the stack of open screens, the session, the cached catalogues
 * and the values one screen hands to the next (share data, selected friends, posts). It is a plain
 * singleton, reached as getInstance() or f(); the letter-named members are the same state under the
 * obfuscated names its callers use.
 */
public class MyApplication {

	private static final MyApplication instance = new MyApplication();

	private final LinkedList<Activity> activities = new LinkedList<Activity>();
	private final HashMap<String, ArrayList> catalogues = new HashMap<String, ArrayList>();

	private String sessionId = "";
	private String userId = "";
	private String defaultUserId = "";
	private String nickname;
	private String infoXml;
	private boolean loading;
	private doctor doctor;

	private String shareTitle = "";
	private String shareUrl = "";
	private String shareImage = "";
	private String shareType = "";
	private String shareText = "";
	private String shareLocation = "";

	private ArrayList atFriends = new ArrayList();
	private ArrayList friendList = new ArrayList();
	private ArrayList messageList;
	private ArrayList remindMessages = new ArrayList();
	private ArrayList shareFriends = new ArrayList();
	private ArrayList favoriteList = new ArrayList();
	private ArrayList postList;
	private ArrayList deletedIds;
	private ArrayList<Integer> selectedCommentIds;

	public static MyApplication getInstance() {
		return instance;
	}

	public static MyApplication f() {
		return instance;
	}

	// ---- open screens

	public void addActivity(Activity activity) {
		synchronized (activities) {
			activities.remove(activity);
			activities.add(activity);
		}
	}

	public void a(Activity activity) {
		addActivity(activity);
	}

	/** Closes every screen that was opened, as the menu's exit does. */
	public void exit() {
		ArrayList<Activity> open;
		synchronized (activities) {
			open = new ArrayList<Activity>(activities);
			activities.clear();
		}
		for (Activity activity : open) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public void y() {
		exit();
	}

	// ---- session

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}

	/** The user id list (the message polls call it each time); the session stays the one setSessionId gave. */
	public void updateUserIdList(String sessionId, String userId) {
		this.userId = userId;
	}

	public void a(String sessionId, String userId) {
		updateUserIdList(sessionId, userId);
	}

	public void setDefaultUserId(String userId) {
		defaultUserId = userId;
	}

	public String getUserId() {
		return userId.length() > 0 ? userId : defaultUserId;
	}

	/** The forum nickname; null until one is registered or read. */
	public void a(String nickname) {
		this.nickname = nickname;
	}

	public void setNickname(String nickname) {
		a(nickname);
	}

	public void setNickName(String nickname) {
		a(nickname);
	}

	public String c() {
		return nickname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setInfoXml(String infoXml) {
		this.infoXml = infoXml;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public doctor getDoctor() {
		return doctor;
	}

	public doctor e() {
		return doctor;
	}

	public void setDoctor(doctor doctor) {
		this.doctor = doctor;
	}

	public void a(doctor doctor) {
		setDoctor(doctor);
	}

	// ---- catalogues cached by the start screen in yaya/genxin/Object.<table> on the external storage

	/** The catalogues changed (login, logout): they are read again on the next request. */
	public void updateData(ArrayList list) {
		synchronized (catalogues) {
			catalogues.clear();
		}
	}

	public void setDataList(ArrayList list) {
		updateData(list);
	}

	private ArrayList catalogue(String table) {
		synchronized (catalogues) {
			ArrayList list = catalogues.get(table);
			if (list == null || list.size() == 0) {
				list = new ArrayList();
				try {
					ObjectInputStream in = new ObjectInputStream(new FileInputStream(
							Environment.getExternalStorageDirectory() + "/yaya/genxin/Object." + table)) {
						@Override
						protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
							String name = desc.getName();
							if (!name.startsWith("com.zenvito.") && !name.startsWith("java.lang.")
									&& !name.startsWith("java.util.") && !name.startsWith("[")) {
								throw new InvalidClassException(name);
							}
							return super.resolveClass(desc);
						}
					};
					try {
						list = ((DBHelper1) in.readObject()).getList();
					} finally {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				catalogues.put(table, list);
			}
			return list;
		}
	}

	public ArrayList getCatalogList() {
		return catalogue("药品目录");
	}

	public ArrayList getDirectoryList() {
		return catalogue("医师建议");
	}

	public ArrayList getDoctorAdviceCategories() {
		return catalogue("医师建议");
	}

	public ArrayList x() {
		return getDoctorAdviceCategories();
	}

	public ArrayList getDrugAdviceCategories() {
		return catalogue("药师建议");
	}

	public ArrayList w() {
		return getDrugAdviceCategories();
	}

	public ArrayList getGuideList() {
		return catalogue("临床指南");
	}

	public ArrayList getClinicalGuideList() {
		return getGuideList();
	}

	// ---- what a share screen is handed

	public void a(String title, String url, String image, String type) {
		shareTitle = title;
		shareUrl = url;
		shareImage = image;
		shareType = type;
	}

	public void setShareInfo(String title, String url, String image, String type) {
		a(title, url, image, type);
	}

	public void setShareContent(String title, String url, String image, String type) {
		a(title, url, image, type);
	}

	public void setPostInfo(String title, String url, String image, String type) {
		a(title, url, image, type);
	}

	public void setSharedNews(String title, String url, String image, String type) {
		a(title, url, image, type);
	}

	public String h() {
		return shareTitle;
	}

	public String i() {
		return shareUrl;
	}

	public String j() {
		return shareImage;
	}

	public String k() {
		return shareType;
	}

	public void f(String text) {
		shareText = text;
	}

	public void setShareText(String text) {
		f(text);
	}

	public void setPostContent(String text) {
		f(text);
	}

	public String q() {
		return shareText;
	}

	public String getShareText() {
		return q();
	}

	public void e(String location) {
		shareLocation = location;
	}

	public void setShareLocation(String location) {
		e(location);
	}

	public void setLocationName(String location) {
		e(location);
	}

	public String p() {
		return shareLocation;
	}

	/** A place search's new results: the place chosen stays until one is picked (the compose screens set it then, or clear it). */
	public void refresh() {
	}

	public void e(ArrayList friends) {
		atFriends = friends;
	}

	public void setAtFriends(ArrayList friends) {
		e(friends);
	}

	public ArrayList s() {
		return atFriends;
	}

	public ArrayList getAtFriends() {
		return s();
	}

	public void clearAtFriends() {
		atFriends = new ArrayList();
	}

	/** The share whose details are shown next. */
	public void a(ShareFriend share) {
		shareFriends = new ArrayList();
		shareFriends.add(share);
	}

	public ArrayList getShareFriends() {
		return shareFriends;
	}

	public ArrayList getImages() {
		if (shareFriends.size() > 0 && ((ShareFriend) shareFriends.get(0)).getImageList() != null) {
			return ((ShareFriend) shareFriends.get(0)).getImageList();
		}
		return new ArrayList();
	}

	// ---- friends, messages, reminders, favourites, posts

	public void f(ArrayList friends) {
		friendList = friends == null ? new ArrayList() : friends;
	}

	public void setFriendList(ArrayList friends) {
		f(friends);
	}

	public ArrayList t() {
		return friendList;
	}

	public void b(ArrayList messages) {
		messageList = messages;
	}

	public ArrayList d() {
		return messageList;
	}

	public ArrayList l() {
		return remindMessages;
	}

	public void m() {
		remindMessages = new ArrayList();
	}

	public void setFavoriteList(ArrayList favorites) {
		favoriteList = favorites;
	}

	public void a(ArrayList posts) {
		postList = posts;
	}

	public void setPostList(ArrayList posts) {
		a(posts);
	}

	public ArrayList b() {
		return postList;
	}

	public ArrayList getPostList() {
		return b();
	}

	public void setDeletedIds(ArrayList ids) {
		deletedIds = ids;
	}

	public ArrayList getDeletedIds() {
		return deletedIds;
	}

	public void setSelectedCommentIds(ArrayList<Integer> ids) {
		selectedCommentIds = ids;
	}

	// ---- head pictures

	/** The head picture of a user: the downloaded icon, else the saved avatar; null if none. */
	public static Bitmap d(String userId) {
		File icon = new File(FileUtils.getStoragePath() + "yaya/pub_icon_img/" + userId + ".JPEG");
		if (!icon.exists()) {
			icon = new File(FileUtils.getStoragePath() + FileUtils.getPicturePath(userId) + "avatar.jpg");
		}
		return icon.exists() ? BitmapFactory.decodeFile(icon.getPath()) : null;
	}

	public Bitmap b(String userId) {
		return d(userId);
	}

	public Bitmap getHeadBitmap(String userId) {
		return d(userId);
	}
}
