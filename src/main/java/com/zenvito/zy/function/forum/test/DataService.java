package com.zenvito.zy.function.forum.test;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.zenvito.utils.Utils;
import com.zenvito.zy.function.meeting.test.MeetingBean;
import com.zenvito.zy.function.meeting.test.MeetingIdBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataService {
	private static ExecutorService executor = Executors.newCachedThreadPool();
	
	public static String sendPost(Context context,String title,String content,String idList,String phone){
		SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        String sessId = sp.getString("sessId", "");
        final String url = "http://www.backend.example:8999/fmpost!sendPosthtml;jsessionid="+sessId; 
        Map<String, String> params = new HashMap<String, String>();
        params.put("title", title);
		params.put("content", content);
		params.put("flag", idList);
		params.put("nickname", phone);
		String strResult = HttpUtil.postForm(url, params);
		String sendResult = "";
		if(!TextUtils.isEmpty(strResult)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(strResult);
				String result = jsonObject.getString("content");
				String status = jsonObject.getString("status");
				if(status.equals("0")){
					if(result.equals("Success")){
						sendResult = "Success";
					}
				}else if(status.equals("-1")){
					if(result.equals("发帖失败")){
						sendResult = "发帖失败";
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		lastResult = sendResult;
		return sendResult;
	}
	
	
	/** 
     * 获取会议id列表，并保存最大会议id和会议数量
     * @param context 上下文对象
     * @return 会议id列表，失败时返回null
     */  
    public static List getMeetingIds(Context context){  
    	SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        String sessId = sp.getString("sessId", "");
        String userId = sp.getString("userId", "");
        final String url = "http://www.backend.example:8999/met!getMeetingIdList;jsessionid="+sessId; 
        List meetingIdlist = null;
        try{
        	String strResult = HttpUtil.postForString(url);
			if(!TextUtils.isEmpty(strResult)){
				JSONObject jsonObject;
				jsonObject = new JSONObject(strResult);
				String status = jsonObject.getString("status");
				if(status.equals("0")){
					meetingIdlist = new ArrayList();
					JSONArray jsonArray = jsonObject.getJSONArray("content");
					for (int i = 0; i < jsonArray.length(); i++) {
						try {
							meetingIdlist.add(JsonParser.parseMeetingIdBean(jsonArray.getJSONObject(i)));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}else{
					return null;
				}
			}
			
	        
			//得到maxId，并将其保存于sp之中  
			saveMaxMeetingId(meetingIdlist, context, userId);
	        return meetingIdlist;
        }catch(Exception e){
        	e.printStackTrace();
        	Log.d("test", e.getMessage()+" 获取id错误");
        	return meetingIdlist;
        }
    }
    
    /** 
     * 保存会议id列表中的最大id和会议数量
     * @param idList 会议id列表
     * @param context 上下文对象
     * @param userId 用户id
     */  
    public static void saveMaxMeetingId(List idList,Context context,String userId){  
    	if(idList!=null){
        	int maxId = 0;
        	for(int i=0;i<idList.size();i++){
        		MeetingIdBean o1 = (MeetingIdBean) idList.get(i);
        		maxId = Utils.max(maxId, o1.getMeetingId());
        	}
        	//保存maxId和会议数量
			SharedPreferences sp_max = context.getSharedPreferences("max_meeting",
					Context.MODE_PRIVATE);  
	        SharedPreferences.Editor editor = sp_max.edit();  
	        editor.putInt("max_meeting_id_"+userId, maxId);
	        editor.putInt("meeting_count_"+userId, idList.size());
	        editor.commit();
        }
    }  
    
    /**   
     *    
     * @param   id 要查看的会议id 
     * @return  会议详情（没有则返回null） 
     */  
    public static MeetingBean getMeetingInfo(Context context,int id){
    	
    	SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        String sessId = sp.getString("sessId", "");
    	final String url = "http://www.backend.example:8999/met!getMeetingInfoById;jsessionid="+sessId; 
    	Map<String, String> params = new HashMap<String, String>();
		params.put("meetingid", id+"");
		MeetingBean meetingBean = null;
		try{
			String strResult = HttpUtil.postForm(url, params);
			if(!TextUtils.isEmpty(strResult)){
				JSONObject jsonObject;
				
				try {
					jsonObject = new JSONObject(strResult);
					String status = jsonObject.getString("status");
					if(status.equals("0")){
						JSONObject jsonArray =jsonObject.getJSONObject("content");
						meetingBean =  JsonParser.parseMeetingBean(jsonArray);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					meetingBean = new MeetingBean();
					meetingBean.setPageNumber(0);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return meetingBean;
    }  
	
    /** 
     * 返回满足筛选条件的会议id列表
     * @param creditFlag,kind,province,city,startime 
     * @return 会议id列表
     */  
    public static List screenMeetings(Context context,String creditflag,String kind,String province,String city,String startime ){
    	SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        String sessId = sp.getString("sessId", "");
    	final String url = "http://www.backend.example:8999/met!getScreeningMeeting;jsessionid="+sessId; 
    	List medlist = new ArrayList();
    	Map<String, String> params = new HashMap<String, String>();
    	if(!"".equals(creditflag))params.put("creditflag", creditflag);
    	if(!"".equals(kind))params.put("kind", kind);
    	if(!"".equals(province))params.put("province", province);
    	if(!"".equals(city))params.put("city", city);
    	if(!"".equals(startime))params.put("startime", startime);
		try{
			String strResult = HttpUtil.postForm(url, params);
			if(!TextUtils.isEmpty(strResult)){
				JSONObject jsonObject;
				jsonObject = new JSONObject(strResult);
				String status = jsonObject.getString("status");
				if(status.equals("0")){
					JSONArray jsonArray =jsonObject.getJSONArray("content");
					for (int i = 0; i < jsonArray.length(); i++) {
						try {
							medlist.add(JsonParser.parseMeetingIdBean(jsonArray.getJSONObject(i)));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			Log.d("test", e.getMessage()+" 获取id错误");
		}
		return medlist;  
    }
    /** 
     * 获取查询的会议地点或标题
     * @param 上下文对象 
     * @param 查询内容 
     * @param 当前页数,0开始 
     * @return 会议列表 
     */  
    public static List searchMeetings(Context context,String where,String key,int currentPage){  
    	SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        String sessId = sp.getString("sessId", "");
        final String url = "http://www.backend.example:8999/met!getMeetingListBySerach;jsessionid="+sessId;   
        Map<String, String> params = new HashMap<String, String>();
        List meetlist = new ArrayList();
        params.put(where, key);
        params.put("currentPage", currentPage+"");
        String strResult = HttpUtil.postForm(url, params);
        if(!TextUtils.isEmpty(strResult)){
        	JSONObject jsonObject = null;
        	try {
        		jsonObject = new JSONObject(strResult);
        		String status = jsonObject.getString("status");
        		if(status.equals("0")){
        			String result = jsonObject.getString("content");
        			JSONArray jsonArray = new JSONArray(result);
        			meetlist = JsonParser.parseMeetingList(jsonArray);
        		}
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
        	return meetlist;
        }
		return meetlist;
    }  
    
    
//*************帖子部分******************//**********************************************************************
	
    public static void deletePostDiscuss(Context context,int postId,int discussId) {
        executor.execute(new DeleteDiscussTask(context, postId, discussId));
        
    } 
    // 最近一次发帖或删除操作的结果
    static String lastResult = "";  
    public static void likePost(Context context,String dzFlag,String postId) {  
		executor.execute(new LikePostTask(context, postId, dzFlag));
    	
    }
    public static void collectPost(Context context,String scFlag, String postId) {
    	
    	executor.execute(new CollectPostTask(context, postId, scFlag));
    	
    }  
    public static List searchPosts(Context context,String searchword,int page){  
    	SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        String sessId = sp.getString("sessId", "");
        final String url = "http://www.backend.example:8999/fmpost!getSearchPost;jsessionid="+sessId;  
        List forumPostList = new ArrayList();
        Map<String, String> params = new HashMap<String, String>();
        params.put("searchwords", searchword);
        params.put("currentPage", page+"");
        String strResult = HttpUtil.postForm(url, params);
        if(!TextUtils.isEmpty(strResult)){
        	JSONObject jsonObject;
        	try {
        		jsonObject = new JSONObject(strResult);
        		String result = jsonObject.getString("content");
        		String status = jsonObject.getString("status");
        		if(status.equals("0")){
        			JSONArray jsonArray = new JSONArray(result);
        			forumPostList = JsonParser.parseSearchPosts(jsonArray);
        		}
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
        }
		return forumPostList;
    } 
    public static List findMyPosts(Context context,String userId,int currentPage){  
    	SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        String sessId = sp.getString("sessId", "");
        final String url = "http://www.backend.example:8999/fmpost!findMyPostList;jsessionid="+sessId;  
        Map<String, String> params = new HashMap<String, String>();
        params.put("docuserId", userId+"");
        params.put("currentPage", currentPage+"");
        String strResult = HttpUtil.postForm(url, params);
        if(!TextUtils.isEmpty(strResult)){
        	JSONObject jsonObject;
        	List idList = null;
        	try {
        		jsonObject = new JSONObject(strResult);
        		String status = jsonObject.getString("status");
        		if(status.equals("0")){
        			idList = new ArrayList();
        			JSONArray jsonArray =jsonObject.getJSONArray("content");
        			for (int i = 0; i < jsonArray.length(); i++) {
        				idList.add(jsonArray.getJSONObject(i).getInt("postId"));
					}
        			return  idList;
        		}
        	} catch (JSONException e) {
        		e.printStackTrace();
        		return idList;
        	}
        	return null;
        }
		return null;
    }   
    public static String deleteMyPost(Context context,int postId){  
    	SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        String sessId = sp.getString("sessId", "");
        final String url = "http://www.backend.example:8999/fmpost!deleteMyPost;jsessionid="+sessId;  
        Map<String, String> params = new HashMap<String, String>();
        params.put("postId", postId+"");
        String strResult = HttpUtil.postForm(url, params);
        if(!TextUtils.isEmpty(strResult)){
        	JSONObject jsonObject;
        	try {
        		jsonObject = new JSONObject(strResult);
        		String result = jsonObject.getString("content");
				String status = jsonObject.getString("status");
				if(status.equals("0")){
					if(result.equals("Success")){
						lastResult = "Success";
					}
				}else if(status.equals("-1")){
					if(result.equals("没有登录，请先登录")){
						lastResult = "没有登录，请先登录";
					}else if(result.equals("postId不能为空")){
						lastResult = "postId不能为空";
					}else if(result.equals("删除失败")){
						lastResult = "删除失败";
					}
				}
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
        }
		return lastResult;
    }  
    public static UserInfoBean getUserInfo(Context context,String userId){
        UserInfoBean user = null;
    	SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        String sessId = sp.getString("sessId", "");
    	final String url = "http://www.backend.example:8999/fmuser!getUserInfo;jsessionid="+sessId; 
    	Map<String, String> params = new HashMap<String, String>();
		params.put("docuserId", userId);
		String strResult = HttpUtil.postForm(url, params);
        if(!TextUtils.isEmpty(strResult)){
        	JSONObject jsonObject;
        	try {
        		jsonObject = new JSONObject(strResult);
        		String result = jsonObject.getString("content");
				String status = jsonObject.getString("status");
				if(status.equals("0")){
					user = new UserInfoBean();
					user = JsonParser.parseUserInfo(result);
				}
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
        }
		return user;
    }
    
    public static ForumPostBean getPostContent(Context context,int id){
    	ForumPostBean postBean = null;
        
    	SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        String sessId = sp.getString("sessId", "");
    	final String url = "http://www.backend.example:8999/fmpost!getPostContent;jsessionid="+sessId; 
    	Map<String, String> params = new HashMap<String, String>();
		params.put("postId", id+"");
		String strResult = HttpUtil.postForm(url, params);
        if(!TextUtils.isEmpty(strResult)){
        	JSONObject jsonObject;
        	try {
        		jsonObject = new JSONObject(strResult);
        		String result = jsonObject.getString("content");
				String status = jsonObject.getString("status");
				if(status.equals("0")){
					postBean = JsonParser.parsePostBean(result);
				}
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
        }
		return postBean;
    }
    public static String getPostContentRaw(Context context,int id){
    	SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        String sessId = sp.getString("sessId", "");
    	final String url = "http://www.backend.example:8999/fmpost!getPostContentX;jsessionid="+sessId; 
    	Map<String, String> params = new HashMap<String, String>();
		params.put("postId", id+"");
		String strResult = HttpUtil.postForm(url, params);
		return strResult;
    }
    
    public static List getForumPostIds(Context context,String time,String type){
		SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        String sessId = sp.getString("sessId", "");
        final String url = "http://www.backend.example:8999/fmpost!getForumPostIdList;jsessionid="+sessId;  
        Map<String, String> params = new HashMap<String, String>();
        List list = new ArrayList();
        params.put("postType", type);
        params.put("latesttime", time);
        String strResult = HttpUtil.postForm(url, params);
        if(!TextUtils.isEmpty(strResult)){
        	JSONObject jsonObject;
        	try {
        		jsonObject = new JSONObject(strResult);
        		String status = jsonObject.getString("status");
        		if(status.equals("0")){
        			JSONArray jsonArray = jsonObject.getJSONArray("content");
        			for(int i = 0;i<jsonArray.length();i++){
        				list.add(jsonArray.getJSONObject(i).getInt("postId"));
        			}	
        		}
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
        	return list;
        }
		return list;
    }
    //评论部分
    //获取相关评论
    public static List getPostDiscusses(Context context,String id){  
    	List discusslist = new ArrayList();
        SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        String sessId = sp.getString("sessId", "");
        final String url = "http://www.backend.example:8999/fmpost!getPostsDiscussList;jsessionid="+sessId;  
        Map<String, String> params = new HashMap<String, String>();
        params.put("postId", id+"");
        params.put("currentPage", 0+"");
        String strResult = HttpUtil.postForm(url, params);
        if(!TextUtils.isEmpty(strResult)){
        	JSONObject jsonObject;
        	try {
        		jsonObject = new JSONObject(strResult);
        		String status = jsonObject.getString("status");
        		if(status.equals("0")){
        			String result = jsonObject.getString("content");
        			JSONArray jsonArray = new JSONArray(result);
        			for (int i = 0; i < jsonArray.length(); i++) {
        				new PostDiscussBean();
        				PostDiscussBean iPostDiscussBean =  JsonParser.parseDiscussBean((JSONObject)jsonArray.get(i));
        				if(iPostDiscussBean.getDiscussId()!=0){
        					discusslist.add(iPostDiscussBean);
        				}
					}
        		}
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
        	return discusslist;
        }
		return discusslist;
    } 
    public static List getPostDiscussPage(Context context,String id,int page){  
    	List discusslist = new ArrayList();
        SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        String sessId = sp.getString("sessId", "");
        final String url = "http://www.backend.example:8999/fmpost!getPostsDiscussList;jsessionid="+sessId;  
        Map<String, String> params = new HashMap<String, String>();
        params.put("postId", id+"");
        params.put("currentPage", page+"");
        String strResult = HttpUtil.postForm(url, params);
        if(!TextUtils.isEmpty(strResult)){
        	JSONObject jsonObject;
        	try {
        		jsonObject = new JSONObject(strResult);
        		String status = jsonObject.getString("status");
        		if(status.equals("0")){
        			String result = jsonObject.getString("content");
        			JSONArray jsonArray = new JSONArray(result);
        			for (int i = 0; i < jsonArray.length(); i++) {
        				new PostDiscussBean();
        				PostDiscussBean iPostDiscussBean =  JsonParser.parseDiscussBean((JSONObject)jsonArray.get(i));
        				if(iPostDiscussBean.getDiscussId()!=0){
        					discusslist.add(iPostDiscussBean);
        				}
					}
        		}
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
        	return discusslist;
        }
		return discusslist;
    } 
    public static List getPostList(Context context,int currentPage){  
    	SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        String sessId = sp.getString("sessId", "");
        final String url = "http://www.backend.example:8999/fmpost!getPostListByPl;jsessionid="+sessId; 
        List  PostList = new ArrayList();
        Map<String, String> params = new HashMap<String, String>();
        params.put("currentPage", currentPage+"");
        String strResult = HttpUtil.postForm(url, params);
        if(!TextUtils.isEmpty(strResult)){
        	JSONObject jsonObject;
        	try {
        		jsonObject = new JSONObject(strResult);
        		String status = jsonObject.getString("status");
        		if(status.equals("0")){
        			String result = jsonObject.getString("content");
        			JSONArray jsonArray = new JSONArray(result);
        			PostList =  JsonParser.parseMyDiscussedPosts(jsonArray);
        		}
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
        	return PostList;
        }
		return PostList;
    }  
    //获取收藏的所有帖子
    public static List getMyScPosts(Context context,int currentPage){
    	
    	List list = new ArrayList();
    	SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        String sessId = sp.getString("sessId", "");
        final String url = "http://www.backend.example:8999/fmpost!getMyScPostList;jsessionid="+sessId; 
        List  collectedPostList = new ArrayList();
        Map<String, String> params = new HashMap<String, String>();
        params.put("currentPage", currentPage+"");
        String strResult = HttpUtil.postForm(url, params);
        if(!TextUtils.isEmpty(strResult)){
        	JSONObject jsonObject;
        	try {
        		jsonObject = new JSONObject(strResult);
        		String result = jsonObject.getString("content");
        		String status = jsonObject.getString("status");
        		if(status.equals("0")){
        			JSONArray jsonArray = new JSONArray(result);
        			collectedPostList = JsonParser.parseCollectedPosts(jsonArray);	
        		}else{
        			collectedPostList = null;
        		}
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
        	return collectedPostList;
        }else{
        	return list ;
        }
    } 
    public static List searchPostList(Context context,String searchword,int currentPage){  
    	SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        String sessId = sp.getString("sessId", "");
        final String url = "http://www.backend.example:8999/fmpost!getSearchPost;jsessionid="+sessId;  
        List forumPostList = new ArrayList();
        Map<String, String> params = new HashMap<String, String>();
        params.put("searchwords", searchword);
        params.put("currentPage", currentPage+"");
        String strResult = HttpUtil.postForm(url, params);
        if(!TextUtils.isEmpty(strResult)){
        	JSONObject jsonObject;
        	try {
        		jsonObject = new JSONObject(strResult);
        		String result = jsonObject.getString("content");
        		String status = jsonObject.getString("status");
        		if(status.equals("0")){
        			JSONArray jsonArray = new JSONArray(result);
        			for (int i = 0; i < jsonArray.length(); i++) {
        				new ForumPostBean();
        				ForumPostBean forumPost =  JsonParser.parsePostBean(jsonArray.getJSONObject(i).toString());
        				if(forumPost.getReplyCount()!=0){
        					forumPostList.add(forumPost);
        				}
					}
        		}
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
        }
		return forumPostList;
    } 

    static class LikePostTask implements Runnable {
        private final Context context;
        private final String postId;
        private final String dzFlag;

        LikePostTask(Context context, String postId, String dzFlag) {
            this.context = context;
            this.postId = postId;
            this.dzFlag = dzFlag;
        }

        @Override
        public void run() {
            SharedPreferences sp = this.context.getSharedPreferences("info", Context.MODE_PRIVATE);
            String sessId = sp.getString("sessId", "");
            String url = "http://www.backend.example:8999/fmpost!getDzToPost;jsessionid=" + sessId;
            Map<String, String> params = new HashMap();
            params.put("postId", this.postId);
            params.put("dzFlag", this.dzFlag);
            HttpUtil.postForm(url, params);
        }
    }

    static class CollectPostTask implements Runnable {
        private final Context context;
        private final String postId;
        private final String scFlag;

        CollectPostTask(Context context, String postId, String scFlag) {
            this.context = context;
            this.postId = postId;
            this.scFlag = scFlag;
        }

        @Override
        public void run() {
            SharedPreferences sp = this.context.getSharedPreferences("info", Context.MODE_PRIVATE);
            String sessId = sp.getString("sessId", "");
            String url = "http://www.backend.example:8999/fmpost!getScToPost;jsessionid=" + sessId;
            Map<String, String> params = new HashMap();
            params.put("postId", this.postId);
            params.put("scFlag", this.scFlag);
            String strResult = HttpUtil.postForm(url, params);
            if (!TextUtils.isEmpty(strResult)) {
                try {
                    new JSONObject(strResult).getString("status").equals("-1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static class DeleteDiscussTask implements Runnable {
        private final Context context;
        private final int postId;
        private final int discussId;

        DeleteDiscussTask(Context context, int postId, int discussId) {
            this.context = context;
            this.postId = postId;
            this.discussId = discussId;
        }

        @Override
        public void run() {
            SharedPreferences sp = this.context.getSharedPreferences("info", Context.MODE_PRIVATE);
            String sessId = sp.getString("sessId", "");
            String url = "http://www.backend.example:8999/fmpost!deletePostdiscuss;jsessionid=" + sessId;
            Map<String, String> params = new HashMap();
            params.put("postId", new StringBuilder(String.valueOf(this.postId)).toString());
            params.put("discussId", new StringBuilder(String.valueOf(this.discussId)).toString());
            try {
                String jsonStr = HttpUtil.postForm(url, params);
                if (!TextUtils.isEmpty(jsonStr)) {
                    try {
                        new JSONObject(jsonStr).getString("status").equals("-1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static class DeleteImageTask implements Runnable {
        private int imgId;
        private Context context;

        DeleteImageTask(Context context, int imgId) {
            this.context = context;
            this.imgId = imgId;
        }

        @Override
        public void run() {
            SharedPreferences sp = this.context.getSharedPreferences("info", Context.MODE_PRIVATE);
            String sessId = sp.getString("sessId", "");
            String url = "http://www.backend.example:8999/fmpost!deletePostImg;jsessionid=" + sessId;
            Map<String, String> params = new HashMap();
            params.put("imgid", new StringBuilder(String.valueOf(this.imgId)).toString());
            String strResult = HttpUtil.postForm(url, params);
            if (!TextUtils.isEmpty(strResult)) {
                try {
                    JSONObject jsonObject = new JSONObject(strResult);
                    String result = jsonObject.getString("content");
                    String status = jsonObject.getString("status");
                    if (status.equals("0")) {
                        if (result.equals("Success")) {
                            DataService.lastResult = "Success";
                        }
                    } else if (status.equals("-1")) {
                        if (result.equals("发没有登录，请先登录")) {
                            DataService.lastResult = "没有登录，请先登录";
                        } else if (result.equals("图片id不能为空")) {
                            DataService.lastResult = "图片id不能为空";
                        } else if (result.equals("删除图片失败")) {
                            DataService.lastResult = "删除图片失败";
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
