/*
 * Keeps the signed-in user's message lists on the device up to date by polling a messaging server
 * from background timers. onCreate reads userId and sessionId from the "info" preferences and
 * starts a 5-second timer that calls syncYzMessages; the other sync methods follow the same path.
 * Each sync fetches a message list with the session id in the URL and sorts it by send time; some
 * syncs also append group and person-to-person messages to per-chat files. It then rebuilds the
 * conversation title list: loadMessages supplies the current list, titleMap keys it by type prefix
 * plus id, and each fetched message replaces its key's entry with a count raised by one. The
 * result is saved to userId + "mymessage" and passed to MyApplication.f().b, while messages,
 * qunMessages, personalMessages and publicMessageCache serve as working lists that each sync
 * overwrites.
 */
package com.zenvito.zy.service;

import android.os.Environment;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.util.Log;

import com.zenvito.Http.Conn;
import com.zenvito.Http.DateUtil;
import com.zenvito.database.MyMessageDAO;
import com.zenvito.databean.DBHelper1;
import com.zenvito.gongzhongzh.utils.TPublicMessage_Bean;
import com.zenvito.gongzhongzh.utils.TPublicMessage_XML;
import com.zenvito.goutong.Bean.Mymessage_Bean;
import com.zenvito.goutong.xml.MyMessage_XML;
import com.zenvito.utils.Utils;
import com.zenvito.ywfl.FileOperation;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A started service with no binding interface; its work runs on Timer threads created in onCreate,
 * so the sync methods do their network and file I/O off the main thread.
 */
public class InformationService extends Service {
	/**
	 * Signed-in user id from the "info" preferences, "" when absent; it prefixes every chat, cache
	 * and title file name this service writes, e.g. "u1" gives the title file "u1mymessage".
	 */
	private String userId;
	
	/**
	 * Session id from key "sessId", appended after ";jsessionid=" in every request URL and
	 * refreshed together with userId at the start of each syncYzMessages run.
	 */
	private String sessionId;

	/**
	 * Stored public-account messages of one sender, as maps, read by loadPublicCache and appended
	 * to in syncPublicMessages before being written back.
	 */
	private ArrayList publicMessageCache;

	/**
	 * Working list for one person-to-person chat file, loaded, appended to and saved again for
	 * each message.
	 */
	private ArrayList personalMessages;
	/**
	 * Same role as personalMessages, for one group chat file.
	 */
	private ArrayList qunMessages;
	/**
	 * Conversation title list, one map per conversation, read through loadMessages and replaced by
	 * the rebuilt list at the end of each sync.
	 */
	private ArrayList messages;
	SharedPreferences newsPrefs;

	/**
	 * Beans from the latest public-message fetch; when the fetch returns null, syncPublicMessages
	 * does nothing more.
	 */
	private ArrayList publicMessageList = new ArrayList();

	/**
	 * Set while the 5-second task is inside syncYzMessages; a run that finds it true skips that
	 * round instead of starting a second sync.
	 */
	boolean sending = false;
	/**
	 * inSampleSize for decodeBitmap, starting at 1 and doubled after every OutOfMemoryError;
	 * nothing resets it, so later decodes keep the smaller size. Decoding is tried only while it
	 * is at most 16, so the sizes used are 1, 2, 4, 8 and 16.
	 */
	private int sampleSize = 1;
	/**
	 * Shared by every decodeBitmap call; only inSampleSize is set on it.
	 */
	private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

	/**
	 * Decodes the stream with the current sampleSize; an inSampleSize of n keeps every n-th pixel
	 * in each direction, so 4 needs about 1/16 of the memory. On OutOfMemoryError it doubles
	 * sampleSize and calls itself again on the same stream. Once sampleSize is above 16 it returns
	 * null without decoding.
	 */
	private Bitmap decodeBitmap(InputStream is) {

		Bitmap bitmap = null;

		if (sampleSize <= 16) {
			try {

				decodeOptions.inSampleSize = sampleSize;

				bitmap = BitmapFactory.decodeStream(is, null, decodeOptions);
			} catch (OutOfMemoryError err) {
				// Example: a failure at size 8 raises it to 16, the last size the guard still
				// accepts; one more failure makes it 32 and stops further decoding.
				sampleSize *= 2;
				Log.d("test",
						"com.zenvito.Http.ImageDownloader: "
								+ "MyAsyncTask.decode, "
								+ "optsSize = " + sampleSize);
				err.printStackTrace();
				decodeBitmap(is);
			}
		}
		return bitmap;
	}

	/**
	 * Accepts a name only if it is a single path element: not null, not empty, not "." or "..",
	 * and unchanged by File.getName(), which strips leading directories. "g9123.jpg" passes, while
	 * "a/b.jpg" fails because getName gives "b.jpg". The sync methods check chat and image file
	 * names built from server fields with it before touching any file.
	 */
	private static boolean isPlainFileName(String name) {
		return name != null && name.length() > 0 && !name.equals(".")
				&& !name.equals("..") && new File(name).getName().equals(name);
	}

	/**
	 * Returning null means clients cannot bind; the service works only through the timers started
	 * in onCreate.
	 */
	public IBinder onBind(Intent intent) {

		return null;
	}

	public void onCreate() {
		super.onCreate();
		// Listens for connectivity changes; onDestroy unregisters this same receiver so the
		// registration does not outlive the service.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(connectivityReceiver, filter);
		// Initial values; both default to "" when not yet stored, which gives URLs ending in
		// ";jsessionid=" and file names with no user prefix.
		SharedPreferences prefs = getSharedPreferences("info", MODE_PRIVATE);
		userId = prefs.getString("userId", "");
		sessionId = prefs.getString("sessId", "");

		// schedule with a period is fixed-delay: the first run is immediate and each later run is
		// timed 5000 ms from the actual start of the previous one; since a Timer runs its tasks on
		// one thread, a slow sync pushes later runs back.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				if (!sending) {
					sending = true;
					syncYzMessages();

					sending = false;
				}
			}
		}, 0, 5000);

		newsPrefs = getSharedPreferences("news", MODE_PRIVATE);
		Timer wktimer = new Timer();
		// Fixed-rate task whose first run comes after 10 s and then every 30 * 60 * 1000 =
		// 1,800,000 ms, i.e. 30 minutes.
		wktimer.scheduleAtFixedRate(new TimerTask() {

			public void run() {
				if (isDaytime() == true) {
				}
			}
		}, 10000, 30 * 60 * 1000);

		Timer hourTimer = new Timer();
		hourTimer.schedule(new TimerTask() {

			public void run() {
			}
		}, 60000);
	}


	/**
	 * Reads the cached public messages for one key, the sender id followed by userId, from
	 * external storage at /yaya/TPublicMessage/Object.<key>; sender 7 and user "u1" give
	 * "Object.7u1". The file holds one serialized DBHelper1 whose getMessageList becomes
	 * publicMessageCache. Any failure is logged and leaves publicMessageCache as it was, which
	 * syncPublicMessages sets to an empty list just before calling.
	 */
	private void loadPublicCache(String menuId) {
		try {
			File file1 = new File(Environment.getExternalStorageDirectory() + "/yaya/TPublicMessage/Object."
					+menuId);
			// A missing file is created empty; an empty file has no serialization header, so the
			// ObjectInputStream constructor throws and the catch keeps the previous cache.
			if (!file1.exists()){
				file1.createNewFile();}
			FileInputStream fis;
			fis = new FileInputStream(file1);
			// resolveClass admits only class names under the app's own package prefix, java.lang.,
			// java.util. and array descriptors starting with "["; any other class in the stream
			// ends reading with InvalidClassException, caught below.
			ObjectInputStream ois = new ObjectInputStream(fis) {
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
			// A stream whose top object is not a DBHelper1 fails this cast with
			// ClassCastException, also caught below.
			DBHelper1 dbHelper = (DBHelper1) ois.readObject();
			publicMessageCache = dbHelper.getMessageList();
			ois.close();
			fis.close();

		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

	}

	public void onDestroy() {
		super.onDestroy();
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
		}
	}

	/**
	 * True for hours 8 through 20 in the device's default time zone: 8:00 and 20:59 count, 21:00
	 * and 7:59 do not.
	 */
	final boolean isDaytime() {
		Calendar date = Calendar.getInstance();
		int hours = date.get(Calendar.HOUR_OF_DAY);
		if (hours >= 8 && hours < 21)
			return true;
		else
			return false;

	}

	/**
	 * Writes bm to a file called name, in the external cache directory when
	 * Utils.hasExternalStorage() is true and otherwise in the app's private files via
	 * openFileOutput. It returns false only on IOException; on success the stream is flushed and
	 * closed.
	 */
	final boolean saveBitmap(Context context, String name, Bitmap bm) {
		boolean success = true;
		try {
			FileOutputStream fos;
			if (Utils.hasExternalStorage()) {
				File resourceFile = new File(context.getExternalCacheDir(),
						name);
				resourceFile.createNewFile();
				fos = new FileOutputStream(resourceFile);
			} else {
				fos = context.openFileOutput(name, Context.MODE_PRIVATE);
			}

			// The format is chosen by substring, not suffix: "a.png.jpg" and "x.PNG" are written
			// as PNG, "a.Png" and "b.jpg" as JPEG. Quality 100 matters only for JPEG, since PNG is
			// lossless and ignores it.
			if (name != null
					&& (name.contains(".png") || name.contains(".PNG"))) {
				bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
			} else {
				bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			}
			fos.flush();
			if (fos != null) {
				fos.close();
			}
		} catch (IOException e) {
			success = false;
			e.printStackTrace();
		}
		return success;
	}



	/**
	 * Fetches the newest public-account messages, stores each supported one in its sender's cache
	 * file and image folder, and records it as a "公众账号" conversation in the title list. Nothing is
	 * written when the fetch returns null.
	 */
	final void syncPublicMessages() {

		publicMessageList = new ArrayList();
		publicMessageList = TPublicMessage_XML
				.loadMessages(
						InformationService.this,
						"http://www.messaging.example:8999/pubuser!getNewestPubMesg;jsessionid="
								+sessionId);
		if (publicMessageList != null) {
			if (publicMessageList.size() > 0) {
				// Orders by the first 13 characters of sendTime read as a long, larger value
				// first: prefixes 100 and 200 give compare = 1, so 200 sorts ahead. Every sendTime
				// needs at least 13 characters whose prefix parses as a long, or substring or
				// Long.valueOf throws out of the sync.
				Collections.sort(publicMessageList,
						new Comparator<TPublicMessage_Bean>() {

							@Override
							public int compare(TPublicMessage_Bean lhs,
											   TPublicMessage_Bean rhs) {
								int result = 0;
								if (Long.valueOf(lhs.getSendTime().substring(0, 13))
										- Long.valueOf(rhs.getSendTime()
												.substring(0, 13)) < 0) {
									result = 1;
								} else if (Long.valueOf(lhs.getSendTime().substring(0, 13))
										- Long.valueOf(rhs.getSendTime()
												.substring(0, 13)) > 0) {
									result = -1;
								}
								return result;
							}

						});
			}
			// Conversation titles keyed by type prefix plus sender or group id
			Map<String, HashMap<String, String>> titleMap = new HashMap<String, HashMap<String, String>>();
			// Title list file name, e.g. userId "u1" gives "u1mymessage"; the other sync methods
			// use the same name.
			String titleFile = "" + userId + "mymessage";
			messages = new ArrayList();
			// loadMessages can return null after a failed read, hence the fallback to an empty
			// list.
			messages = loadMessages(titleFile);
			if (messages == null) {
				messages = new ArrayList();
			}
			// Rebuilds the key-to-entry map from the stored list: "点对点" keys as "geren" plus
			// senderid, "群消息" as "qun" plus qunid, "公众账号" as "gz" plus senderid, and "新闻消息" and
			// "验证消息" under the single keys "xw" and "yzxx". Entries of any other mesgtype are left
			// out and so vanish when the list is rewritten below; a later entry with the same key
			// replaces an earlier one. Every stored entry needs a non-null "mesgtype" or equals
			// throws.
			for (int i = 0; i < messages.size(); i++) {
				if (((String) ((HashMap) messages.get(i)).get("mesgtype"))
						.equals("点对点")) {
					titleMap.put("geren"
							+ (String) ((HashMap) messages.get(i))
							.get("senderid"), (HashMap) messages
							.get(i));
				} else if (((String) ((HashMap) messages.get(i)).get("mesgtype"))
						.equals("群消息")) {
					titleMap.put("qun"
							+ (String) ((HashMap) messages.get(i)).get("qunid"),
							(HashMap) messages.get(i));
				} else if (((String) ((HashMap) messages.get(i)).get("mesgtype"))
						.equals("公众账号")) {
					titleMap.put("gz"
							+ (String) ((HashMap) messages.get(i))
							.get("senderid"), (HashMap) messages
							.get(i));
				} else if (((String) ((HashMap) messages.get(i)).get("mesgtype"))
						.equals("新闻消息")) {
					titleMap.put("xw", (HashMap) messages.get(i));
				} else if (((String) ((HashMap) messages.get(i)).get("mesgtype"))
						.equals("验证消息")) {
					titleMap.put("yzxx", (HashMap) messages.get(i));
				}
			}
			for (int i = 0; i < publicMessageList.size(); i++) {
				TPublicMessage_Bean bean = new TPublicMessage_Bean();
				bean = (TPublicMessage_Bean) publicMessageList.get(i);
				int menuId = ((TPublicMessage_Bean) publicMessageList.get(i))
						.getSenderId();
				// The cache is reset before each load so that a failed read yields an empty list
				// instead of the previous sender's messages.
				publicMessageCache = new ArrayList();
				loadPublicCache(""+menuId+userId);
				if (publicMessageCache == null) {
					publicMessageCache = new ArrayList();
				}
				Map<String, String> map = new HashMap<String, String>();
				// Only "text/plain", "image/jpeg" and "text-image" are handled; a message of any
				// other type is neither cached nor added to the title list.
				if (bean.getMesgType().equals("text/plain")
						|| bean.getMesgType().equals("image/jpeg")
						|| bean.getMesgType().equals("text-image")) {
					if (bean.getMesgType().equals("image/jpeg")
							|| bean.getMesgType().equals("text-image")) {
						// The image is decoded from getSendImage and saved as pmesgId + ".JPEG"
						// under "TPublicMessage/"; a failure is logged and the message is still
						// cached.
						try {
							Conn.saveBitmap(
									Conn.decodeBase64ToBitmap(bean
											.getSendImage()),
									bean.getPmesgId() + ".JPEG", "TPublicMessage/");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					map.put("pmesgId", bean.getPmesgId() + "");
					map.put("senderId", bean.getSenderId() + "");
					map.put("senderName", bean.getSenderName());
					map.put("sendTime", bean.getSendTime());
					map.put("sendTitle", bean.getSendTitle());
					map.put("sendTextContent", bean.getSendTextContent());
					map.put("sendType", bean.getSendType());
					map.put("readFlag", bean.getReadFlag());
					map.put("mesgType", bean.getMesgType());
					map.put("readCount", bean.getReadCount() + "");
					map.put("groupId", bean.getGroupId());
					// The whole sender list is written back after each append, so the file on disk
					// matches publicMessageCache after every message.
					publicMessageCache.add(map);
					FileOperation.savePublicMessages(publicMessageCache, "" + menuId + userId);

					TPublicMessage_Bean mymessage = new TPublicMessage_Bean();
					mymessage = (TPublicMessage_Bean) publicMessageList.get(i);

					// The count is the stored entry's "count" plus one, or 1 for a new sender:
					// stored "2" gives 3, and a second message from that sender in the same run
					// reads the 3 just put in titleMap and gives 4. "count" must parse as an int.
					String gz = "gz" + mymessage.getSenderId();
					int gzcount = 0;
					if (titleMap.containsKey(gz)) {
						gzcount = Integer.parseInt((String) ((HashMap) titleMap
								.get(gz)).get("count")) + 1;
					} else {
						gzcount = 1;
					}

					HashMap<String, String> copyhashMessage = new HashMap<String, String>();

					copyhashMessage.put("msgtitle", mymessage.getSendTitle());
					copyhashMessage.put("qunname", "");
					copyhashMessage.put("messageid", "" + mymessage.getPmesgId());
					copyhashMessage.put("senderid", "" + mymessage.getSenderId());
					copyhashMessage.put("sendername", mymessage.getSenderName());
					copyhashMessage.put("type", mymessage.getMesgType());
					copyhashMessage.put("senddate", mymessage.getSendTime());
					copyhashMessage.put("time", mymessage.getSendTime());
					copyhashMessage.put("count", "" + gzcount);
					copyhashMessage.put("qunid", "");
					// Tagging the entry "公众账号" with senderid set makes the next rebuild key it
					// again as "gz" plus the sender id, so counts keep adding up across runs.
					copyhashMessage.put("mesgtype", "公众账号");
					copyhashMessage.put("mesread", mymessage.getSendTextContent());
					titleMap.put("gz" + mymessage.getSenderId(), copyhashMessage);
				}
			}
			// HashMap iteration yields entries in no defined order, so the saved list's order is
			// unrelated to message times.
			messages = new ArrayList();
			for (String key : titleMap.keySet()) {
				HashMap<String, String> mess = new HashMap<String, String>();
				mess = titleMap.get(key);
				messages.add(mess);
			}
			// The list is saved to the title file and also passed to MyApplication.f().b, the same
			// pair of calls that ends each sync method when its fetch returned messages.
			FileOperation.saveMessageList(messages, titleFile);
			MyApplication.f().b(messages);
		}

	}

	/**
	 * Fetches the getYzMesgByNew list and merges it into the title list only; unlike
	 * syncNewestMessages it writes no chat files. The timer in onCreate calls it every 5 seconds.
	 */
	final void syncYzMessages() {
		SharedPreferences prefs = getSharedPreferences("info", MODE_PRIVATE); // who is signed in now (the service outlives a logout)
		userId = prefs.getString("userId", "");
		sessionId = prefs.getString("sessId", "");
		// sessionId and userId are passed to MyApplication.f().a before the fetch, as
		// syncNewestQunMessages also does.
		MyApplication.f().a(sessionId, userId);
		ArrayList mySendList = new ArrayList();
		mySendList = new ArrayList();
		mySendList  = MyMessage_XML
				.parseMessages(
						InformationService.this,
						"http://www.messaging.example:8999/Gt!getYzMesgByNew;jsessionid="
								+ sessionId);

		if (mySendList != null && mySendList.size() > 0) {
			// Sorts oldest first, so when several messages share a title key the newest is put
			// into titleMap last and its text and time stay in the entry.
			Collections.sort(mySendList, new Comparator<Mymessage_Bean>() {

				@Override
				public int compare(Mymessage_Bean lhs, Mymessage_Bean rhs) {
					int result = 0; // senddate is a date text: read as the messages screen reads it
					if (DateUtil.a(lhs.getTime()).getTime()
							- DateUtil.a(rhs.getTime()).getTime() > 0) {
						result = 1;
					} else if (DateUtil.a(lhs.getTime()).getTime()
							- DateUtil.a(rhs.getTime()).getTime() < 0) {
						result = -1;
					}
					return result;
				}

			});

			for (int i = 0; i < mySendList.size(); i++) {
				Mymessage_Bean bean = new Mymessage_Bean();
				bean = (Mymessage_Bean) mySendList.get(i);
				String mesgtype = bean.getNickname();
				if (mesgtype.equals("群消息")) {
				} else if (mesgtype.equals("点对点")) {
				} else if (mesgtype.equals("验证消息")) {
				}

			}
			// Same rebuild as in syncPublicMessages; the stored list is re-read on each run, so
			// the "count" values raised here carry over from earlier runs.
			Map<String, HashMap<String, String>> titleMap = new HashMap<String, HashMap<String, String>>();
			String titleFile = "" + userId + "mymessage";
			messages = new ArrayList();
			messages = loadMessages(titleFile);
			if (messages == null) {
				messages = new ArrayList();
			}
			for (int i = 0; i < messages.size(); i++) {
				if (((String) ((HashMap) messages.get(i)).get("mesgtype"))
						.equals("点对点")) {
					titleMap.put("geren"
							+ (String) ((HashMap) messages.get(i))
							.get("senderid"), (HashMap) messages
							.get(i));
				} else if (((String) ((HashMap) messages.get(i)).get("mesgtype"))
						.equals("群消息")) {
					titleMap.put("qun"
							+ (String) ((HashMap) messages.get(i)).get("qunid"),
							(HashMap) messages.get(i));
				} else if (((String) ((HashMap) messages.get(i)).get("mesgtype"))
						.equals("公众账号")) {
					titleMap.put("gz"
							+ (String) ((HashMap) messages.get(i))
							.get("senderid"), (HashMap) messages
							.get(i));
				} else if (((String) ((HashMap) messages.get(i)).get("mesgtype"))
						.equals("新闻消息")) {
					titleMap.put("xw", (HashMap) messages.get(i));
				} else if (((String) ((HashMap) messages.get(i)).get("mesgtype"))
						.equals("验证消息")) {
					titleMap.put("yzxx", (HashMap) messages.get(i));
				}
			}

			for (int i = 0; i < mySendList.size(); i++) {
				Mymessage_Bean bean = new Mymessage_Bean();
				bean = (Mymessage_Bean) mySendList.get(i);
				if (bean != null) {
					try {
						if (bean.getType() != null) {
							if (bean.getType().equals("image/jpeg")) {
								// Image and audio content is blanked in the bean itself so the
								// title entry's "mesread" holds empty text rather than the media
								// content.
								bean.setContent("");
							}
							if (bean.getType().equals("audio/x-mei-aac")) {
								bean.setContent("");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				String gz = "";
				int gzcount = 0;
				// The message kind comes from getNickname; the branches below pick the title key
				// and count from it.
				String mesgtype = bean.getNickname();
				if (mesgtype.equals("群消息")) {
					// Group messages key on getAvatar, which the entry also stores as "qunid", so
					// a reload rebuilds the same key: avatar "g9" gives "qung9".
					gz = "qun" + bean.getAvatar();
					if (titleMap.containsKey(gz)) {
						gzcount = Integer.parseInt((String) ((HashMap) titleMap
								.get(gz)).get("count")) + 1;
					} else {
						gzcount = 1;
					}
				} else if (mesgtype.equals("点对点")) {
					gz = "geren" + bean.getFromAccount();
					if (titleMap.containsKey(gz)) {
						gzcount = Integer.parseInt((String) ((HashMap) titleMap
								.get(gz)).get("count")) + 1;
					} else {
						gzcount = 1;
					}
				} else if (mesgtype.equals("验证消息")
						|| mesgtype.equals("群验证消息")) {
					// Both "验证消息" and "群验证消息" share the one "yzxx" entry; rewriting mesgtype to
					// "验证消息" lets the next rebuild recognise it, since the rebuild has no "群验证消息"
					// case.
					gz = "yzxx";
					mesgtype = "验证消息";
					if (titleMap.containsKey(gz)) {
						gzcount = Integer.parseInt((String) ((HashMap) titleMap
								.get(gz)).get("count")) + 1;
					} else {
						gzcount = 1;
					}
				} else {
					// Any other kind overwrites the single "xw" entry with count 0; unless that
					// kind is "新闻消息", the rebuild on the next run drops the entry.
					gz = "xw";
					gzcount = 0;
				}

				// Bean fields map onto the title entry as: thumb to "msgtitle", groupId to
				// "qunname", status to "messageid", fromAccount to "senderid", toAccount to
				// "sendername", time to "senddate", extra to "time", avatar to "qunid".
				HashMap<String, String> copyhashMessage = new HashMap<String, String>();

				copyhashMessage.put("msgtitle", bean.getThumb());
				copyhashMessage.put("qunname", bean.getGroupId());
				copyhashMessage.put("messageid", bean.getStatus() + "");
				copyhashMessage.put("senderid", bean.getFromAccount());
				copyhashMessage.put("sendername", bean.getToAccount());
				copyhashMessage.put("type", bean.getType());
				copyhashMessage.put("senddate", bean.getTime());
				copyhashMessage.put("time", bean.getExtra());
				copyhashMessage.put("count", gzcount + "");
				copyhashMessage.put("qunid", bean.getAvatar());
				copyhashMessage.put("mesgtype", mesgtype);
				copyhashMessage.put("mesread", bean.getContent());
				// put replaces the entry under the key, so one conversation keeps a single entry
				// carrying its latest message and the running count.
				titleMap.put(gz, copyhashMessage);
			}
			messages = new ArrayList();
			for (String key : titleMap.keySet()) {
				HashMap<String, String> mess = new HashMap<String, String>();
				mess = titleMap.get(key);
				messages.add(mess);
			}
			FileOperation.saveMessageList(messages, titleFile);
			MyApplication.f().b(messages);
		}
	}

	/**
	 * Fetches the getNewestDdMesg list for userId, appends group and person-to-person messages to
	 * their chat files, stores the whole batch through MyMessageDAO, and then updates the title
	 * list. getTime must parse as a long for the sort.
	 */
	final void syncNewestMessages() throws IOException {
		ArrayList mySendList = new ArrayList();
		mySendList = new ArrayList();
		mySendList = MyMessage_XML
				.parseMessages(
						InformationService.this,
						"http://www.messaging.example:8999/Gt!getNewestDdMesg;jsessionid="
								+sessionId+ "?uid="
								+userId);
		if (mySendList != null && mySendList.size() > 0) {
			// Ascending by getTime read as a long, so each chat file receives its messages in time
			// order and each title entry ends on the newest.
			Collections.sort(mySendList, new Comparator<Mymessage_Bean>() {

				@Override
				public int compare(Mymessage_Bean lhs, Mymessage_Bean rhs) {
					int result = 0;
					if (Long.valueOf(lhs.getTime())
							- Long.valueOf(rhs.getTime()) > 0) {
						result = 1;
					} else if (Long.valueOf(lhs.getTime())
							- Long.valueOf(rhs.getTime()) < 0) {
						result = -1;
					}
					return result;
				}

			});
			for (int i = 0; i < mySendList.size(); i++) {
				Mymessage_Bean impostmessageBean = new Mymessage_Bean();
				impostmessageBean = (Mymessage_Bean) mySendList.get(i);
				String mesgtype = impostmessageBean.getNickname();
				// The group chat file is userId plus avatar and the image name is avatar plus time
				// plus ".jpg"; both are checked as single file names first, and a failing message
				// is skipped here but still reaches the DAO and the title list. User "u1", group
				// "g9" and time "123" give "u1g9" and "g9123.jpg".
				if (mesgtype.equals("群消息")
						&& isPlainFileName("" + userId + impostmessageBean.getAvatar())
						&& isPlainFileName(impostmessageBean.getAvatar()
								+ impostmessageBean.getTime() + ".jpg")) {
					qunMessages = new ArrayList();
					qunMessages = FileOperation.loadGroupChatting((""
							+userId)
							+ impostmessageBean.getAvatar());
					if (qunMessages == null) {
						qunMessages = new ArrayList();
					}
					Map<String, String> map = new HashMap<String, String>();
					map.put("name", impostmessageBean.getToAccount());

					// Image content is decoded from base64 and saved under "qun/", and the chat
					// entry keeps the file name without ".jpg", e.g. "g9123". This has to run
					// before the title loop below empties image content.
					if (impostmessageBean.getType().equals("image/jpeg")) {
						Bitmap bitmap = Conn
								.decodeBase64ToBitmap(impostmessageBean
										.getContent());
						Conn.saveBitmap(
								bitmap,
								impostmessageBean.getAvatar()
										+ impostmessageBean.getTime()
										+ ".jpg", "qun/");

						map.put("Message",
								impostmessageBean.getAvatar()
										+ impostmessageBean.getTime());
					} else {
						map.put("Message", impostmessageBean.getContent());
					}

					map.put("Date", impostmessageBean.getTime());
					map.put("Senderid", impostmessageBean.getFromAccount());
					map.put("Type", impostmessageBean.getType());
					map.put("Time", impostmessageBean.getExtra());
					map.put("Sign", "Y");
					map.put("messageid", impostmessageBean.getStatus() + "");
					qunMessages.add(map);
					FileOperation.saveGroupChatting(qunMessages, (""
							+userId)
							+ impostmessageBean.getAvatar());
				} else if (mesgtype.equals("点对点")
						&& isPlainFileName("" + userId + "_" + impostmessageBean.getFromAccount())
						&& isPlainFileName(impostmessageBean.getFromAccount()
								+ impostmessageBean.getTime() + ".jpg")) {
					personalMessages = new ArrayList();
					personalMessages = FileOperation.loadChatList((""
							+userId + "_")
							+ impostmessageBean.getFromAccount());
					if (personalMessages == null) {
						personalMessages = new ArrayList();
					}
					Map<String, String> map = new HashMap<String, String>();
					map.put("name", impostmessageBean.getToAccount());

					if (impostmessageBean.getType().equals("image/jpeg")) {
						Bitmap bitmap = Conn
								.decodeBase64ToBitmap(impostmessageBean
										.getContent());
						Conn.saveBitmap(
								bitmap,
								impostmessageBean.getFromAccount()
										+ impostmessageBean.getTime()
										+ ".jpg", "geren/");
						map.put("Message",
								impostmessageBean.getFromAccount()
										+ impostmessageBean.getTime());
					} else {
						map.put("Message", impostmessageBean.getContent());
					}
					map.put("Date", impostmessageBean.getTime());
					map.put("Senderid", impostmessageBean.getFromAccount());
					map.put("Type", impostmessageBean.getType());
					map.put("Time", impostmessageBean.getExtra());
					map.put("Sign", "Y");
					// File details come from groupName, memo and replyTo; "Filepath" starts as
					// "n".
					map.put("Filename", impostmessageBean.getGroupName());
					map.put("Filesize", impostmessageBean.getMemo());
					map.put("Fileid", impostmessageBean.getReplyTo());
					map.put("Filepath", "n");
					map.put("messageid", impostmessageBean.getStatus() + "");
					personalMessages.add(map);
					FileOperation.saveChatList(personalMessages,
							(""+ userId + "_")
									+ impostmessageBean.getFromAccount());
				} else if (mesgtype.equals("验证消息")) {
				}
			}
			// The DAO receives the full sorted batch, including messages skipped by the name
			// checks, before the loop below empties image and audio content.
			MyMessageDAO myDao = new MyMessageDAO(
					InformationService.this);
			myDao.saveMessages(mySendList, userId);
			Map<String, HashMap<String, String>> titleMap = new HashMap<String, HashMap<String, String>>();
			String titleFile = "" + userId + "mymessage";
			messages = new ArrayList();
			messages = loadMessages(titleFile);
			if (messages == null) {
				messages = new ArrayList();
			}
			for (int i = 0; i < messages.size(); i++) {
				if (((String) ((HashMap) messages.get(i)).get("mesgtype"))
						.equals("点对点")) {
					titleMap.put("geren"
							+ (String) ((HashMap) messages.get(i))
							.get("senderid"), (HashMap) messages
							.get(i));
				} else if (((String) ((HashMap) messages.get(i)).get("mesgtype"))
						.equals("群消息")) {
					titleMap.put("qun"
							+ (String) ((HashMap) messages.get(i)).get("qunid"),
							(HashMap) messages.get(i));
				} else if (((String) ((HashMap) messages.get(i)).get("mesgtype"))
						.equals("公众账号")) {
					titleMap.put("gz"
							+ (String) ((HashMap) messages.get(i))
							.get("senderid"), (HashMap) messages
							.get(i));
				} else if (((String) ((HashMap) messages.get(i)).get("mesgtype"))
						.equals("新闻消息")) {
					titleMap.put("xw", (HashMap) messages.get(i));
				} else if (((String) ((HashMap) messages.get(i)).get("mesgtype"))
						.equals("验证消息")) {
					titleMap.put("yzxx", (HashMap) messages.get(i));
				}
			}

			for (int i = 0; i < mySendList.size(); i++) {
				Mymessage_Bean nearlist = new Mymessage_Bean();
				nearlist = (Mymessage_Bean) mySendList.get(i);
				// A null type makes equals throw; the empty catch skips the blanking and the
				// message is still added to the title list.
				try {
					if (nearlist.getType().equals("image/jpeg")) {
						nearlist.setContent("");
					}
					if (nearlist.getType().equals("audio/x-mei-aac")) {
						nearlist.setContent("");
					}
				} catch (Exception e) {

				}

				String gz = "";
				int gzcount = 0;
				String mesgtype = nearlist.getNickname();
				if (mesgtype.equals("群消息")) {
					gz = "qun" + nearlist.getAvatar();
					if (titleMap.containsKey(gz)) {
						gzcount = Integer.parseInt((String) ((HashMap) titleMap
								.get(gz)).get("count")) + 1;
					} else {
						gzcount = 1;
					}
				} else if (mesgtype.equals("点对点")) {
					gz = "geren" + nearlist.getFromAccount();
					if (titleMap.containsKey(gz)) {
						gzcount = Integer.parseInt((String) ((HashMap) titleMap
								.get(gz)).get("count")) + 1;
					} else {
						gzcount = 1;
					}
				} else if (mesgtype.equals("验证消息")
						|| mesgtype.equals("群验证消息")) {
					gz = "yzxx";
					mesgtype = "验证消息";
					if (titleMap.containsKey(gz)) {
						gzcount = Integer.parseInt((String) ((HashMap) titleMap
								.get(gz)).get("count")) + 1;
					} else {
						gzcount = 1;
					}
				} else {
					gz = "xw";
					gzcount = 0;
				}

				HashMap<String, String> copyhashMessage = new HashMap<String, String>();

				copyhashMessage.put("msgtitle", nearlist.getThumb());
				copyhashMessage.put("qunname", nearlist.getGroupId());
				copyhashMessage.put("messageid", nearlist.getStatus() + "");
				copyhashMessage.put("senderid", nearlist.getFromAccount());
				copyhashMessage.put("sendername", nearlist.getToAccount());
				copyhashMessage.put("type", nearlist.getType());
				copyhashMessage.put("senddate", nearlist.getTime());
				copyhashMessage.put("time", nearlist.getExtra());
				copyhashMessage.put("count", gzcount + "");
				copyhashMessage.put("qunid", nearlist.getAvatar());
				copyhashMessage.put("mesgtype", mesgtype);
				copyhashMessage.put("mesread", nearlist.getContent());
				titleMap.put(gz, copyhashMessage);
			}
			messages = new ArrayList();
			for (String key : titleMap.keySet()) {
				HashMap<String, String> mess = new HashMap<String, String>();
				mess = titleMap.get(key);
				messages.add(mess);
			}
			FileOperation.saveMessageList(messages, titleFile);
			MyApplication.f().b(messages);
		}
	}

	/**
	 * Same steps as syncNewestMessages with the getNewestQunMesg request, except that it first
	 * passes sessionId and userId to MyApplication.f().a and does not store the batch through
	 * MyMessageDAO. It uses the session and user held in the fields, last refreshed by onCreate or
	 * syncYzMessages.
	 */
	final void syncNewestQunMessages() throws IOException {
		MyApplication.f().a(sessionId, userId);
		ArrayList mySendList = new ArrayList();
		mySendList = new ArrayList();
		mySendList = MyMessage_XML
				.parseMessages(
						InformationService.this,
						"http://www.messaging.example:8999/Gt!getNewestQunMesg;jsessionid="
								+ sessionId
								+ "?uid="
								+ userId);

		if (mySendList != null && mySendList.size() > 0) {
			Collections.sort(mySendList, new Comparator<Mymessage_Bean>() {

				@Override
				public int compare(Mymessage_Bean lhs, Mymessage_Bean rhs) {
					int result = 0;
					if (Long.valueOf(lhs.getTime())
							- Long.valueOf(rhs.getTime()) > 0) {
						result = 1;
					} else if (Long.valueOf(lhs.getTime())
							- Long.valueOf(rhs.getTime()) < 0) {
						result = -1;
					}
					return result;
				}

			});
			// Same per-chat file writes and file-name checks as in syncNewestMessages.
			for (int i = 0; i < mySendList.size(); i++) {
				Mymessage_Bean impostmessageBean = new Mymessage_Bean();
				impostmessageBean = (Mymessage_Bean) mySendList.get(i);
				String mesgtype = impostmessageBean.getNickname();
				if (mesgtype.equals("群消息")
						&& isPlainFileName("" + userId + impostmessageBean.getAvatar())
						&& isPlainFileName(impostmessageBean.getAvatar()
								+ impostmessageBean.getTime() + ".jpg")) {
					qunMessages = new ArrayList();
					qunMessages = FileOperation.loadGroupChatting((""
							+ userId)
							+ impostmessageBean.getAvatar());
					if (qunMessages == null) {
						qunMessages = new ArrayList();
					}
					Map<String, String> map = new HashMap<String, String>();
					map.put("name", impostmessageBean.getToAccount());

					if (impostmessageBean.getType().equals("image/jpeg")) {
						Bitmap bitmap = Conn
								.decodeBase64ToBitmap(impostmessageBean
										.getContent());
						Conn.saveBitmap(
								bitmap,
								impostmessageBean.getAvatar()
										+ impostmessageBean.getTime()
										+ ".jpg", "qun/");

						map.put("Message",
								impostmessageBean.getAvatar()
										+ impostmessageBean.getTime());
					} else {
						map.put("Message", impostmessageBean.getContent());
					}

					map.put("Date", impostmessageBean.getTime());
					map.put("Senderid", impostmessageBean.getFromAccount());
					map.put("Type", impostmessageBean.getType());
					map.put("Time", impostmessageBean.getExtra());
					map.put("Sign", "Y");
					map.put("messageid", impostmessageBean.getStatus() + "");
					qunMessages.add(map);
					FileOperation.saveGroupChatting(qunMessages, (""
							+ userId)
							+ impostmessageBean.getAvatar());
				} else if (mesgtype.equals("点对点")
						&& isPlainFileName("" + userId + "_" + impostmessageBean.getFromAccount())
						&& isPlainFileName(impostmessageBean.getFromAccount()
								+ impostmessageBean.getTime() + ".jpg")) {
					personalMessages = new ArrayList();
					personalMessages = FileOperation.loadChatList((""
							+ userId
							+ "_")
							+ impostmessageBean.getFromAccount());
					if (personalMessages == null) {
						personalMessages = new ArrayList();
					}
					Map<String, String> map = new HashMap<String, String>();
					map.put("name", impostmessageBean.getToAccount());

					if (impostmessageBean.getType().equals("image/jpeg")) {
						Bitmap bitmap = Conn
								.decodeBase64ToBitmap(impostmessageBean
										.getContent());
						Conn.saveBitmap(
								bitmap,
								impostmessageBean.getFromAccount()
										+ impostmessageBean.getTime()
										+ ".jpg", "geren/");
						map.put("Message",
								impostmessageBean.getFromAccount()
										+ impostmessageBean.getTime());
					} else {
						map.put("Message", impostmessageBean.getContent());
					}
					map.put("Date", impostmessageBean.getTime());
					map.put("Senderid", impostmessageBean.getFromAccount());
					map.put("Type", impostmessageBean.getType());
					map.put("Time", impostmessageBean.getExtra());
					map.put("Sign", "Y");
					map.put("Filename", impostmessageBean.getGroupName());
					map.put("Filesize", impostmessageBean.getMemo());
					map.put("Fileid", impostmessageBean.getReplyTo());
					map.put("Filepath", "n");
					map.put("messageid", impostmessageBean.getStatus() + "");
					personalMessages.add(map);
					FileOperation.saveChatList(personalMessages,
							(""+ userId + "_")
									+ impostmessageBean.getFromAccount());
				} else if (mesgtype.equals("验证消息")) {
				}
			}
			Map<String, HashMap<String, String>> titleMap = new HashMap<String, HashMap<String, String>>();
			// Same title file as the other syncs; userId + "mymessage" equals "" + userId +
			// "mymessage" for any userId.
			String titleFile = userId + "mymessage";
			messages = new ArrayList();
			messages = loadMessages(titleFile);
			if (messages == null) {
				messages = new ArrayList();
			}
			for (int i = 0; i < messages.size(); i++) {
				if (((String) ((HashMap) messages.get(i)).get("mesgtype"))
						.equals("点对点")) {
					titleMap.put("geren"
							+ (String) ((HashMap) messages.get(i))
							.get("senderid"), (HashMap) messages
							.get(i));
				} else if (((String) ((HashMap) messages.get(i)).get("mesgtype"))
						.equals("群消息")) {
					titleMap.put("qun"
							+ (String) ((HashMap) messages.get(i)).get("qunid"),
							(HashMap) messages.get(i));
				} else if (((String) ((HashMap) messages.get(i)).get("mesgtype"))
						.equals("公众账号")) {
					titleMap.put("gz"
							+ (String) ((HashMap) messages.get(i))
							.get("senderid"), (HashMap) messages
							.get(i));
				} else if (((String) ((HashMap) messages.get(i)).get("mesgtype"))
						.equals("新闻消息")) {
					titleMap.put("xw", (HashMap) messages.get(i));
				} else if (((String) ((HashMap) messages.get(i)).get("mesgtype"))
						.equals("验证消息")) {
					titleMap.put("yzxx", (HashMap) messages.get(i));
				}
			}

			// Same title merge as in syncNewestMessages, run after the chat files so image content
			// is blanked only once it has been saved.
			for (int i = 0; i < mySendList.size(); i++) {
				Mymessage_Bean nearlist = new Mymessage_Bean();
				nearlist = (Mymessage_Bean) mySendList.get(i);
				try {
					if (nearlist.getType().equals("image/jpeg")) {
						nearlist.setContent("");
					}
					if (nearlist.getType().equals("audio/x-mei-aac")) {
						nearlist.setContent("");
					}
				} catch (Exception e) {

				}

				String gz = "";
				int gzcount = 0;
				String mesgtype = nearlist.getNickname();
				if (mesgtype.equals("群消息")) {
					gz = "qun" + nearlist.getAvatar();
					if (titleMap.containsKey(gz)) {
						gzcount = Integer.parseInt((String) ((HashMap) titleMap
								.get(gz)).get("count")) + 1;
					} else {
						gzcount = 1;
					}
				} else if (mesgtype.equals("点对点")) {
					gz = "geren" + nearlist.getFromAccount();
					if (titleMap.containsKey(gz)) {
						gzcount = Integer.parseInt((String) ((HashMap) titleMap
								.get(gz)).get("count")) + 1;
					} else {
						gzcount = 1;
					}
				} else if (mesgtype.equals("验证消息")
						|| mesgtype.equals("群验证消息")) {
					gz = "yzxx";
					mesgtype = "验证消息";
					if (titleMap.containsKey(gz)) {
						gzcount = Integer.parseInt((String) ((HashMap) titleMap
								.get(gz)).get("count")) + 1;
					} else {
						gzcount = 1;
					}
				} else {
					gz = "xw";
					gzcount = 0;
				}

				HashMap<String, String> copyhashMessage = new HashMap<String, String>();

				copyhashMessage.put("msgtitle", nearlist.getThumb());
				copyhashMessage.put("qunname", nearlist.getGroupId());
				copyhashMessage.put("messageid", nearlist.getStatus() + "");
				copyhashMessage.put("senderid", nearlist.getFromAccount());
				copyhashMessage.put("sendername", nearlist.getToAccount());
				copyhashMessage.put("type", nearlist.getType());
				copyhashMessage.put("senddate", nearlist.getTime());
				copyhashMessage.put("time", nearlist.getExtra());
				copyhashMessage.put("count", gzcount + "");
				copyhashMessage.put("qunid", nearlist.getAvatar());
				copyhashMessage.put("mesgtype", mesgtype);
				copyhashMessage.put("mesread", nearlist.getContent());
				titleMap.put(gz, copyhashMessage);
			}
			messages = new ArrayList();
			for (String key : titleMap.keySet()) {
				HashMap<String, String> mess = new HashMap<String, String>();
				mess = titleMap.get(key);
				messages.add(mess);
			}
			FileOperation.saveMessageList(messages, titleFile);
			MyApplication.f().b(messages);
		}
	}

	/**
	 * Registered for connectivity changes in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
		}
	};

	/**
	 * Prefers the list returned by MyApplication.f().d(); only when that is null is titleFile
	 * read, and the list read is then passed to MyApplication.f().b. An exception is logged and
	 * whatever was assigned so far, possibly null, is returned, which is why every caller falls
	 * back to an empty list.
	 */
	private ArrayList loadMessages(String titleFile) {
		ArrayList messages = null;
		try {
			messages = MyApplication.f().d();
			if (messages == null) {
				messages = FileOperation.loadMessageList(titleFile);
				MyApplication.f().b(messages);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messages;
	}
}
