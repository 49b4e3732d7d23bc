package com.zenvito.Http;

/**
 * Addresses of the older version's list requests; callers add ";jsessionid=" and the query. The
 * letter names are the names obfuscated callers use.
 */
public class MYURL {
	public static final String friendListUrl = "http://www.server.example:8999/Gp!getFriendListOfGroup";
	public static final String FRIEND_LIST_URL = friendListUrl;
	public static final String b = friendListUrl;

	public static final String groupListUrl = "http://www.server.example:8999/Gp!getAllGroupList";
	public static final String FRIEND_GROUP_URL = groupListUrl;
	/** The groups (群) the user (yhid) is in, against which the messages list checks the group messages. */
	public static final String a = "http://www.server.example:8999/Qun!getUserQunList";

	public static final String meetingListUrl = "http://www.meeting-server.example:8999/mt!getMeetingListByUser";

	/** Answers a status of -1 when the session has ended. */
	public static final String checkLoginUrl = "http://www.server.example:8999/UseMed!checkLogin";
}
