/*
 * Shows a web page in a WebView under a title bar, with the page address and title taken from the
 * "data" bundle of the starting intent. Setup happens once in initView. After that, link clicks
 * and load progress from the WebView callbacks become messages to the handler, which shows or
 * hides the shared spinner dialog and starts the next load on the main thread. The dialog is shown
 * before the first load, hidden when progress reaches 100, shown again for each followed link, and
 * dismissed in onDestroy.
 */
package com.zenvito.zy.function.lookup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenvito.userinfomanager.ActionUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

/**
 * 通知公告、职业班分享给好友
 */
public class ShareFriendWebActivity extends Activity{
    /**
     * Shared by initView, the handler and onDestroy; it is set to null only after being dismissed
     * in onDestroy.
     */
    ProgressDialog progressDialog;
    WebView webView;
    private TextView titleView;
    private String contentUrl;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_friend_web);
        MyApplication.getInstance().addActivity(this);
        initView();
    }
    
    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        titleView = (TextView) findViewById(R.id.share_friend_web_title);
        //获取传参数据
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("data");
        //判断标题
        if("notice".equals(bundle.getString("type"))){
            String title = bundle.getString("title");
            titleView.setText("通知");
            //设置标题
            if(title!=null){
                try {
                    if(!"".equals(title.trim())){
                        titleView.setText(title);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        //获取url链接
        contentUrl = bundle.getString("Contenturl");
        //初始化webview控件
        webView = (WebView) findViewById(R.id.share_friend_web_webview);
        try{
            //初始化加载体验      
            progressDialog = new ProgressDialog(this);  
            //设置进度条风格  
             progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
            //设置ProgressDialog 提示信息  
            progressDialog.setMessage("数据载入中，请稍候！");  
            // The spinner is shown before loadUrl, so it covers the first load until the progress
            // callback reaches 100.
            progressDialog.show();
            //打开javascript支持
            webView.getSettings().setJavaScriptEnabled(true);
            //滚动条显示在内容区域内
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.getSettings().setSupportZoom(false);//禁用放大缩小功能
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true stops the WebView from navigating by itself. The URL goes to
                    // the handler as what 2, which shows the spinner again and loads the URL into
                    // the same WebView.
                    try {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = url;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
            
            webView.setWebChromeClient(new WebChromeClient()  
            {  
                @Override  
                public void onProgressChanged(WebView view, int newProgress)  
                {  
                    // Only the final value 100 hides the spinner; partial progress values leave it
                    // visible.
                    if (newProgress == 100)  
                    {  
                        handler.sendEmptyMessage(1);
                    }  
                    super.onProgressChanged(view, newProgress);  
                }  
            });  

            
            //加载页面内容
            webView.loadUrl(contentUrl);
        }catch(Exception e){
            e.printStackTrace();
            ActionUtil.showToast(this, "网络故障！");
        }
    }

    
    /**
     * Created on the main thread, so messages sent from the WebView callbacks are handled there: 0
     * shows the spinner, 1 hides it, and 2 loads a followed link.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
            
            case 0:
                if (progressDialog != null) {
                    progressDialog.show();
                }
                break;
                
            case 1:
                if (progressDialog != null
                    && progressDialog.isShowing()) {
                    // hide keeps the dialog object, so a later show can reuse it; the final
                    // dismiss happens in onDestroy.
                    progressDialog.hide();
                }
                break;

            case 2://自定义跳转
                //获取url路径
                String urls = (String)msg.obj;
                // A null or blank URL is dropped without showing the spinner, so no spinner is
                // left up with no load to end it.
                if(urls!=null && !"".equals(urls.trim())){
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                    try {
                        webView.loadUrl(urls);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        };
    };
    
    public void onClick(View v){
        switch (v.getId()) {
        // Only the back button is handled here, and it closes the page.
        case R.id.share_friend_web_back:
            this.finish();
            break;

        default:
            break;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler only hides the dialog, so it is dismissed here when the activity is
        // destroyed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
