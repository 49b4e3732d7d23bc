/*
 * VirtualLayout section that shows a single auto-playing banner carousel. setData copies each
 * banner's page URL into a list of images kept in the same order as the banners. On bind the
 * carousel is configured and started, and a tap at carousel position p opens banners.get(p) in
 * CommonActivity after logging a click event for it.
 */
package com.jalvonex.yaya.module.main.fragment.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.jalvonex.yaya.base.BaseVLayoutAdapter;
import com.jalvonex.yaya.data.DataCollectManager;
import com.jalvonex.yaya.model.BannerInfo;
import com.jalvonex.yaya.module.webview.CommonActivity;
import com.jalvonex.yaya.utils.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import jx.doctor.R;

public class HomeBannerAdapter extends BaseVLayoutAdapter {

    /**
     * Image URLs in the same order as banners, so a carousel index also indexes banners.
     */
    private List<String> images;
    /**
     * Null until the first non-null setData, which a click needs.
     */
    private List<BannerInfo> banners;

    public HomeBannerAdapter(Context context, LayoutHelper layoutHelper, int count) {
        // The section is full width and a fixed 300 px tall.
        super(context, layoutHelper, count, new VirtualLayoutManager.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300));
        images = new ArrayList<>();
    }

    public void setData(List<BannerInfo> list) {
        // A null list keeps the previous images and banners.
        if (list == null) return;
        images.clear();
        this.banners = list;
        if (banners != null) {
            for (int i = 0; i < banners.size(); i++) {
                images.add(banners.get(i).getPageUrl());
            }
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public BaseVLayoutAdapter.BaseVLayoutViewHolder onCreateViewHolder(ViewGroup p_parent, int p_viewType) {
        return new BaseVLayoutAdapter.BaseVLayoutViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_home_item_banner, p_parent, false));
    }

    @Override
    public void onBindViewHolder(BaseVLayoutAdapter.BaseVLayoutViewHolder holder, int position) {
        //轮播
        Banner banner = (Banner) holder.itemView.findViewById(R.id.banner);
        banner.setBannerStyle(1);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(4000);
        banner.setIndicatorGravity(7);
        //设置点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The carousel position matches the index in banners because both lists were
                // filled in the same loop.
                BannerInfo info = banners.get(position);
                DataCollectManager.getInstance().addEventClickView(2, info.getId());
                CommonActivity.launchActivity(mContext, info.getId(), info.getLink(), info.getTitle(), info.getShareInfo(), true, 4, false, true);
            }
        });
        // Called last, so the carousel starts with the images and settings given above.
        banner.start();
    }

}
