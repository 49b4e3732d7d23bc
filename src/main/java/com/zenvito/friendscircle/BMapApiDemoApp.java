package com.zenvito.friendscircle;

import android.app.Application;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.zenvito.zy.function.forum.test.JXPostSQLiteDatabase;

/**
 * What the older screens read from the Application: the Baidu map engine that the map pickers
 * start once (with the map key), and the flags that tell the
 * friend list to reload. The manifest's one Application (jx.doctor.App) is one of these: the
 * framework's base (lib.ys.AppContext) extends this class, so the screens' casts of
 * getApplication() hold.
 */
public abstract class BMapApiDemoApp extends Application {
	public String mapKey = "YOUR_BAIDU_MAP_KEY";
	public BMapManager mapManager;

	private boolean needRefreshFriends = true;

	/** The map engine's reports; the map screens show none of them. */
	public static class MyGeneralListener implements MKGeneralListener {
	}

	public void setFriendsChanged(boolean friendsChanged) {
		if (friendsChanged) {
			needRefreshFriends = true;
		}
	}

	public boolean isNeedRefreshFriends() {
		return needRefreshFriends;
	}

	public void setNeedRefreshFriends(boolean needRefreshFriends) {
		this.needRefreshFriends = needRefreshFriends;
	}

	private JXPostSQLiteDatabase postDatabase;

	/** The zy screens' forum and meeting store (database "zenvito_post"), opened once for the app. */
	public synchronized JXPostSQLiteDatabase getPostDatabase() {
		if (postDatabase == null) {
			postDatabase = new JXPostSQLiteDatabase(this);
		}
		return postDatabase;
	}

	public JXPostSQLiteDatabase getDatabase() {
		return getPostDatabase();
	}

	public JXPostSQLiteDatabase a() {
		return getPostDatabase();
	}
}
