/*
 * Shows a title and a text body read from a raw resource, chosen by the int "type" inside the
 * "data" bundle extra of the launching intent. onCreate inflates the layout, passes the activity
 * to MyApplication.f().a, then calls showContent, which fills both text views. Type 0 picks the
 * disclaimer and type 1 picks the call for contributions; any other value leaves the views as the
 * layout defines them.
 */
package com.zenvito.zy.function.me.set;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 展示窗口
 * 免责声明、征稿启事等
 */
public class TextShowActivity extends Activity {
	/**
	 * 读取raw文件中的内容
	 */
	private String readRawText(int resourceId) {
		// The text is decoded as GBK one line at a time, and a "\n" is added after every line, so
		// non-empty text always ends with a newline. On any failure a toast is shown and whatever
		// was read before the error is returned, which may be empty.
		InputStream is = null;
		Resources res = getResources();
		StringBuffer sb = new StringBuffer();
		sb.append("");
		BufferedReader br = null;
		try {
			is = res.openRawResource(resourceId);
			br = new BufferedReader(new InputStreamReader(is, "GBK"));
			String line = null;
			while ((line = br.readLine()) != null) {
				sb.append(line);
				// readLine strips line terminators, so this restores the line breaks.
				sb.append("\n");
			}
		} catch (Resources.NotFoundException e) {
			Toast.makeText(this, "文本文件不存在", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			Toast.makeText(this, "文本编码出现异常", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		} catch (IOException e) {
			Toast.makeText(this, "文件读取错误", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		} finally {
			// Both references are null-checked because an exception can occur before either one is
			// assigned.
			try {
				if (is != null) {
					is.close();
				}
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	
	/**
	 * 显示取自raw的文件内容
	 */
	private void showContent(){
		// The intent must carry a "data" bundle extra. If "type" is missing, getInt returns 0,
		// which selects the disclaimer.
		Bundle bundle = this.getIntent().getBundleExtra("data");
		int type = bundle.getInt("type");
		
		TextView textview_title = (TextView)findViewById(R.id.textshow_title);
		TextView textview_text = (TextView)findViewById(R.id.textshow_text);
	
		if(type==0){
			textview_title.setText(getString(R.string.about_disclaimer));
			textview_text.setText(readRawText(R.raw.mianzsm));
		}else if(type==1){
			textview_title.setText(getString(R.string.about_contributions_wanted));
			textview_text.setText(readRawText(R.raw.zhenggaoqis));
		}	
	}

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.textshow_back:
			this.finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_textshow);
		MyApplication.f().a(this);
		// This must run after setContentView, because findViewById needs the inflated layout.
		showContent();
	}
}
