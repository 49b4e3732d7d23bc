package com.zenvito.yaya;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.zenvito.utils.FileUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

class Wodeshuomingshu_ckActivity$3 implements Runnable {
	final Wodeshuomingshu_ckActivity activity;

	Wodeshuomingshu_ckActivity$3(Wodeshuomingshu_ckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.wxApi.isWXAppInstalled()) {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = activity.shareUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = activity.drugName;
			msg.description = "";
			Bitmap thumb = activity.loadThumbnail();
			msg.thumbData = FileUtils.bitmapToPngBytes(thumb, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The transaction id is the current time in milliseconds.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			activity.wxApi.sendReq(req);
		} else {
			Toast.makeText(activity, "没有安装微信客户端", Toast.LENGTH_SHORT).show();
		}
	}
}
