/*
 * Presents a bottom sheet for sharing one web link through two WeChat buttons or Weibo, plus
 * optional report and cancel buttons. The newInstance overloads pack the link, title, description,
 * cover, share id, link type and report flag into the arguments. onCreate unpacks them and
 * substitutes defaults for a missing title or description. A click builds a web ShareObj from
 * those fields, sends it through SocialShareManager, records an analytics event when a share id
 * exists and linkType is 1 or 2, tells OnShareClickListener which button was used, and dismisses.
 * The click listener is held only on the instance, not in the arguments.
 */
package com.jalvonex.yaya.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.logging.core.Logger;
import com.jalvonex.yaya.data.DataCollectManager;
import com.jalvonex.yaya.utils.ParseUrlUtils;
import com.jalvonex.yaya.utils.ToastUtils;
import com.zhuanyeban.yaya.R;

import me.jeeson.android.socialsdk.exception.SocialError;
import me.jeeson.android.socialsdk.listener.OnShareListener;
import me.jeeson.android.socialsdk.listener.impl.SimpleShareListener;
import me.jeeson.android.socialsdk.manager.SocialLoginManager;
import me.jeeson.android.socialsdk.manager.SocialShareManager;
import me.jeeson.android.socialsdk.model.ShareObj;

public class ShareDialog extends DialogFragment {
    Unbinder unbinder;

    private String shareId;
    private String url;
    private String title;
    private String info;
    private String cover;
    /**
     * Stays 0 unless the linkType overload supplies a value. Only 1 and 2 trigger analytics
     * events.
     */
    private int linkType = 0;
    /**
     * Decides in onViewCreated whether the report button is shown.
     */
    private boolean showReport = false;
    private OnShareClickListener clickListener;

    /**
     * Empty share id, description and cover are left out of the arguments, so onCreate falls back:
     * the description gets its default, while the id and cover stay null. The url and title are
     * always stored; a null title becomes the default when read, but an empty one is kept. No
     * linkType is stored, so it reads back as 0.
     */
    public static ShareDialog newInstance(String shareId, String url, String title, String info, String cover, boolean isShowReport, OnShareClickListener clickListener) {
        Bundle args = new Bundle();

        args.putString("url", url);
        args.putString("title", title);
        if (!TextUtils.isEmpty(shareId)) {
            args.putString("id", shareId);
        }
        if (!TextUtils.isEmpty(info)) {
            args.putString("info", info);
        }
        if (!TextUtils.isEmpty(cover)) {
            args.putString("cover", cover);
        }
        args.putBoolean("isShowReport", isShowReport);
        ShareDialog shareDialog = new ShareDialog();
        if (clickListener != null) {
            shareDialog.setOnShareClickListener(clickListener);
        }
        shareDialog.setArguments(args);
        return shareDialog;
    }

    /**
     * Packs the arguments the same way as the overload above, and also stores linkType.
     */
    public static ShareDialog newInstance(String shareId, String url, String title, String info, String cover, int linkType, boolean isShowReport, OnShareClickListener clickListener) {
        Bundle args = new Bundle();

        args.putString("url", url);
        args.putString("title", title);
        if (!TextUtils.isEmpty(shareId)) {
            args.putString("id", shareId);
        }
        if (!TextUtils.isEmpty(info)) {
            args.putString("info", info);
        }
        if (!TextUtils.isEmpty(cover)) {
            args.putString("cover", cover);
        }
        args.putBoolean("isShowReport", isShowReport);
        args.putInt("linkType", linkType);
        ShareDialog shareDialog = new ShareDialog();
        if (clickListener != null) {
            shareDialog.setOnShareClickListener(clickListener);
        }
        shareDialog.setArguments(args);
        return shareDialog;
    }

    /**
     * Delegates with an empty cover, so the default cover URL is used when sharing.
     */
    public static ShareDialog newInstance(String url, String title, String info, boolean isShowReport, OnShareClickListener clickListener) {
        return newInstance(url, title, info, "", isShowReport, clickListener);
    }

    /**
     * Delegates with an empty share id, which is never stored, so this dialog records no analytics
     * events.
     */
    public static ShareDialog newInstance(String url, String title, String info, String cover, boolean isShowReport, OnShareClickListener clickListener) {
        return newInstance("", url, title, info, cover, isShowReport, clickListener);
    }

    /**
     * Reads the "id" entry from the map that ParseUrlUtils.URLRequest builds from the string. It
     * returns an empty string when there is no entry, so callers never receive null.
     */
    public String parseActivityId(String str) {
        String id = ParseUrlUtils.URLRequest(str).get("id");
        Logger.d("activityId = " + id);
        return id == null ? "" : id;
    }


    public void setOnShareClickListener(OnShareClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dialog_no_trans);
        // Without arguments, every field keeps its initial value: the strings stay null, linkType
        // stays 0 and the report button stays hidden.
        if (getArguments() != null){
            shareId = getArguments().getString("id");
            title = getArguments().getString("title", "YaYa医师-让学习更高效、更有效");
            cover = getArguments().getString("cover");
            info = getArguments().getString("info", "和中国医生一起成长");
            url = getArguments().getString("url");
            showReport = getArguments().getBoolean("isShowReport", false);
            linkType = getArguments().getInt("linkType", 0);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        View inflate = inflater.inflate(R.layout.dialog_share_new, container, false);

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        // Binding happens after the window is configured. This class declares no bound fields, so
        // binding only attaches the click handlers.
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics d = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用
        // Forces the width to the screen's pixel width at start and leaves the height as it is.
        getDialog().getWindow().setLayout(d.widthPixels, getDialog().getWindow().getAttributes().height);

    }

    /**
     * Passed to every share call. Each callback is empty, so the outcome of a share is not
     * reported back to this dialog or its listener.
     */
    OnShareListener shareListener = new SimpleShareListener() {

        @Override
        public void onStart(int type, ShareObj shareObj) {

        }

        @Override
        public void onSuccess() {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onFailure(SocialError socialError) {

        }
    };

    @OnClick({R.id.btn_wechat, R.id.btn_wechat_friend, R.id.ic_sina, R.id.ic_report, R.id.tv_cancel})
    public void onViewClicked(View view) {

        // The default cover is written back into the field, so it persists for later clicks on the
        // same instance.
        if (TextUtils.isEmpty(cover)) {
            cover = "https://cdnfile.example/share/default/19021809444655699666.png";
        }

        switch (view.getId()) {
            case R.id.btn_wechat:
                // 34: 微信
                if (SocialLoginManager.isInstall(getActivity(), 34)) {
                    // Analytics needs a non-empty share id, but the id it records comes from the
                    // url through parseActivityId. The last argument names the channel and matches
                    // the number later passed to the click listener, which is 1 here.
                    if (linkType == 2 && !TextUtils.isEmpty(shareId)) {
                        DataCollectManager.getInstance().addEventClickView(4, parseActivityId(url), "1");
                    } else if (linkType == 1 && !TextUtils.isEmpty(shareId)) {
                        DataCollectManager.getInstance().addEventActivityClickView(parseActivityId(url), "1");
                    }
                    ShareObj shareObj = ShareObj.buildWebObj(title, info, cover, url);

                    // 51: 微信好友
                    SocialShareManager.share(getActivity(), 51, shareObj, shareListener);
                    // In the WeChat cases the dialog is dismissed before the listener is notified;
                    // the Weibo case does the reverse.
                    dismiss();
                    if (clickListener != null)
                        clickListener.onViewClickListener(1);
                } else {
                    // Without WeChat installed, only a toast appears. The dialog stays open and
                    // the listener is not called.
                    ToastUtils.show(getActivity(), "未安装微信");
                }

                break;

            case R.id.btn_wechat_friend:

                if (SocialLoginManager.isInstall(getActivity(), 34)) {
                    if (linkType == 2 && !TextUtils.isEmpty(shareId)) {
                        // Channel "2" here matches the value 2 passed to the click listener below.
                        DataCollectManager.getInstance().addEventClickView(4, parseActivityId(url), "2");
                    } else if (linkType == 1 && !TextUtils.isEmpty(shareId)) {
                        DataCollectManager.getInstance().addEventActivityClickView(parseActivityId(url), "2");
                    }
                    ShareObj shareObj = ShareObj.buildWebObj(title, info, cover, url);

                    // 52: 微信朋友圈
                    SocialShareManager.share(getActivity(), 52, shareObj, shareListener);
                    dismiss();
                    if (clickListener != null)
                        clickListener.onViewClickListener(2);
                } else {
                    ToastUtils.show(getActivity(), "未安装微信");
                }


                break;
            // Unlike the WeChat cases, no installation check is made before sharing here.
            case R.id.ic_sina:
                if (linkType == 2 && !TextUtils.isEmpty(shareId)) {
                    DataCollectManager.getInstance().addEventClickView(4, parseActivityId(url), "3");
                } else if (linkType == 1 && !TextUtils.isEmpty(shareId)) {
                    DataCollectManager.getInstance().addEventActivityClickView(parseActivityId(url), "3");
                }

                ShareObj shareObj = ShareObj.buildWebObj(title, info, cover, url);

                // 54: 新浪微博
                SocialShareManager.share(getActivity(), 54, shareObj, shareListener);

                if (clickListener != null)
                    clickListener.onViewClickListener(3);
                dismiss();
                break;
            case R.id.ic_report:
                // Report only notifies the listener with 4. No share is made and no analytics
                // event is recorded.
                if (clickListener != null)
                    clickListener.onViewClickListener(4);
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When showReport is false, GONE removes the report button from the layout rather than
        // just making it invisible.
        view.findViewById(R.id.ic_report).setVisibility(showReport ? View.VISIBLE : View.GONE);
    }

    /**
     * Receives 1 and 2 for the two WeChat buttons, 3 for Weibo and 4 for report. Cancel sends
     * nothing.
     */
    public interface OnShareClickListener {
        void onViewClickListener(int i);
    }


}
