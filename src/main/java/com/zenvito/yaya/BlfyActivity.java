/*
 * Shows one medicine's instructions. It reads the medicine's name and id from the "aqyy"
 * preferences, fetches the instruction text on a worker thread, and passes the reply to a
 * main-thread Handler that cuts tagged fields out of it into a four-group expandable list.
 * Expanding the last group calls loadMedicineInfo, which fetches and parses again, fills a second
 * eight-group list and hides the first. onResume reloads a serialized favourites list from
 * external storage, and a button toggles this medicine in it, saving through FileOperation. A
 * share dialog sends the name and link to WeChat, Weibo or the in-app circle.
 */
package com.zenvito.yaya;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.Http.HttpUtil;
import com.zenvito.databean.DBHelper1;
import com.zenvito.friendscircle.FriendCircle_newssave_Activity;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.utils.FileUtils;
import com.zenvito.utils.ZenvitoDialogShow;
import com.zenvito.ywfl.FileOperation;
import com.zenvito.yis.custom.expandview.LinearExpandView;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.utils.Utility;
import com.telva.ExpandableAdapter;
import com.telva.PersonInfo;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The handler field, the share runnables and the parsed-text fields are instance initialisers, so
 * they exist before onCreate runs and can be referenced from it.
 */
public class BlfyActivity extends Activity 
{
	/**
	 * Created and shown by fetchData; the handler dismisses it first on every message it receives.
	 */
	ProgressDialog pd;	
	ExpandableListView expandList;

	private ExpandableListView listAnother;
	private String[] title;
	/**
	 * One inner list per group of the second list; the index in child must match the index in
	 * title.
	 */
	private ArrayList child;
	private TextView tv;

    String[] title2;
	/**
	 * Same layout for the first, four-group list, paired with title2.
	 */
	ArrayList child2;
	/**
	 * Medicine id from preferences; favourites entries are matched to it by the text after their
	 * '@'.
	 */
	String mid;
	String aqyyName;
	String sharedUrl;
    Button favshou;
	/**
	 * Favourites entries, each a HashMap whose "name" is "<name>#药品说明书@<mid>"; loadData replaces
	 * this list when the file reads successfully.
	 */
	protected ArrayList data;
	/**
	 * 1 when mid is found in data, 0 otherwise; onResume recomputes it and the favourite button
	 * flips it.
	 */
	int shoucang=0;
    
	//微信
	IWXAPI api;
	//微博
	IWeiboShareAPI mWeiboShareAPI;
	
	/**
	 * While false, message 0 recomputes expandView's height before every toggle.
	 */
	boolean isHeightFixed = false;
	LinearExpandView expandView;
	RelativeLayout contentLayout;
	
	/**
	 * Runs once per creation; the favourites state is set later in onResume, which always follows
	 * onCreate.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{		
        super.onCreate(savedInstanceState); 
        // The custom title must be requested before setContentView, and its layout set after it,
        // so these calls keep this order.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);  
        setContentView(R.layout.h1228_sms_expandablelistview1);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title3);//自定义Title的样式
        TextView textView = (TextView) findViewById(R.id.Titletext);
        textView.setText("安全用药");
        MyApplication.getInstance().addActivity(this);
		TextView textView1=(TextView)findViewById(R.id.textView2);
		SharedPreferences sharedPreferences=getSharedPreferences("aqyy",MODE_PRIVATE);
		aqyyName=sharedPreferences.getString("aqyy_name", "");
		mid=sharedPreferences.getString("aqyy_mid", "");
		// Link sent by every share option, with mid appended as the query value.
		sharedUrl="http://203.0.113.10:9444/sms!ShowMedicine?mid="+mid;
		textView1.setText(aqyyName);
              
        // initViews must run before any message 0 reaches the handler, because that case uses
        // contentLayout and expandView.
        initViews();
                       
        Button btmback=(Button)findViewById(R.id.imageButton_back);
        btmback.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {
               finish();
            }
        });

        Button btnshuoming=(Button)findViewById(R.id.button2);
        btnshuoming.setOnClickListener(new Button.OnClickListener()
        {
        	public void onClick(View v) 
        	{
        		Intent intent = new Intent();
        		intent.setClass(BlfyActivity.this, Wodeshuomingshu_ckActivity.class);
				startActivity(intent);	        		
        	}
        });
        
        //点击收藏执行代码
        favshou=(Button)findViewById(R.id.button1);
        // Starts empty; if the favourites file is new and empty, reading it fails with an
        // IOException and this empty list is what remains.
        data=new ArrayList();
        favshou.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Unfavourite path: removes every entry whose id part equals mid, then saves the
				// shortened list.
				if(shoucang==1)
				{
					favshou.setBackgroundResource(R.drawable.h1228_shouc_up);
					for(int i=0;i<data.size();i++)
					{
						HashMap temp=(HashMap)data.get(i);
						String str=(String)temp.get("name");
						// Keeps the text after the first '@'; "X#药品说明书@123" gives "123". Without
						// an '@', indexOf returns -1 and the whole string is compared.
						str=str.substring(str.indexOf("@")+1);//获取摸一个字符串的位置。	
						if(str.equals(mid))
						{
							// Stepping i back makes the next pass check the element that shifted
							// into slot i, so adjacent duplicates are all removed; the save and
							// toast run once per removed entry.
							data.remove(i--);							
							SharedPreferences sp=BlfyActivity.this.getSharedPreferences("info", Context.MODE_PRIVATE);							
							// The user id defaults to "0" and selects the storage folder used by
							// both the save and loadData.
							String userID=sp.getString("userId", "0");
							FileOperation.saveFavoritesIn(data, userID);
													
							Toast.makeText(BlfyActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();						
						}
					}
					shoucang=0;//取消收藏了
				}
				else {
					// Favourite path: appends one entry without searching data; shoucang, synced
					// in onResume, keeps this from running when mid is already present.
					favshou.setBackgroundResource(R.drawable.h1228_shouc_down);
					HashMap temp=new HashMap();
					temp.clear();
					String currenttime=aqyyName+"#药品说明书"+"@"+mid;
		    		temp.put("name", currenttime);
					data.add(temp);//把药品的id与名字存入到temp中，最后在存入到data中去。
					SharedPreferences sp=BlfyActivity.this.getSharedPreferences("info", Context.MODE_PRIVATE);
					String userID=sp.getString("userId", "0");
	    			FileOperation.saveFavoritesIn(data, userID); 
	    			
	    			Toast.makeText(BlfyActivity.this, "收藏成功!", Toast.LENGTH_SHORT).show();
	    			shoucang=1;//代表这个已经收藏了。
				}			
			}
		});      
        
        // Returns at once; the reply arrives later through handler messages 1 or 2.
        fetchData();
        
        //微信
        api= WXAPIFactory.createWXAPI(BlfyActivity.this, "YOUR_WECHAT_APP_ID", false);//新建一个IWXAPI的接口
		api.registerApp("YOUR_WECHAT_APP_ID");//把应用ID注册入微信
		
		//微博
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        // Registers with Weibo so that runnableWeibo can use mWeiboShareAPI.
        mWeiboShareAPI.registerApp();
    }

	/**
	 * Fills the fixed storage-conditions text and finds the expandable panel and its container,
	 * which handler case 0 resizes.
	 */
	private void initViews() 
    {
		contentLayout = (RelativeLayout) findViewById(R.id.rel1);
        tv = (TextView) findViewById(R.id.medical_info_expand_text);
        // Lets the long text scroll inside its own TextView.
        tv.setMovementMethod(new ScrollingMovementMethod());

        tv.setText(
				        	        "遮光：指用不透光的容器包装，如棕色容器或黑纸包裹的无色透明、半透明容器等。\n"
				        			+
				        			"\n"
				        			+
				        			"密闭：指将容器密闭，以防尘土及异物进入。\n"
				        			+
				        			"\n"
				        			+
				        			"密封：指将容器密闭以防风化、吸潮、挥发或是异物进入。\n"
				        			+
				        			"\n"
				        			+
				        			"阴凉处：指不超过20°C。凉暗处：指避免阳光直射，不超过20°C。\n"
				        			+
				        			"\n"
				        			+
				        			"冷处：指2°C—10°C。常温：指10°C—30°C。\n"
				        			+
				        			"\n"
				        			+
				        			"备注1：生物制品应在2°C—8°C避光贮藏，可保存于冰箱的冷藏室内（与食物分开存放）。\n"
				        			+
				        			"\n"
				        			+
				        			"备注2：如果药品没有特别说明需要冷冻保存，切勿将药品放置在冰箱的冷冻室内。");
      
        expandView = (LinearExpandView ) findViewById(R.id.medical_info_expand);

        
    }

	/**
	 * Reads "<external storage>/<userId>/Object.datashouchangjia", creating the folder and an
	 * empty file if missing. On success, data becomes the DBHelper1 list; on any caught failure,
	 * data keeps its previous value.
	 */
	private void loadData() 
	{
		try 
		{
				SharedPreferences pre=getSharedPreferences("info",Context.MODE_PRIVATE);
			    String userID=pre.getString("userId", "0");//获取用户的ID		
				String currentPath = Environment.getExternalStorageDirectory() + "/" + userID + "/";
				File file = new File(currentPath + "Object.datashouchangjia");//存储 收藏的资料的信息
			    File file0=new File(currentPath);
			    
			    if (!file0.exists()) 
				{
				    // mkdir creates only the last directory level.
				    file0.mkdir();
				}
				if (!file.exists()) 
				{
				    file.createNewFile();
				} 

				FileInputStream fis = new FileInputStream(file);
				try
				{
					ObjectInputStream ois = new ObjectInputStream(fis) {//对象输入流
						// Resolves only class names starting with these package prefixes or '['
						// (array types); any other name raises InvalidClassException, which the
						// IOException clause catches.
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
					// The file's first object is read as a DBHelper1, and its list becomes the
					// favourites.
					DBHelper1 attention = (DBHelper1) ois.readObject();
					data = attention.getList();
					// Closing ois also closes fis; the finally block still closes fis when the
					// constructor or readObject throws.
					ois.close();
				}
				finally
				{
					fis.close();
				}
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		}
		catch (StreamCorruptedException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		} 
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reloads the favourites on every return to the screen, then resets the button to "not
	 * favourited" and switches it only if some entry's id equals mid.
	 */
	@Override
    protected void onResume() 
    {
    	super.onResume();
    	 
    	loadData();

    	//先显示为未收藏，再根据收藏列表更新状态
        favshou.setBackgroundResource(R.drawable.h1228_shouc_up);
        shoucang=0;
        // There is no early exit, so the loop scans all entries; the result is the same either
        // way.
        for(int i=0;i<data.size();i++)
        {
	    	HashMap temp=(HashMap)data.get(i);	    	
    		String str=(String)temp.get("name");
    		str=str.substring(str.indexOf("@")+1);//获取摸一个字符串的位置。				    		    		
    		if(str.equals(mid))
    		{
    			favshou.setBackgroundResource(R.drawable.h1228_shouc_down);
    			shoucang=1;//代表这个已经收藏了。
    		}
        }
    }
    

    /**
     * 从服务端加载说明书信息
     */
	public void fetchData ()
	{
	    // Sets up the first list and a spinner, then requests the instructions on a new thread so
	    // the network call stays off the main thread.
	    expandList = (ExpandableListView) findViewById(R.id.expandableListView1);
	    expandList.setGroupIndicator(null);
	    
	    pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setTitle("提示");
		pd.setMessage("正在加载数据...");
		pd.setIcon(R.drawable.xiang);
		pd.setIndeterminate(true);//是否模糊
		pd.show();
		    
		new Thread() 
		{
			public void run() 
			{				 
			    SharedPreferences sp = getSharedPreferences("aqyy", Context.MODE_PRIVATE);
		        // mid is read again from preferences inside the thread and appended as the raw
		        // query string.
		        String mid = sp.getString("aqyy_mid", "");
			
				String URL = "http://www.medinfo.example:8999/UseMed!FindMedSms?" + mid;
				Log.d("test", URL);

			    try 
			    {
				    	String s = HttpUtil.postUrlWithQuery(URL);
				    	// Removing '<' and '>' turns "<MSyz>fever</MSyz>" into "MSyzfever/MSyz",
				    	// the form the handler's indexOf pairs expect.
				    	s = s.replace("<","");
				    	s = s.replace(">","");
				    	s = s.trim();	    		
				    	
				    	 // A reply containing "status" is treated as "no instructions" and sent as
				    	 // message 2; any other text goes as message 1.
				    	 if (!s.contains("status")) 
					    {							
							Message msg = new Message();
							msg.what = 1;
							msg.obj = s;
							handler.sendMessage(msg);
						} 
						else 
						{
						    handler.sendEmptyMessage(2);
						}
			    } 
			    catch (Exception e) 
			    {
				    // On an exception only the stack trace is printed and no message is sent.
				    e.printStackTrace();
			    }					
			}	
		}.start();
	}

    /**
     * Runs on the main thread. It is also passed to both ExpandableAdapter instances, so it
     * handles their messages as well as those from the worker thread.
     */
    Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			//关闭进度条
			if(pd!=null&&pd.isShowing())
			{
				pd.dismiss();
			}
			switch (msg.what) {
			
			// Sets expandView's height to the screen height minus contentLayout's top on screen,
			// e.g. 1920 − 300 = 1620 pixels, then toggles the panel.
			case 0:{
				
				if (!isHeightFixed) 
				{
					int location[] = new int[2];
					contentLayout.getLocationOnScreen(location);
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					int contentHeight = dm.heightPixels - location[1];
					expandView.setHeight(contentHeight);
				} 
				expandView.toggle();
				break;
			}
			
			
			case 1:
				{
					
						try 
						{
							String result = (String) msg.obj;						
							String usage = result.substring(result.indexOf("MUsage")+6, result.indexOf("/MUsage"));   //用法用量
							String syz= result.substring(result.indexOf("MSyz")+4, result.indexOf("/MSyz"));  //适应症
							String YF_YS = result.substring(result.indexOf("MYfyy")+5, result.indexOf("/MYfyy"));   //孕妇、
							String Ch_YS = result.substring(result.indexOf("MChildyy")+8, result.indexOf("/MChildyy"));  //儿童
							String Ol_YS = result.substring(result.indexOf("MOlderyy")+8, result.indexOf("/MOlderyy"));  //老人
							
							// A value of "0" is shown as "尚不明确".
							if(YF_YS.equals("0"))
								YF_YS = "尚不明确";
							if(Ch_YS.equals("0"))
								Ch_YS = "尚不明确";
							if(Ol_YS.equals("0"))
								Ol_YS = "尚不明确";
							
							specialUsage = "孕妇及哺乳期妇女用药:\n"+YF_YS+"\n\n"+"儿童用药:\n"+Ch_YS
									   +"\n\n"+"老人用药:\n"+Ol_YS;
							
							
							// These fields are parsed and stored in the special* fields, but only
							// the first four groups are listed here.
							String Jjz =  result.substring(result.indexOf("MJjz")+4, result.indexOf("/MJjz"));  //禁忌症
							
							String Reaction =  result.substring(result.indexOf("MReaction")+9, result.indexOf("/MReaction"));  //不良反应
							 
							String Zyxx = result.substring(result.indexOf("MZyxx")+5, result.indexOf("/MZyxx")); //注意事项
							 
				    	    String Ywgl = result.substring(result.indexOf("MYwgl")+5, result.indexOf("/MYwgl"));				    	    
				    	    String Zc = result.substring(result.indexOf("MZc")+3, result.indexOf("/MZc"));
				    	    							    
							List child0usage = new ArrayList();
							PersonInfo peo0usage = new PersonInfo(usage);
							child0usage.add(peo0usage);
							specialUse = usage;

							List child0syz = new ArrayList();
							PersonInfo peo0syz = new PersonInfo(syz);
							child0syz.add(peo0syz);
							specialSyz = syz;								
							
							List child0yf = new ArrayList();
							PersonInfo peo0yf = new PersonInfo(specialUsage);
							child0yf.add(peo0yf);
							
							List child0say = new ArrayList();
							// The "更多" group gets one child with empty text; expanding it triggers
							// the switch to the full list.
							PersonInfo peo0say = new PersonInfo("");
							child0say.add(peo0say);
							
							//禁忌症
							specialJjz = Jjz;
							
							//不良反应
							List child1reaction = new ArrayList();
							PersonInfo peo1reaction = new PersonInfo(Reaction);
							child1reaction.add(peo1reaction);
							specialReaction = Reaction;							
							
							//注意事项
							List child5zyxx = new ArrayList();
							PersonInfo peo5zyxx = new PersonInfo(Zyxx);
							child5zyxx.add(peo5zyxx);
							specialZyxx = Zyxx;
							
							//药物过量
							List child6ywgl = new ArrayList();
							PersonInfo person6 = new PersonInfo(Ywgl);
							child6ywgl.add(person6);
							specialYwgl = Ywgl;							
							
							//贮藏
							List child7zc = new ArrayList();
							PersonInfo peo7zc = new PersonInfo(Zc);
							child7zc.add(peo7zc);
							specialZc = Zc;						
							
					
						    // Group order must match title2: usage, indications, special groups,
						    // more.
						    child2 = new ArrayList();
						    child2.add(child0usage);
						    child2.add(child0syz);
						    child2.add(child0yf);
						    child2.add(child0say);
							
							title2 = new String[4];
							title2[0] = "用法用量";
							title2[1] = "适应症";
							title2[2] = "特殊人群用药";
							title2[3] = "更多";
							
							final ExpandableAdapter adapter = new ExpandableAdapter(title2, child2, BlfyActivity.this, handler);
							expandList.setAdapter(adapter);
							
							expandList.setDivider(null);
							
							expandList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() 
							{														
								@Override
								public void onGroupExpand(int groupPosition) 
								{
									//展开"更多"时改用完整列表
									if(adapter.getGroupCount()==4)
									{
										if(groupPosition==3)
										{
											loadMedicineInfo();
											expandList.setVisibility(View.GONE);
										}										
									}
									Log.d("groups", groupPosition+"");
								}			
							});

							Button btn_share=(Button)findViewById(R.id.button3);
							btn_share.setOnClickListener(new Button.OnClickListener()
							{
								@Override
								public void onClick(View v) 
								{
									// All four share actions are offered here; the full-list
									// version passes null for the friends action.
									ZenvitoDialogShow.showShareDialog(BlfyActivity.this,runnableWeibo,runnableWeiXin,runnableCircle,runnableFriends);									
									
								}
								
							});
						}
						catch (Exception exception)
						{
							exception.printStackTrace();
							ActionUtil.showMessage(BlfyActivity.this,"网络故障");
						}
			
				break;
				}
			case 2:
				{
					// Reached when the server reply contained "status".
					ActionUtil.showMessage(BlfyActivity.this,"说明书不存在！");
				}
				break;
			}
		}
	};
	
	
	
	//从服务器获取的数据存储到这几个变量
	String specialUse="";//用法用量
	/**
	 * Overwritten by each parse, either in handler case 1 or in loadMedicineInfo.
	 */
	String specialSyz="";//适用症
	String specialUsage="";//特殊用法 包括孕妇，儿童，老人
	String specialJjz="";//禁忌症
	String specialReaction="";//不良反应
	String specialZyxx="";//注意事项
	String specialYwgl="";//药物过量
	String specialZc="";//贮藏
	
	
	/**
	 * 加载完整的说明书信息，使用第二个二级adapter。
	 */
	 public void loadMedicineInfo()
	 {
		 // Repeats the request and parsing on the calling thread rather than a worker thread. It
		 // builds eight groups, adding contraindications, adverse reactions, precautions, overdose
		 // and storage, and binds them to the second list.
		 listAnother=(ExpandableListView)findViewById(R.id.expandableListView2);
		 listAnother.setGroupIndicator(null);
		 
		   String URL = "http://www.medinfo.example:8999/UseMed!FindMedSms?" + getSharedPreferences("aqyy", Context.MODE_PRIVATE).getString("aqyy_mid", "");
		    try 
		    {
		    	String s = HttpUtil.postUrlWithQuery(URL);
		    	s = s.replace("<","");
		    	s = s.replace(">","");
		    	s = s.trim();

					String usage = s.substring(
							s.indexOf("MUsage") + 6, s.indexOf("/MUsage")); // 用法用量
					String syz = s.substring(s.indexOf("MSyz") + 4,
							s.indexOf("/MSyz")); // 适应症
					String YF_YS = s.substring(s.indexOf("MYfyy") + 5,
							s.indexOf("/MYfyy")); // 孕妇、
					String Ch_YS = s.substring(s.indexOf("MChildyy") + 8,
							s.indexOf("/MChildyy")); // 儿童
					String Ol_YS = s.substring(s.indexOf("MOlderyy") + 8,
							s.indexOf("/MOlderyy")); // 老人

					if (YF_YS.equals("0"))
						YF_YS = "尚不明确";
					if (Ch_YS.equals("0"))
						Ch_YS = "尚不明确";
					if (Ol_YS.equals("0"))
						Ol_YS = "尚不明确";

					specialUsage = "孕妇及哺乳期妇女用药:\n" + YF_YS + "\n\n" + "儿童用药:\n"
							+ Ch_YS + "\n\n" + "老人用药:\n" + Ol_YS;

					String Jjz = s.substring(s.indexOf("MJjz") + 4,
							s.indexOf("/MJjz")); // 禁忌症

					String Reaction = s.substring(
							s.indexOf("MReaction") + 9,
							s.indexOf("/MReaction")); // 不良反应

					String Zyxx = s.substring(s.indexOf("MZyxx") + 5,
							s.indexOf("/MZyxx")); // 注意事项

					String Ywgl = s.substring(s.indexOf("MYwgl") + 5,
							s.indexOf("/MYwgl"));
					String Zc = s.substring(s.indexOf("MZc") + 3,
							s.indexOf("/MZc"));

					List child0 = new ArrayList();
					PersonInfo person = new PersonInfo(usage);
					child0.add(person);
					specialUse = usage;// 用法用量

					List child1 = new ArrayList();
					PersonInfo peo1 = new PersonInfo(syz);
					child1.add(peo1);
					specialSyz = syz;// 适用症

					// This local child2 shadows the field, so the field keeps the first list's
					// groups.
					List child2 = new ArrayList();
					PersonInfo peo2 = new PersonInfo(specialUsage);// 孕妇、儿童、老人用药
					child2.add(peo2);

					// 禁忌症
					List childJjz = new ArrayList();
					PersonInfo peoJjz = new PersonInfo(Jjz);
					childJjz.add(peoJjz);
					specialJjz = Jjz;

					// 不良反应
					List child3 = new ArrayList();
					PersonInfo peo3 = new PersonInfo(Reaction);
					child3.add(peo3);
					specialReaction = Reaction;

					// 注意事项
					List child4 = new ArrayList();
					PersonInfo peo4 = new PersonInfo(Zyxx);
					child4.add(peo4);
					specialZyxx = Zyxx;

					// 药物过量
					List child5 = new ArrayList();
					PersonInfo person5 = new PersonInfo(Ywgl);
					child5.add(person5);
					specialYwgl = Ywgl;

					// 贮藏
		            List child6 = new ArrayList();
					PersonInfo peo6 = new PersonInfo(Zc);
					child6.add(peo6);
					specialZc = Zc;

					// Adds the groups in the same order as title[0..7]; changing one order without
					// the other mislabels the sections.
					child = new ArrayList();
					child.add(child0);
					child.add(child1);
					child.add(child2);
					child.add(childJjz);
					child.add(child3);
					child.add(child4);
					child.add(child5);
					child.add(child6);

					title = new String[8];

					title[0] = "用法用量";
					title[1] = "适应症";
					title[2] = "特殊人群用药";
					title[3] = "禁忌";
					title[4] = "不良反应";
					title[5] = "注意事项";
					title[6] = "药物过量";
					title[7] = "贮藏";
					final ExpandableAdapter adapter = new ExpandableAdapter(
							title, child, BlfyActivity.this, handler);
					listAnother.setAdapter(adapter);
					listAnother.setDivider(null);
    	   
			// Rebinds the share button to offer only Weibo and the two WeChat options.
			Button btn_share=(Button)findViewById(R.id.button3);
			btn_share.setOnClickListener(new Button.OnClickListener()
			{
	
				@Override
				public void onClick(View v)
				{
					ZenvitoDialogShow.showShareDialog(BlfyActivity.this,runnableWeibo,runnableWeiXin,runnableCircle,null);	
				}
			});
			} 
		    catch (Exception e) 
		    {
			    // Any network or parsing exception leaves the second list without an adapter and
			    // shows "网络故障".
			    e.printStackTrace();
			    ActionUtil.showMessage(BlfyActivity.this,"网络故障");
		    }	
	     
	 }

	
	 //保存分享内容并打开朋友圈发布界面
	 Runnable runnableFriends=new Runnable() 
	 {
		@Override
		public void run() 
		{
			// Stores the name and link in the application object under type "sim_sms", then opens
			// the circle posting screen.
			MyApplication.getInstance().setShareContent(aqyyName, sharedUrl, "","sim_sms");
			Intent intent=new Intent(BlfyActivity.this,FriendCircle_newssave_Activity.class);
			startActivity(intent);
		}
	};
    //分享到微博
	 Runnable runnableWeibo=new Runnable() 
	 {
		@Override
		public void run() 
		{

	        // Sends only when the Weibo client is installed; otherwise it shows a toast.
	        if(mWeiboShareAPI.isWeiboAppInstalled())//判断是否者安装了新浪微博
			{
				WeiboMessage weibomessage = new WeiboMessage();
				
				weibomessage.mediaObject = buildWeiboObject();
		        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		        // The current time in milliseconds serves as the request's transaction id.
		        request.transaction =String.valueOf(System.currentTimeMillis());
		        request.message = weibomessage;		     
		        mWeiboShareAPI.sendRequest(BlfyActivity.this, request);		       			      
				
			}
			else 
			{
				Toast.makeText(BlfyActivity.this, "没有安装微博客户端", Toast.LENGTH_SHORT).show();
			}	
		}
	};
	
	//分享到微信朋友圈   朋友圈
	Runnable runnableWeiXin = new Runnable() 
	{
		@Override
		public void run() 
		{
			// Posts to WXSceneTimeline, the WeChat moments feed.
			if(api.isWXAppInstalled())//判断是否安装微信
			{
				
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = sharedUrl;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = aqyyName;
				msg.description = "";
				// The thumbnail is the default_med drawable encoded to PNG bytes.
				byte[] datatt = FileUtils.bitmapToPngBytes(loadThumbnail(),true);
				msg.thumbData = datatt;
				
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
				
			}
			else 
			{
				
				Toast.makeText(BlfyActivity.this, "没有安装微信客户端", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	//分享到微信好友- 会话
	Runnable runnableCircle = new Runnable() 
	{
		@Override
		public void run() 
		{
			// Same message as runnableWeiXin, but sent to WXSceneSession, a chat with a contact.
			if(api.isWXAppInstalled())//判断是否安装微信
			{
				
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = sharedUrl;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = aqyyName;
				msg.description = "";
				byte[] datatt = FileUtils.bitmapToPngBytes(loadThumbnail(),true);
				msg.thumbData = datatt;
				
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
				
			}
			else 
			{
				Toast.makeText(BlfyActivity.this, "没有安装微信客户端", Toast.LENGTH_SHORT).show();
			}
		}
	};	
	
 /**
  * Decodes the drawable anew on each call, so every share gets its own Bitmap.
  */
 final  Bitmap loadThumbnail()
    {
    	Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.default_med);
    	
    	return bmp;
    }
    
 /**
  * Builds the Weibo web-page card with a fresh GUID, the medicine name as title, the thumbnail and
  * sharedUrl as its target.
  */
 final  WebpageObject buildWeiboObject()
    {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = aqyyName;
        mediaObject.description ="";
        mediaObject.setThumbImage(loadThumbnail());
        mediaObject.actionUrl = sharedUrl;
        mediaObject.defaultText = "yaya药品信息";

        return mediaObject;
    }
}
