package lib.jx.ui.base;

import lib.jx.event.EventBus;
import lib.ys.ui.fragment.BaseViewPagerActivity;
import android.view.MotionEvent;
import lib.ys.view.pager.indicator.PagerIndicator;

/**
 * 带事件的简单页面
 */
public abstract class BaseEventSimpleFragment extends BaseViewPagerActivity implements EventBus.EventListener {

    @Override
    protected void initView() {
        // Subclasses overriding initView must call super, or events never arrive here.
        EventBus.getInstance().register(this);
    }

    @Override
    public void findViews() {
        super.findViews();
        getViewPager().setTouchInterceptor((v, event) -> interceptTouchEvent(event));
    }

    @Override
    public void onDestroy() {
        // This pairs with the registration in initView, so the bus stops holding this page.
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(int eventType, Object data) {
        onNotify(eventType, data);
    }

    /**
     * Events of the bus arrive here; a page overrides it for the events it handles.
     */
    public void onNotify(int code, Object data) {
    }

    @Override
    protected PagerIndicator createIndicator() {
        return initPageIndicator();
    }

    protected PagerIndicator initPageIndicator() {
        return null;
    }

    protected int getCount() {
        return getPageCount();
    }

    protected void invalidate() {
        refreshPages();
    }

    public void setCurrentItem(int position) {
        setCurrentPage(position);
    }

    /**
     * Asked of each touch on the pages: true keeps it from turning them.
     */
    public boolean interceptTouchEvent(MotionEvent event) {
        return false;
    }

    protected boolean isMainTab() {
        return false;
    }

    /**
     * Posts an event on the bus (every registered page, this one too, gets it in onEvent).
     */
    protected void notify(int eventType, Object data) {
        EventBus.getInstance().post(eventType, data);
    }

    protected void postEvent(int eventType, Object data) {
        EventBus.getInstance().post(eventType, data);
    }

    protected void postEvent(int eventType) {
        EventBus.getInstance().post(eventType);
    }

}
