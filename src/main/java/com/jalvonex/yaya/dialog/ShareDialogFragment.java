/*
 * Shows a dialog anchored to the bottom of the screen that shares one web link to WeChat chat,
 * WeChat Moments or Sina Weibo through ShareSDK, or passes a report tap back to the caller. The
 * static factories pack the link, title, optional id, summary, cover, report flag and link type
 * into the arguments Bundle. onCreate reads these into fields with defaults, and onViewClicked
 * turns the fields into ShareParams for the tapped platform. A share click may first log an
 * analytics event chosen by link type, and the caller's DialogOnClickListener then gets a numeric
 * tag for the button. Share results come back through one PlatformActionListener built in
 * onCreateView, which shows a toast and closes the dialog.
 */
package com.jalvonex.yaya.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.apkfuns.logutils.LogUtils;
import com.jalvonex.yaya.data.DataCollectManager;
import com.jalvonex.yaya.utils.GlideUtils;
import com.jalvonex.yaya.utils.ParseUrlUtils;
import com.jalvonex.yaya.utils.ToastUitls;

import java.util.HashMap;
import java.util.Map;

import jx.doctor.R;

import lib.ys.util.bitmap.BitmapUtils;
import lib.ys.util.drawable.DrawableUtils;

public class ShareDialogFragment extends DialogFragment {

    /**
     * onCreate falls back to the default title and summary when the arguments lack them; the share
     * listener toasts the success and error texts.
     */
    public static final String KShareTitle = "YaYa医师-让学习更高效、更有效";
    public static final String KShareSummary = "和中国医生一起成长";
    public static final String KShareMeetText = "YaYa医师欢迎您，这里有您感兴趣的学术会议，寻找探讨专业知识的群体";
    public static final String KShareSuccess = "分享成功";
    public static final String KShareCancel = "分享取消";
    public static final String KShareError = "分享失败";

    /**
     * Set in onCreateView and released in onDestroyView; the binding throws if it is released
     * twice.
     */
    Unbinder unbinder;
    private String mShareId,mShareUrl;
    private String mShareTitle;
    private String mShareCover;
    private String mShareSummary;
    /**
     * Stays 0 unless the eight-argument factory supplied a value; 0 and 2 choose which analytics
     * event a share click records.
     */
    private int mShareLinkType = 0;
    private boolean isShowReport = false;
    /**
     * 监听接口
     */
    public interface DialogOnClickListener{
        /**
         * btnTag is 1 for WeChat, 2 for Moments, 3 for Weibo and 4 for report.
         */
        void onViewClickListener(int btnTag);//按钮点击事件
    }

    /**
     * 回调函数对象
     */
    private DialogOnClickListener OnClickListener;

    /**
     * The shorter factories fill the gaps with empty strings and show the report button unless
     * told otherwise. Each chain ends in the seven-argument form, so linkType stays 0 for all of
     * them.
     */
    public static ShareDialogFragment newInstance(String linkUrl, String title, DialogOnClickListener listener){
        return newInstance(linkUrl,title,true,listener);
    }
    public static ShareDialogFragment newInstance(String linkUrl, String title,boolean isShowReport, DialogOnClickListener listener){
        return newInstance(linkUrl,title,"",isShowReport,listener);
    }
    public static ShareDialogFragment newInstance(String linkUrl, String title, String module, boolean isShowReport, DialogOnClickListener listener){
        return newInstance(linkUrl,title,module,"",isShowReport,listener);
    }

    /**
     * module is passed on in the summary slot, so a non-empty module becomes the share text.
     */
    public static ShareDialogFragment newInstance(String linkUrl, String title,String module, String cover, boolean isShowReport, DialogOnClickListener listener){
        return newInstance("",linkUrl,title,module,cover,isShowReport,listener);
    }

    public static ShareDialogFragment newInstance(String id,String linkUrl,String title, DialogOnClickListener listener){
        return newInstance(id,linkUrl,title,"","",true,listener);
    }
    /**
     * An empty id, summary or cover is left out of the Bundle, so onCreate sees it as absent and
     * the summary falls back to the default text. The listener is kept only in a field, not in the
     * arguments.
     */
    public static ShareDialogFragment newInstance(String id,String linkUrl,String title, String summary,String cover,boolean isShowReport, DialogOnClickListener listener){
        Bundle bundle = new Bundle();
        bundle.putString("url",linkUrl);
        bundle.putString("title",title);
        if(!TextUtils.isEmpty(id)){
            bundle.putString("id",id);
        }
        if(!TextUtils.isEmpty(summary)){
            bundle.putString("info",summary);
        }
        if(!TextUtils.isEmpty(cover)){
            bundle.putString("cover",cover);
        }
        bundle.putBoolean("isShowReport",isShowReport);
        ShareDialogFragment instance = new ShareDialogFragment();
        if(listener != null) instance.setDialogOnClickListener(listener);
        instance.setArguments(bundle);
        return instance;
    }
    /**
     * Same as the seven-argument form, plus linkType; only this factory stores it.
     */
    public static ShareDialogFragment newInstance(String id,String linkUrl,String title, String summary,String cover,int linkType,boolean isShowReport, DialogOnClickListener listener){
        Bundle bundle = new Bundle();
        bundle.putString("url",linkUrl);
        bundle.putString("title",title);
        if(!TextUtils.isEmpty(id)){
            bundle.putString("id",id);
        }
        if(!TextUtils.isEmpty(summary)){
            bundle.putString("info",summary);
        }
        if(!TextUtils.isEmpty(cover)){
            bundle.putString("cover",cover);
        }
        bundle.putBoolean("isShowReport",isShowReport);
        bundle.putInt("linkType",linkType);
        ShareDialogFragment instance = new ShareDialogFragment();
        if(listener != null) instance.setDialogOnClickListener(listener);
        instance.setArguments(bundle);
        return instance;
    }

    public void setDialogOnClickListener(DialogOnClickListener listener){
        this.OnClickListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is created so that the style and the no-title flag apply to
        // it.
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog_no_trans);
        if(getArguments()!=null){
            mShareId = getArguments().getString("id");
            mShareUrl=getArguments().getString("url");
            // getString with a default returns the default when the key is missing or maps to
            // null. A null title therefore becomes KShareTitle, while an empty title stays empty.
            mShareTitle=getArguments().getString("title",KShareTitle);
            mShareSummary=getArguments().getString("info",KShareSummary);
            mShareCover = getArguments().getString("cover");
            isShowReport = getArguments().getBoolean("isShowReport",false);
            mShareLinkType = getArguments().getInt("linkType",0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // DialogFragment creates its dialog before onCreateView, so its window can be placed here.
        // Bottom gravity and MATCH_PARENT width pin it to the bottom edge.
        Window window = getDialog().getWindow();
        View root = inflater.inflate(R.layout.dialog_share_new, container, false);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        unbinder = ButterKnife.bind(this, root);
        // One listener serves all three platforms, and each outcome shows a toast and closes the
        // dialog. The Weibo branch depends on this to close, because its click case does not
        // dismiss.
        listener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUitls.show(getActivity(),KShareSuccess);
                dismiss();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUitls.show(getActivity(),KShareError);
                dismiss();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUitls.show(getActivity(),"取消分享");
                dismiss();
            }
        };
        return root;
    }

    PlatformActionListener listener;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The report icon is hidden unless the arguments asked for it. It is looked up here
        // because the binding only attaches a click handler to it.
        view.findViewById(R.id.ic_report).setVisibility(isShowReport? View.VISIBLE  : View.GONE);
    }
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Once the dialog is showing, this sets the width to the screen's pixel width and keeps
        // whatever height the window attributes already hold.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the click handlers and view references the binding holds, since the view is gone.
        unbinder.unbind();
    }

    @OnClick({R.id.btn_wechat, R.id.btn_wechat_friend, R.id.ic_sina,R.id.ic_report,R.id.tv_cancel})
    public void onViewClicked(View view) {
        // The params are built on every click, including report and cancel, which never use them.
        final Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        // The launcher icon is set first, so the image data is always set to something when the
        // share below runs; a cover that Glide hands back at once (from its cache) replaces it.
        params.setImageData(BitmapUtils.toBitmap(DrawableUtils.getDrawable(R.mipmap.ic_launcher)));
        // When a cover URL is present, Glide's callback supplies the image; a null bitmap falls
        // back to the launcher icon.
        if(!TextUtils.isEmpty(mShareCover)){
            GlideUtils.loadBitmap(getActivity(), mShareCover, new GlideUtils.onBitmapListener() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    if(bitmap != null){
                        params.setImageData(bitmap);
                    }else {
                        params.setImageData(BitmapUtils.toBitmap(DrawableUtils.getDrawable(R.mipmap.ic_launcher)));
                    }
                }
            });
        }else {
            params.setImageData(BitmapUtils.toBitmap(DrawableUtils.getDrawable(R.mipmap.ic_launcher)));
        }
        params.setTitle(mShareTitle);
        params.setText(mShareSummary);
        params.setUrl(mShareUrl);



        switch (view.getId()) {
            case R.id.btn_wechat:
                // With link type 0 and an id, this logs a click-view event with code 4 and channel
                // "1". With link type 2 and an id, it logs an activity click for the id parsed
                // from the share URL. Other link types, or no id, log nothing.
                if(mShareLinkType == 0 && !TextUtils.isEmpty(mShareId)){
                    DataCollectManager.getInstance().addEventClickView(4, mShareId, "1");
                }else if(mShareLinkType == 2 && !TextUtils.isEmpty(mShareId)){
                    DataCollectManager.getInstance().addEventActivityClickView( getActivityId(mShareUrl), "1");
                }
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                params.setShareType(Platform.SHARE_WEBPAGE);
                wechat.setPlatformActionListener(listener);
                wechat.share(params);
                // The dialog closes as soon as the share starts; the result listener calls dismiss
                // again later.
                dismiss();

                // The caller is told after dismissal, so it must not rely on the dialog still
                // being shown.
                if(OnClickListener !=null){
                    OnClickListener.onViewClickListener(1);
                }
                break;
            case R.id.btn_wechat_friend:
                // Same analytics rule as the WeChat case, with channel "2".
                if(mShareLinkType == 0 && !TextUtils.isEmpty(mShareId)){
                    DataCollectManager.getInstance().addEventClickView(4, mShareId, "2");
                }else if(mShareLinkType == 2 && !TextUtils.isEmpty(mShareId)){
                    DataCollectManager.getInstance().addEventActivityClickView( getActivityId(mShareUrl), "2");
                }
                final Platform wechatzone = ShareSDK.getPlatform(WechatMoments.NAME);
                params.setShareType(Platform.SHARE_WEBPAGE);
                wechatzone.setPlatformActionListener(listener);
                wechatzone.share(params);
                dismiss();
                if(OnClickListener !=null){
                    OnClickListener.onViewClickListener(2);
                }
                break;
            case R.id.ic_sina:
                // Same analytics rule, with channel "3".
                if(mShareLinkType == 0 && !TextUtils.isEmpty(mShareId)){
                    DataCollectManager.getInstance().addEventClickView(4, mShareId, "3");
                }else if(mShareLinkType == 2 && !TextUtils.isEmpty(mShareId)){
                    DataCollectManager.getInstance().addEventActivityClickView( getActivityId(mShareUrl), "3");
                }

                // There is no dismiss here; the dialog stays open until the action listener
                // reports success, error or cancel.
                Platform sinaWeibo = ShareSDK.getPlatform( SinaWeibo.NAME);
                sinaWeibo.setPlatformActionListener(listener);
                sinaWeibo.share(params);
                if(OnClickListener !=null){
                    OnClickListener.onViewClickListener(3);
                }
                break;
            // Report shares nothing; it only passes tag 4 to the caller and closes the dialog.
            case R.id.ic_report:
                if(OnClickListener !=null){
                    OnClickListener.onViewClickListener(4);
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the value of the id parameter from the map that ParseUrlUtils.URLRequest builds for
     * the URL, and logs it. A missing id is returned as an empty string rather than null.
     */
    public String getActivityId(String params){
        Map<String, String> map = ParseUrlUtils.URLRequest(params);
        String activityId = map.get("id");
        LogUtils.e("activityId = "+activityId);
        return activityId == null ? "" : activityId;
    }
}
