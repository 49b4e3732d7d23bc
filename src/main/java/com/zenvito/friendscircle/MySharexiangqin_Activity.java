/*
 * Shows a detail list of shared posts taken from the application object. onCreate sets up the
 * custom title bar and back button, reads the session id, user id and name from the "info"
 * preferences, loads the post list and then calls refreshList. refreshList rewrites display fields
 * on each ShareFriend before handing the list to Friendscircle_show_Adapter. It reads userId,
 * userName and listView, so it must run after onCreate has assigned them, as the call order there
 * ensures.
 */
package com.zenvito.friendscircle;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;

public class MySharexiangqin_Activity extends Activity {
    
    //分享的朋友集合,用于显示
    private ArrayList friends = new ArrayList();
    
    private ArrayList pending = new ArrayList();
    
    //列表适配器
    private   com.zenvito.friendscircle.Friendscircle_show_Adapter adapter;
    
    /**
     * Read from preferences in onCreate, defaulting to "". refreshList compares these with each
     * post's fields.
     */
    String userName;
	String sessionId;
	String userId;
	private TextView titleView;
	private Button  helpButton;//帮助按钮
	private Button backButton;//返回按钮
	
	
	public  RelativeLayout inputLayout;
    
    /**
     * Overwrites imageUrl with mention text and id with the visible text length, and sets the
     * delete label and the "全文" marker. Any exception, such as a null list, category or
     * nickname, skips the adapter setup, so the list stays empty.
     */
    void refreshList()
    {
        try
        {
            for(int i=0;i<friends.size();i++)
            {
                ShareFriend bean = (ShareFriend)friends.get(i);
                String pl = bean.getImageUrl();
                // Null and empty mention text are both normalized to "" so the row shows no
                // mention.
                if(pl==null || pl.equals(""))
                {
                    bean.setImageUrl("");
                }
                else
                {
                    // For a post whose userName equals the current userId, the full mention text
                    // is kept with a prefix. For any other post, the text collapses to "提到：我" if
                    // it contains the current userName, and is emptied otherwise. For example,
                    // userName "abc" and text "hi abc" give "提到：我". If the Name preference is
                    // missing, userName is "" and indexOf returns 0, so every non-empty mention
                    // becomes "提到：我".
                    if(bean.getUserName().equals(userId))
                    {
                        bean.setImageUrl("提到："+pl);
                    }
                    else
                    {
                        if(pl.indexOf(userName)==-1)
                        {
                            bean.setImageUrl("");
                        }
                        else
                        {
                            bean.setImageUrl("提到：我");
                        }
                    }
                }
               
                // The delete label is given only to posts whose userName equals the current
                // userId.
                if(userId.equals(bean.getUserName()))
                {
                	bean.setDeleteText("删除");
                }
                else
                {
                	
                	bean.setDeleteText("");
                }
                
                String type = bean.getCategory();
                // Categories "1"/"text/plain" and "3"/"textures" are handled identically: id is
                // the nickname length capped at 126, and "全文" is set when the nickname is longer.
                // For example, 200 characters give 126 and "全文", while 50 characters give 50 and
                // "". Any other category gets 0. A null category or nickname throws, and the catch
                // below leaves the list without an adapter.
                if(type.equals("1") || type.equals("text/plain"))
                {
                    if(bean.getNickname().length()>126)
                    {
                        bean.setId(126);
                        bean.setMoreText("全文");
                        
                    }
                    else
                    {
                        bean.setId(bean.getNickname().length());
                        bean.setMoreText("");
                    }
                }
                else if(type.equals("3") || type.equals("textures"))
                {
                    if(bean.getNickname().length()>126)
                    {
                        bean.setId(126);
                        bean.setMoreText("全文");
                        
                    }
                    else
                    {
                        bean.setId(bean.getNickname().length());
                        bean.setMoreText("");
                    }
                }
                else
                {
                    bean.setId(0);
                    bean.setMoreText("");
                }
            }
            
            // A selector of color 0 removes the touch highlight, and setDivider(null) removes the
            // row separators.
            listView.setSelector(new ColorDrawable(0));
            adapter = new Friendscircle_show_Adapter(friends, MySharexiangqin_Activity.this,sessionId,userId,userName);
            // Gives the adapter a reference back to this activity.
            adapter.activity = this;
            listView.setAdapter(adapter);
            listView.setDivider(null);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
    }
    
    //主列表
    ListView listView;
    
    //主要方法实现入口
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.sharefriend);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title1);
        
        
        MyApplication.getInstance().addActivity(MySharexiangqin_Activity.this);
        helpButton = (Button) findViewById(R.id.imageButton_help);
        helpButton.setVisibility(View.GONE);
        backButton = (Button) findViewById(R.id.imageButton_back);
        inputLayout = (RelativeLayout) findViewById(R.id.layshuru);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        
        listView = (ListView)findViewById(R.id.listView1);
        
        //读取当前用户
        SharedPreferences prefs=getSharedPreferences("info",Context.MODE_PRIVATE);
        // Missing preference keys become "", so these strings are never null.
        sessionId=prefs.getString("sessId", "");
		userId=prefs.getString("userId", "");
		userName=prefs.getString("Name", "");
    
		 titleView = (TextView) findViewById(R.id.Titletext);
		titleView.setText("详情");
		
        friends = new ArrayList();
        // Replaces the empty list with the post list from MyApplication, which refreshList then
        // edits in place.
        friends = MyApplication.getInstance().getShareFriends();
        refreshList();
        
       
        
    }
    
}
