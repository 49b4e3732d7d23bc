/*
 * Shows the home banners in a pager whose page count is huge whenever there are banners, so
 * positions wrap round the list by remainder and the pages seem endless. While auto scroll runs, a
 * main-thread handler moves one page on every four seconds; each page loads its banner's image
 * and, on a tap, opens the banner's link with its title.
 */
package jx.doctor.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import jx.doctor.R;
import jx.doctor.home.item.BannerViewHolder;
import jx.doctor.model.home.Banner;
import jx.doctor.ui.activity.home.BannerActivityRouter;

/**
 * The home banners: an endless pager of their images that turns by itself; a tap opens the
 * banner's page.
 */
public class BannerView extends ViewPager {

    private static final long AUTO_SCROLL_MILLIS = 4000;
    private static final int ENDLESS = Integer.MAX_VALUE / 2;

    private final List<Banner> banners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Turns to the next page and posts itself again, so the turning repeats until its
            // callbacks are removed.
            setCurrentItem(getCurrentItem() + 1);
            handler.postDelayed(this, AUTO_SCROLL_MILLIS);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new BannerAdapter());
    }

    public void setData(List<Banner> list) {
        banners.clear();
        if (list != null) {
            banners.addAll(list);
        }
        getAdapter().notifyDataSetChanged();
    }

    public void startAutoScroll() {
        // Any turn already posted is removed first, so calling this twice does not double the
        // pace.
        stopAutoScroll();
        // One banner or none leaves nothing to turn to.
        if (banners.size() > 1) {
            handler.postDelayed(turn, AUTO_SCROLL_MILLIS);
        }
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(turn);
    }

    public void release() {
        stopAutoScroll();
        banners.clear();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // No banners gives no pages, which also keeps the remainder below from dividing by
            // zero.
            return banners.isEmpty() ? 0 : ENDLESS;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Example: with 3 banners, position 7 shows banner 7 % 3 = 1.
            Banner banner = banners.get(position % banners.size());
            View item = LayoutInflater.from(getContext()).inflate(R.layout.jx_banner_item, container, false);
            BannerViewHolder holder = new BannerViewHolder(item);
            holder.getBannerImage().setUrl(banner.getString(Banner.BannerField.pageUrl)).release();
            holder.getBannerLayout().setOnClickListener(v ->
                    BannerActivityRouter.create(banner.getString(Banner.BannerField.link),
                            banner.getString(Banner.BannerField.title)).route(getContext()));
            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page after setData, so new banners
            // replace the ones shown.
            return POSITION_NONE;
        }
    }
}
