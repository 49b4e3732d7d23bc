/*
 * Shows a screen describing ways to get an activation code, with a custom title bar whose back
 * button closes it. A clickable image opens the store page and the descriptive text opens the
 * activation page, both through listener classes that launch MainWebView. The activity also
 * registers itself with the application singleton's activity list.
 */
package com.zenvito.userinfomanager;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

public class JIhuomahuoqufs_Activity extends Activity {
	private TextView contentText;
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView; setFeatureInt with the same
		// number then loads title3, after which the title views can be looked up.
		requestWindowFeature(7);
		setContentView(R.layout.huoqujihuomafs);
		getWindow().setFeatureInt(7, R.layout.title3);
		TextView title = (TextView) findViewById(R.id.Titletext);
		Button back = (Button) findViewById(R.id.imageButton_back);
		back.setOnClickListener(new JIhuomahuoqufs_Activity$BackClickListener(this));
		title.setText("\u83b7\u53d6\u6fc0\u6d3b\u7801\u65b9\u5f0f");
		MyApplication.getInstance().addActivity(this);
		this.contentText = ((TextView) findViewById(R.id.textView7));
		this.imageView = ((ImageView) findViewById(R.id.imageView2));
		SpannableStringBuilder widgetstyle = new SpannableStringBuilder(
				"热心分享：在示例社网站成功分享您的临床经验，获取您的激活码，投稿(详情)。");
		// Colors characters 33 to 35 (the end index 36 is exclusive), the "详情)" part of the text.
		widgetstyle.setSpan(new ForegroundColorSpan(-16776961), 33, 36, 33);
		this.contentText.setText(widgetstyle);
		this.imageView.setOnClickListener(new JIhuomahuoqufs_Activity$BuyClickListener(this));
		this.contentText.setOnClickListener(new JIhuomahuoqufs_Activity$ObtainClickListener(this));
	}
}
