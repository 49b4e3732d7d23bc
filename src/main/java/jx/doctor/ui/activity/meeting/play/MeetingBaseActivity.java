package jx.doctor.ui.activity.meeting.play;

import android.support.v4.view.ViewPager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import jx.doctor.R;
import jx.doctor.common.MediaPlayerManager;
import jx.doctor.model.meet.ppt.Course;
import jx.doctor.model.meet.ppt.PPT;
import jx.doctor.ui.activity.meeting.play.contract.PptPlayContract;
import jx.doctor.ui.frag.meeting.PPTRebFrag;
import jx.doctor.ui.frag.meeting.PPTRebFragRouter;
import jx.doctor.ui.frag.meeting.course.CourseFrag;
import jx.doctor.ui.frag.meeting.course.PicAudioCourseFrag;
import lib.jx.base.BaseActivity2;
import lib.jx.mvp.BasePresenterImpl;
import lib.ys.ui.other.NavBar;

/**
 * A meeting module's PPT player: the course pages in a pager, a play button and the page number,
 * driven by a presenter that loads the PPT (by meeting and module) and plays each course's media.
 */
public abstract class MeetingBaseActivity<V extends PptPlayContract.PptPlayView, P extends PptPlayContract.PptPlayPresenter<V>>
        extends BaseActivity2 implements ViewPager.OnPageChangeListener, CourseFrag.CourseListener {

    String mMeetId;
    String mModuleId;
    String mUnitNum;
    String mTitle;

    protected V view;
    protected P presenter;
    protected PageAdapter pageAdapter;
    protected View backView;
    protected TextView pageIndexView;
    /** 评论: the meeting's comments (CommentActivityRouter). */
    protected View commentView;

    private PPTRebFrag pptFrag;
    private boolean pausedByLeaving;

    /**
     * Made anew by the system (a turn of the phone, the app ended in the background), the screen
     * builds its pages again from the PPT the server sends: the fragment manager does not bring the
     * last ones back as well, under them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
    }

    @Override
    public void setupNavBar(NavBar bar) {
        if (mTitle != null) {
            // dark: the players paint their bar white
            bar.addTextViewMid(mTitle).setTextColor(getResources().getColor(R.color.text_333));
        }
    }

    @Override
    public void findViews() {
        backView = findView(R.id.play_nav_iv_control);
        pageIndexView = findView(R.id.play_tv_current);
        commentView = findView(R.id.play_nav_iv_comment);
    }

    @Override
    public void setViews() {
        pptFrag = PPTRebFragRouter.create().route();
        getSupportFragmentManager().beginTransaction().add(R.id.play_layout_frag_ppt, pptFrag).commitNow();
        pptFrag.setCourseListener(this);
        pageAdapter = new PageAdapter();
        setOnClickListener(backView, commentView);
        view = createViewCallback();
        presenter = createPresenter(view);
        presenter.setRoomInfo(mMeetId, mModuleId);
        view.showLoading();
        presenter.onConnected();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // the fragment's pager is made as the screen starts, after setViews
        pptFrag.setPageListener(this);
    }

    /** Home, a call or another screen: the course's sound or video does not play on behind it; it goes on on the return. */
    @Override
    protected void onPause() {
        super.onPause();
        pausedByLeaving = MediaPlayerManager.inst().isPlaying();
        pptFrag.pauseMedia();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pausedByLeaving) {
            pausedByLeaving = false;
            pptFrag.resumeMedia();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            presenter.onStatus(pageAdapter.getCurrentItem());
        } else if (v == commentView) {
            CommentActivityRouter.create(mMeetId).route(this);
        }
    }

    protected abstract P createPresenter(V callback);

    protected abstract V createViewCallback();

    /**
     * The failed state's tap (the PPT did not come): the PPT is asked for again.
     */
    @Override
    public boolean onRetryClick() {
        view.showLoading();
        presenter.onConnected();
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        pageIndexView.setText(pageText(pageAdapter.getCount()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onCourseTapped() {
        view.showControls();
        presenter.scheduleHideControls();
    }

    /**
     * "page/pages" for the page shown, given the number of pages; where the layout shows the "/"
     * and the number of pages itself (the live one), only the page.
     */
    protected String pageText(int pages) {
        int page = pageAdapter.getCurrentItem() + 1;
        TextView all = findView(R.id.play_tv_all);
        if (all == null) {
            return page + "/" + pages;
        }
        all.setText(String.valueOf(pages));
        return String.valueOf(page);
    }

    /**
     * The seek bar of a replay was let go.
     */
    public void resetSeeking() {
    }

    protected void addLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    protected void removeLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter instanceof BasePresenterImpl) {
            ((BasePresenterImpl) presenter).onDestroy();
        }
    }

    /**
     * The course pages as the players use them.
     */
    protected class PageAdapter {

        public int getCount() {
            return pptFrag.getPageCount();
        }

        public int getCurrentItem() {
            return pptFrag.getCurrentPosition();
        }

        public void setCurrentItem(int position) {
            pptFrag.setCurrentPage(position);
        }

        public void setCurrentItem(int position, boolean smooth) {
            pptFrag.setCurrentPage(position, smooth);
        }

        public CourseFrag getFragment(int position) {
            return pptFrag.getCourseFrag(position);
        }

        public void addCourse(Course course) {
            pptFrag.addCourse(course);
        }

        public void removeCourse(Course course) {
            pptFrag.removeCourse(course);
        }

        public void setPageText(String text) {
            pptFrag.showPageText(text);
        }

        public void setSwipeEnabled(boolean enabled) {
            pptFrag.setTouchLocked(!enabled);
        }

        /**
         * Shows the PPT's courses if no page shows yet.
         */
        public void reset() {
            if (getCount() == 0) {
                pptFrag.loadCourses();
            }
        }

        /**
         * A course changed: the pictures are loaded again.
         */
        public void notifyChanged() {
            for (int i = 0; i < getCount(); i++) {
                CourseFrag frag = getFragment(i);
                if (frag instanceof PicAudioCourseFrag) {
                    ((PicAudioCourseFrag) frag).refreshImage();
                }
            }
        }
    }

    /**
     * What the presenter shows on this screen.
     */
    protected class ViewImpl implements PptPlayContract.PptPlayView {

        @Override
        public void showPpt(PPT ppt) {
            pptFrag.setPpt(ppt);
            pptFrag.loadCourses();
            pageIndexView.setText(pageText(pageAdapter.getCount()));
            hideLoading();
        }

        @Override
        public void setPlayingState(boolean playing) {
            backView.setSelected(playing);
        }

        @Override
        public void showVideo() {
            pptFrag.playCurrentMedia();
        }

        @Override
        public void showProgress() {
        }

        /** The control bar stays; the pager's own "controls" are its new-slide notice, not this. */
        @Override
        public void hideControls() {
        }

        @Override
        public void showControls() {
        }

        @Override
        public void showLoading() {
            MeetingBaseActivity.this.showLoading(1);
        }

        @Override
        public void hideLoading() {
            MeetingBaseActivity.this.stopLoading();
        }

        @Override
        public void onStopRefresh() {
            hideLoading();
        }

        @Override
        public void setViewState(int state) {
            MeetingBaseActivity.this.setViewState(state);
        }

        @Override
        public void onConnected() {
        }

        @Override
        public void onStatus(int status) {
        }
    }
}
