/*
 * Shows a two-tab screen of professional advice: a pharmacist tab (tabType 1) and a physician tab
 * (tabType 2). Each list is filled by a worker thread and then bound to the shared ListView
 * R.id.listView on the UI thread. loadDataInBackground shows a spinner and starts run() on a new
 * thread. run() turns the top-level category entries from MyApplication into beans, or fetches a
 * fallback list from a URL when there are none. It then posts a code to handler, which dismisses
 * the spinner and calls the matching show method. The tab listeners must set tabType before
 * starting a load, because run() reads it to pick its branch.
 */
package com.zenvito.zhuanyjy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.demo.home.AndroidDownLoad_yis;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.xml.Lczn_Adapter;
import com.zenvito.xml.MyZyjy_Adapter;
import com.zenvito.xml.Tyongyjy;
import com.zenvito.xml.XMLTest2;
import com.zenvito.xml.lczn;
import com.zenvito.yaya.ConnectionUtil;
import com.zenvito.yis.custom.expandview.LinearExpandView;
import com.zenvito.zhuanyjy.xml.Wendanxinxi_bean;
import com.zenvito.zhuanyjy.xml.Yishijianyi_zhu_bean;
import com.zenvito.zhuanyjy.xml.yisjy_2Adapter;
import com.zenvito.zhuanyjy.xml.yisjy_2XMLTest;
import com.zenvito.zhuanyjy.xml.yisjy_Adapter;
import com.zenvito.zy.function.datacenter.PharmacistSuggest2Activity;
import com.umeng.analytics.MobclickAgent;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements Runnable so that new Thread(this) runs run() off the UI thread. Results come back
 * only through handler messages.
 */
public class HD_ZhuanyjyActivity extends Activity implements Runnable {
	
	TextView titleText,yaoTabText,yisjyTabText;
	Button backButton,searchButton;	//搜索按钮
	ImageView yaoTabImage,yisjyTabImage;
	RelativeLayout yaoTabLayout,yisjyTabLayout;
	/**
	 * These four lists are filled by run(): top-level pharmacist categories, fallback
	 * drug-education entries, top-level physician categories and fallback physician documents.
	 * Each show method binds one of them to the same ListView.
	 */
	ArrayList lcznItems = new ArrayList();
	ArrayList drugEduItems = new ArrayList();
	ArrayList yisjyItems = new ArrayList();
	ArrayList wendanItems = new ArrayList();
	
	/**
	 * Holds the raw category list read from MyApplication. Each entry is cast to a HashMap whose
	 * "ML" value holds tagged text parsed with substring calls.
	 */
	protected ArrayList items = new ArrayList();
	/**
	 * Reassigned for every matching entry in run(), so it only ever refers to the bean built last.
	 */
	private lczn currentLczn;
	private Yishijianyi_zhu_bean currentBean;  //执业医师
	
	/**
	 * Written on the UI thread by the tab listeners and read on the worker thread by run(). It has
	 * to be set before loadDataInBackground is called.
	 */
	int tabType = 1;				//1 药师建议tab    2 医师建议tab
	
	/**
	 * Only showLcznList assigns this field; the other show methods use local variables for the
	 * same view id. It stays null until the pharmacist list has been shown once.
	 */
	ListView listView;
	
	/**
	 * 加载框
	 * 
	 */
	ProgressDialog loadingDialog;
	
	LinearExpandView expandView;
	LinearLayout expandContainer;
	TextView expandText;
	boolean heightSet = false;
	/**
	 * Once set, the help button stops invalidating the list, so the invalidate happens at most
	 * once per activity.
	 */
	boolean listInvalidated = false;
	/**
	 * 初始化显示的内容
	 */
	private void initViews(){
		// Must run after setContentView, because it looks up views in the inflated layout. The
		// pharmacist intro set here is the same text yaoClickListener sets again.
		expandContainer = (LinearLayout)this.findViewById(R.id.linearLayout1);
		expandText = (TextView)this.findViewById(R.id.medical_info_expand_text);
		expandText.setMovementMethod(new ScrollingMovementMethod());
		expandText.setText("执业药师  是指经全国统一考试合格，取得《执业药师资格证书》并经注册登记，在药品生产、经营、使用单位中执业的药学技术人员。执业药师英文译为：Licensed Pharmacist。\n\n" +
				"执业药师的基准准则    以对药品质量负责，保证人民用药安全有效为基本准则。\n\n" +
				"执业药师的四项职责之一：\n" +
				"负责处方的审核及监督调配;\n" +
				"提供用药咨询与信息，指导合理用药;\n" +
				"开展治疗药物的监测及药品疗效的评价等临床药学工作\n"
		);
		expandView = (LinearExpandView)this.findViewById(R.id.medical_info_expand);
	}
	/**
	 * 加载数据.
	 */
	final void loadDataInBackground() {
		// Dismisses any earlier spinner so that repeated tab clicks do not leave several dialogs
		// on screen.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setTitle("提示");
		loadingDialog.setMessage("正在加载数据...");
		loadingDialog.setIcon(R.drawable.xiang);
		loadingDialog.setIndeterminate(true);
		loadingDialog.show();
		// Each call starts a new thread, which runs run() with whatever tabType holds at that
		// moment.
		new Thread(this).start();
	}

	//点击执业医师触发此方法
	public void showYisjyList() {
		try {	
			MobclickAgent.onEvent(this, "CheckProfessionalAdviceEvent_yishi_id");
			
			// Binds yisjyItems. A click reads the bean at the clicked position and passes its name
			// and id to Yishijianyi2Activity as "MName" and "pid", inside a Bundle stored under
			// "data".
			ListView listView1 = (ListView) this.findViewById(R.id.listView);
			//执业医师列表适配器
			yisjy_Adapter yishijianyiAdapter = new yisjy_Adapter(this, yisjyItems);
			listView1.setAdapter(yishijianyiAdapter);
			listView1.setDivider(null);
			//设置单击事件，单击触发跳转到执业医师详情界面
			listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override 
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
					Intent intent = new Intent();
					String MName = ((Yishijianyi_zhu_bean) yisjyItems.get(position)).getName();
					int pid= ((Yishijianyi_zhu_bean) yisjyItems.get(position)).getId();
					Bundle data = new Bundle();
					data.putString("MName", MName);
					data.putInt("pid", pid);
					intent.putExtra("data", data);
					//界面跳转到执业医师详情列表界面
					intent.setClass(HD_ZhuanyjyActivity.this, Yishijianyi2Activity.class);
					startActivity(intent);
				}
			});		
		}catch (Exception e) {
			// Any exception while binding only prints and shows a network-fault message; the list
			// keeps its previous adapter.
			e.printStackTrace();
			ActionUtil.showMessage(this, "网络故障！");
		}
	}
	
	//执业医师下没有分类时显示文档列表
	public void showWendanList() {
		    
			try {	
				
				// The empty notice only adds a dialog. Execution goes on and the empty adapter
				// still replaces whatever list was shown before.
				if (wendanItems.size()==0) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		    		alertDialog.setIcon(R.drawable.xiang);
		    		alertDialog.setTitle("提示");
		    		alertDialog.setMessage("我们正在努力收集，请您持续关注");
					
		    		alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {   
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
		    		});
						
					alertDialog.show();
					
				}
				
				//文档列表适配器
				yisjy_2Adapter wendanidAdapter = new yisjy_2Adapter(this, wendanItems);
				ListView listView2 = (ListView) this.findViewById(R.id.listView);
				listView2.setAdapter(wendanidAdapter);
				listView2.setDivider(null);
				//设置单击事件，单击触发跳转
				listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				    @Override 
				    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
						Intent intent = new Intent();
						 
						// The document's name, id, size, time and author go to AndroidDownLoad_yis
						// under "MName", "deid", "size", "time" and "zuoze".
						String name  =  ((Wendanxinxi_bean) wendanItems.get(position)).getName();
						int deid= ((Wendanxinxi_bean) wendanItems.get(position)).getId();
						
						String size  = ((Wendanxinxi_bean) wendanItems.get(position)).getSize();
						String time  = ((Wendanxinxi_bean) wendanItems.get(position)).getTime();
						String zuoze  = ((Wendanxinxi_bean) wendanItems.get(position)).getAuthor();
						
						Bundle data = new Bundle();
						data.putString("MName", name);
						data.putString("size", size);
						data.putString("time", time);
						data.putString("zuoze", zuoze);
						data.putInt("deid", deid);
						
						intent.putExtra("data", data);
						intent.setClass(HD_ZhuanyjyActivity.this, AndroidDownLoad_yis.class);
						startActivity(intent);
					}
				});		
			}catch (Exception e) {
				e.printStackTrace();
				ActionUtil.showMessage(this, "网络故障！");
			}
		
	}
	

	//点击执业药师触发此方法
	public void showLcznList() {
		 
		try {	
			//统计打开执业药师建议界面次数
			MobclickAgent.onEvent(this,"CheckProfessionalAdviceEvent_yaoshi_id");
			
			// Stored in the field, not a local, so the help button can later invalidate this list.
			listView = (ListView)this.findViewById(R.id.listView);
			Lczn_Adapter adapter = new Lczn_Adapter(this,lcznItems);
			listView.setAdapter(adapter);
			listView.setDivider(null);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    @Override 
			    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
					Intent intent = new Intent();
					String M  =  ((lczn) lcznItems.get(position)).getName();
					int cid= ((lczn) lcznItems.get(position)).getId();

					Bundle data = new Bundle();
					data.putString("MName", M);
					data.putInt("pid", cid);
					intent.putExtra("data", data);
					// Drug category clicks open PharmacistSuggest2Activity with the category id
					// under "pid".
					intent.setClass(HD_ZhuanyjyActivity.this,PharmacistSuggest2Activity.class);
					startActivity(intent);
				}
			});		
		}catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(this, "网络故障！");
		}
	}

	/**
	 * Runs when the pharmacist branch finds no top-level categories. It follows the same
	 * empty-notice-then-bind pattern as showWendanList.
	 */
	public void showDrugEduList() {
		
		try {	
			
			if (drugEduItems.size()==0) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
	    		alertDialog.setIcon(R.drawable.xiang);
	    		alertDialog.setTitle("提示");
	    		alertDialog.setMessage("我们正在努力收集，请您持续关注");
				
	    		alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {   
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
	    		});
					
				alertDialog.show();
				
			}
			
			
			MyZyjy_Adapter adapter = new MyZyjy_Adapter(this,drugEduItems);
			ListView listView = (ListView)this.findViewById(R.id.listView);
			listView.setAdapter(adapter);
			listView.setDivider(null);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    @Override 
			    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
					Intent intent = new Intent();
					String M  =  ((Tyongyjy) drugEduItems.get(position)).getName();
					int deid= ((Tyongyjy) drugEduItems.get(position)).getId();
					// The pname value is sent under the key "size", the same key the document list
					// uses when it opens AndroidDownLoad_yis.
					String size  = ((Tyongyjy) drugEduItems.get(position)).getPname();
					
					Bundle data = new Bundle();
					data.putString("MName", M);
					data.putString("size", size);
					data.putInt("deid", deid);
					intent.putExtra("data", data);
					intent.setClass(HD_ZhuanyjyActivity.this, AndroidDownLoad_yis.class);
					startActivity(intent);
				}
			});		
		}catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(this, "网络故障！");
		}
	}

	/**
	 * Updates the tab visuals, hides search and resets yisjyCid to 0. It sets tabType to 2 before
	 * loadDataInBackground, so run() takes the physician branch and requests the fallback with
	 * cid=0.
	 */
	View.OnClickListener yisjyClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			selectYisjyTab();
			yisjyTabLayout.setBackgroundResource(R.drawable.lcgx_tab_bg_down);
			yaoTabLayout.setBackgroundResource(R.drawable.lcgx_tab_bg_up);
			searchButton.setVisibility(View.GONE);
			titleText.setText("医师建议");
			yisjyCid = 0;
			tabType = 2;
			expandText.setText("执业医师，是指具有《医师执业证》及其“级别”为“执业医师”且实际从事医疗、预防保健工作的人员，不包括实际从事管理工作的执业医师。执业医师有处方权，可以独立从事医疗活动，出具医疗文书。\n\n" +
					"执业助理医师，指具有《医师执业证》及其“级别”为“执业助理医师”且实际从事医疗、预防保健工作的人员，不包括实际从事管理工作的执业助理医师。执业助理医师需在执业医师的协助下进行医疗活动。"
			);
			
			try {
				loadDataInBackground();
			} catch (Exception e) {
				e.printStackTrace();
				ActionUtil.showMessage(HD_ZhuanyjyActivity.this, "网络故障");
			}
		}
	};
	
	/**
	 * Sets tabType back to 1 but does not reload. showLcznList rebinds whatever lcznItems holds
	 * from the last pharmacist load. drugCid is reset for the next fetch.
	 */
	View.OnClickListener yaoClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			selectYaoTab();
			yisjyTabLayout.setBackgroundResource(R.drawable.lcgx_tab_bg_up);
			yaoTabLayout.setBackgroundResource(R.drawable.lcgx_tab_bg_down);
			searchButton.setVisibility(View.VISIBLE);
			titleText.setText("药师建议");		
			drugCid = 0;
			tabType = 1;
			expandText.setText("执业药师  是指经全国统一考试合格，取得《执业药师资格证书》并经注册登记，在药品生产、经营、使用单位中执业的药学技术人员。执业药师英文译为：Licensed Pharmacist。\n\n" +
					"执业药师的基准准则    以对药品质量负责，保证人民用药安全有效为基本准则。\n\n" +
					"执业药师的四项职责之一：\n" +
					"负责处方的审核及监督调配;\n" +
					"提供用药咨询与信息，指导合理用药;\n" +
					"开展治疗药物的监测及药品疗效的评价等临床药学工作\n"
			);
			try {
				showLcznList();
			} catch (Exception e) {
				e.printStackTrace();
				ActionUtil.showMessage(HD_ZhuanyjyActivity.this, "网络故障");
			}
		}
	};
	
	public void onClick(View v) {
		// Only the expand view's close button toggles the panel; any other view id is ignored.
		switch (v.getId()) {
		
		case R.id.medical_info_expand_close:
			expandView.toggle();
			break;
		default:
			break;
		}
	}

	
	//初始化
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws. setFeatureInt
		// then applies the custom title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
		setContentView(R.layout.hd_0124_zyjy); 

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title6);
		
		titleText = (TextView) this.findViewById(R.id.Titletext);
		titleText.setText("药师建议");
		
		// Registers this activity with the application-wide singleton.
		MyApplication.getInstance().addActivity(this);
		
		//统计打开执业药师建议界面总次数
		MobclickAgent.onEvent(this,"CheckProfessionalAdviceEvent_id");
		
		initViews();
		
		backButton = (Button) this.findViewById(R.id.imageButton_back);
		backButton.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();		
			}
		});
				
		searchButton = (Button) this.findViewById(R.id.search_2);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(HD_ZhuanyjyActivity.this, Zhuanyjy.class);
				startActivity(intent);
			}
		});
		
		
		// Toggles the expandable info panel, sizing it to fill the screen below its container
		// first.
		Button zhuanyilaButton = (Button)findViewById(R.id.imageButton_help);
		zhuanyilaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!heightSet) {

					int coords[] = new int[2];
					expandContainer.getLocationOnScreen(coords);

					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);

					// For example, on a display 1920 px tall with the container's top at y=400,
					// the panel is given 1920 − 400 = 1520 px.
					int height = metrics.heightPixels - coords[1];
					expandView.setHeight(height);
				}

				expandView.toggle();
				
				// Skipped while listView is null, that is, before showLcznList has run.
				if (!listInvalidated && listView != null) {
					listView.invalidate();
					listInvalidated = true;
				}
			}
		});
		
		/******************************************************/
		//此处定义一堆类型转换
		yisjyTabLayout = (RelativeLayout) this.findViewById(R.id.yisjy);
		yisjyTabText = (TextView) this.findViewById(R.id.textView2);
		yisjyTabImage = (ImageView) this.findViewById(R.id.imageView2);
		
		yaoTabLayout = (RelativeLayout) this.findViewById(R.id.yaosjy);
		yaoTabText = (TextView) this.findViewById(R.id.textView1);
		yaoTabImage = (ImageView) this.findViewById(R.id.imageView1);
		/******************************************************/
		//此处定义一堆触点事件
		yisjyTabLayout.setOnClickListener(yisjyClickListener);
		yisjyTabText.setOnClickListener(yisjyClickListener);
		yisjyTabImage.setOnClickListener(yisjyClickListener);
		/******************************************************/
		yaoTabLayout.setOnClickListener(yaoClickListener);
		yaoTabText.setOnClickListener(yaoClickListener);
		yaoTabImage.setOnClickListener(yaoClickListener);
		/******************************************************/
		if (!ConnectionUtil.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "无可用网络!", Toast.LENGTH_SHORT).show();
		} else {
			//获取详情
			try {
				loadDataInBackground();
			} catch (Exception e) {
				e.printStackTrace();
				ActionUtil.showMessage(this, "网络故障");
			}
		}
		
    }	
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	//解析处理建议分类列表
	public void run() {		
		// Runs on the worker thread. It touches no views and reports through handler codes 1 to 5.
		try {
			if (tabType == 1) {
				items = new ArrayList();
				lcznItems.clear();
			 	// Replaces the list created just above with the one from MyApplication. lcznItems
			 	// is cleared first so that entries do not pile up over repeated loads.
			 	items = MyApplication.getInstance().getDrugAdviceCategories();			
				for (int i = 0; i < items.size(); i++) {
					
					HashMap<String, String> mapi = (HashMap<String, String>)  items.get(i);
					// The +5 skips the five characters of "<pid>". For
					// "<pid>0</pid><cid>12</cid><name>A</name>", pidin is "0". A missing closing
					// tag makes indexOf return -1, so substring throws; the catch below turns that
					// into code 4.
					String mil =mapi.get("ML");
					
					//得到PId
					String pidin = mil.substring(mil.indexOf("<pid>") + 5,
							mil.indexOf("</pid>"));
					//判断PID是否为0
					if (pidin.equals("0")) {
						
						// Only entries whose pid is "0" become beans, so child categories are
						// skipped. The +5 and +6 offsets are the lengths of "<cid>" and "<name>".
						currentLczn= new lczn(); 
						//提取属性ID
						String id = mil.substring(mil.indexOf("<cid>") + 5,
								mil.indexOf("</cid>"));
						//提取药品名称
						String name = mil.substring(mil.indexOf("<name>") + 6,
								mil.indexOf("</name>"));
						// A non-numeric cid throws NumberFormatException, which the outer catch
						// reports as code 4.
						currentLczn.setId(Integer.parseInt(id));
						currentLczn.setPid(Integer.parseInt(pidin));
						//把名称赋给name字段
						currentLczn.setName(name);
							lcznItems.add(currentLczn); 			
					}
				}
				
				System.out.println(lcznItems.size());
				// With no top-level categories, it fetches the drug-education list instead,
				// passing drugCid as the cid query value; after a tab reset that is cid=0.
				if (lcznItems.size()==0) {
					drugEduItems = XMLTest2
							.parseXml(
									HD_ZhuanyjyActivity.this,
									"http://www.drugdata.example:8999/UseMed!DrugEdulistEx?cid="
											+ drugCid, "");
					// Code 5 binds the drug-education list; code 3 binds the pharmacist
					// categories.
					handler.sendEmptyMessage(5);
				}  else {
					handler.sendEmptyMessage(3);
				}
			} else {
				items = new ArrayList();
				// A new list is assigned rather than the old one cleared, so an adapter bound
				// earlier keeps the old list until showYisjyList binds again.
				yisjyItems = new ArrayList();
				items = MyApplication.getInstance().getDoctorAdviceCategories();
				for (int i = 0; i < items.size(); i++) {
					HashMap<String, String> mapi = (HashMap<String, String>) items
							.get(i);
					String mil = mapi.get("ML");
					String pidin = mil.substring(mil.indexOf("<pid>") + 5,
							mil.indexOf("</pid>"));
					
					if (pidin.equals("0")) {
						
						currentBean= new Yishijianyi_zhu_bean(); 
						String id = mil.substring(mil.indexOf("<cid>") + 5,
								mil.indexOf("</cid>"));
						
						String name = mil.substring(mil.indexOf("<name>") + 6,
								mil.indexOf("</name>"));
						
						currentBean.setId(Integer.parseInt(id));
						currentBean.setPid(Integer.parseInt(pidin));
						currentBean.setName(name);
				
					
							yisjyItems.add(currentBean); 
					}
				}
				// The same fallback idea as the pharmacist branch: code 2 shows the fetched
				// document list, code 1 the physician categories.
				if (yisjyItems.size()==0) {
					wendanItems = yisjy_2XMLTest
							.parseList(
					HD_ZhuanyjyActivity.this,"http://www.drugdata.example:8999/UseMed!YsjylistEx?cid="						
											+ yisjyCid);
					handler.sendEmptyMessage(2);
				}  else {
					handler.sendEmptyMessage(1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in either branch, whether parsing or network, ends as code 4, so the
			// spinner is always dismissed.
			handler.sendEmptyMessage(4);
		}
	}
	
	/**
	 * Appended to the fallback URLs as the cid parameter. The tab listeners reset each one to 0
	 * when their tab is selected.
	 */
	public int drugCid=0;
	public int yisjyCid=0;
	/**
	 * 处理一些渲染UI的操作。
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // 显示医师建议分类列表
				// loadingDialog is non-null here, because loadDataInBackground creates it before
				// the thread starts.
				loadingDialog.dismiss();
				showYisjyList();
				break;
			case 2:
				loadingDialog.dismiss();
				showWendanList();
			    break;
			case 3: // 显示药师建议分类列表
				loadingDialog.dismiss();
				showLcznList();
				break;
			case 4:
				loadingDialog.dismiss();
				ActionUtil.showMessage(HD_ZhuanyjyActivity.this, "网络故障");
				break;
			case 5:	//对于用药教育的初始化处理
				loadingDialog.dismiss();
				showDrugEduList();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Swaps only the tab text colors. The listeners set the tab backgrounds themselves.
	 */
	final void selectYisjyTab() {
		yaoTabText.setTextColor(getResources().getColor(
				R.color.weixuanzhong));
		yisjyTabText.setTextColor(getResources().getColor(
				R.color.xuanzhong));
	}
	/**
	 * The mirror of selectYisjyTab: it marks the pharmacist tab text as selected.
	 */
	final void selectYaoTab() {
		yaoTabText.setTextColor(getResources().getColor(
				R.color.xuanzhong));
		yisjyTabText.setTextColor(getResources().getColor(
				R.color.weixuanzhong));
	}
}
