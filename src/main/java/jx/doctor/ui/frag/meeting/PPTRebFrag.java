/*
 * Hosts a pager of course pages built from a PPT model, one child fragment per course, and tracks
 * how long each page is viewed so the totals can be reported when the fragment is destroyed.
 * loadCourses or addCourse turn each Course into a fragment chosen by its type code.
 * onPageSelected and onDestroy call accumulateUsedTime, which adds the time since mPageStartTime
 * to the Submit of the page being left. buildSubmit merges those per-page Submits into one record
 * carrying the meeting ids. Playback goes through the shared MediaPlayerManager, and a Handler
 * hides the control overlay five seconds after each showControls call.
 */
package jx.doctor.ui.frag.meeting;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import inject.annotation.router.Injectable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jx.doctor.R;
import jx.doctor.common.MediaPlayerManager;
import jx.doctor.common.NavBarHelper;
import jx.doctor.model.meet.Submit;
import jx.doctor.model.meet.ppt.Course;
import jx.doctor.model.meet.ppt.CourseInfo;
import jx.doctor.model.meet.ppt.PPT;
import jx.doctor.serv.CommonServRouter;
import jx.doctor.ui.frag.meeting.course.AudioCourseFragRouter;
import jx.doctor.ui.frag.meeting.course.CourseFrag;
import jx.doctor.ui.frag.meeting.course.PicAudioCourseFrag;
import jx.doctor.ui.frag.meeting.course.PicAudioCourseFragRouter;
import jx.doctor.ui.frag.meeting.course.PicCourseFragRouter;
import jx.doctor.ui.frag.meeting.course.VideoCourseFrag;
import jx.doctor.ui.frag.meeting.course.VideoCourseFragRouter;

import lib.jx.ui.base.BaseEventSimpleFragment;
import lib.ys.ui.other.NavBar;
import lib.app.util.StringUtils;

import org.json.JSONArray;

@Injectable
public class PPTRebFrag extends BaseEventSimpleFragment
        implements ViewPager.OnPageChangeListener, CourseFrag.CourseListener {

    /**
     * Adds another page listener rather than replacing one; setViews already registers this
     * fragment, so both receive page events.
     */
    public void setPageListener(ViewPager.OnPageChangeListener listener) {
        addOnPageChangeListener(listener);
    }

    /**
     * Only one outer listener is kept, and a later call replaces it; onCourseTapped forwards child
     * taps to it.
     */
    public void setCourseListener(CourseFrag.CourseListener listener) {
        this.mCourseListener = listener;
    }

    /**
     * Must be called before loadCourses, addCourse or playCurrentMedia, which read ids and courses
     * from this model; it also restarts the timer for the first page's viewing time.
     */
    public void setPpt(PPT ppt) {
        this.mPPT = ppt;
        mPageStartTime = System.currentTimeMillis();
    }

    public void setTouchLocked(boolean touchLocked) {
        mTouchLocked = touchLocked;
    }

    @Override
    public void initData() {
        // mPage starts at 0 so the first page's time is credited to index 0 when the user leaves
        // it.
        mPage = 0;
        mTouchLocked = false;
        mSubmits = new HashMap<>();
        // The handler's only job is to hide the overlay when the delayed message queued by
        // showControls arrives.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                showControls(false);
            }
        };
    }

    @Override
    public void findViews() {
        super.findViews();
        mPptLayout = findView(R.id.ppt_layout);
        mTvPageNum = (TextView) findView(R.id.ppt_tv_num);
        mLayoutLandscape = findView(R.id.ppt_layout_landscape);
    }

    @Override
    public void setViews() {
        super.setViews();
        // Three pages on each side stay alive, so nearby course fragments keep their views while
        // paging.
        final int pageLimit = 3;
        final int pageMargin = 300;
        setOffscreenPageLimit(pageLimit);
        setPageMargin(pageMargin);
        addOnPageChangeListener(this);
        setOnClickListener(R.id.ppt_layout);
        setOnClickListener(R.id.ppt_iv_left_landscape);
        setOnClickListener(R.id.ppt_iv_right_landscape);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The old page's time is closed before mPage changes, so the elapsed time is credited to
        // the page being left; swapping these two steps would credit it to the new page.
        NavBarHelper.onPageChanged();
        accumulateUsedTime();
        mPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onCourseTapped() {
        // Every child course fragment gets this fragment as its listener, so taps from any page
        // arrive here.
        if (mCourseListener != null) {
            mCourseListener.onCourseTapped();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ppt_layout:
                // Tapping the overlay jumps to the last course and hides the overlay; showControls
                // still queues its five-second hide message.
                showLastCourse();
                showControls(false);
                break;
            case R.id.ppt_iv_left_landscape:
                // The arrows move one page; at either end navigateBy shows the given text instead
                // of moving.
                navigateBy(-1, getString(R.string.course_first));
                break;
            case R.id.ppt_iv_right_landscape:
                navigateBy(+1, getString(R.string.course_last));
                break;
        }
    }

    /**
     * Appends one course at runtime. The course is kept in mCourses even when its type code yields
     * no fragment, so list indices and pager positions can differ after an unknown type.
     */
    public void addCourse(Course course) {
        if (course == null) {
            return;
        }
        CourseFrag frag = createCourseFrag(course);
        if (mCourses == null) {
            mCourses = new ArrayList<>();
        }
        mCourses.add(course);
        if (frag != null) {
            frag.setListener(this);
            addFragment(frag);
            refreshPages();
        }
    }

    /**
     * Rebuilds every page: the course is dropped from the list, the adapter is cleared, and
     * loadCourses re-reads mCourses from the PPT model and recreates one page per course.
     */
    public void removeCourse(Course course) {
        if (mCourses == null || course == null) {
            return;
        }
        mCourses.remove(course);
        getAdapter().removeAll();
        refreshPages();
        loadCourses();
    }

    /**
     * Builds one page per course in the PPT's course details, in list order, and refreshes the
     * pager once at the end. It adds no pages when the model, its course info or the details list
     * is missing or empty.
     */
    public void loadCourses() {
        if (mPPT == null) {
            return;
        }
        final CourseInfo info = (CourseInfo) mPPT.get(PPT.PptField.course);
        if (info == null) {
            return;
        }
        mCourses = info.getList(CourseInfo.CourseInfoField.details);
        if (mCourses == null || mCourses.size() == 0) {
            return;
        }
        CourseFrag frag;
        for (Course course : mCourses) {
            frag = createCourseFrag(course);
            if (frag != null) {
                frag.setListener(this);
                addFragment(frag);
            }
        }
        refreshPages();
    }

    @Override
    public int getCurrentPosition() {
        return super.getCurrentPosition();
    }

    @Override
    public int getPageCount() {
        return super.getPageCount();
    }

    public CourseFrag getCourseFrag(int position) {
        // Every page added through this class is a CourseFrag, so the cast holds for positions the
        // adapter knows.
        return (CourseFrag) super.getFragment(position);
    }

    @Override
    public void setCurrentPage(int page) {
        super.setCurrentPage(page);
    }

    @Override
    public void setCurrentPage(int page, boolean smooth) {
        super.setCurrentPage(page, smooth);
    }

    /**
     * Moves by step pages when the target stays in range, otherwise shows reachText. Example with
     * 4 pages: on page 0 with step -1, newIndex is -1, so the text shows; on page 2 with step +1,
     * newIndex 3 is accepted because the last index is 3.
     */
    public void navigateBy(int step, String reachText) {
        final int current = getCurrentPosition();
        final int newIndex = current + step;
        final int pageCount = getPageCount();
        if (newIndex >= 0 && newIndex <= pageCount - 1) {
            setCurrentPage(newIndex);
        } else {
            showToast(reachText);
        }
    }

    public void showLastCourse() {
        if (mCourses != null) {
            // The target comes from the course list size: with five courses it selects page 4.
            setCurrentPage(mCourses.size() - 1);
        }
    }

    public void refreshPicAudio() {
        CourseFrag frag = getCourseFrag(getCurrentPosition());
        // Only picture-with-audio pages are reset; other page types are left as they are.
        if (frag instanceof PicAudioCourseFrag) {
            PicAudioCourseFrag picAudio = (PicAudioCourseFrag) frag;
            picAudio.resetPhotoAlpha();
        }
    }

    public void playCurrentMedia() {
        CourseFrag frag = getCourseFrag(getCurrentPosition());
        // Video pages hand their view to the shared player and other pages detach any previous
        // one, before the page's media URL is checked.
        if (frag instanceof VideoCourseFrag) {
            VideoCourseFrag videoFrag = ((VideoCourseFrag) frag);
            MediaPlayerManager.inst().setVideoView(videoFrag.getVideoView());
        } else {
            MediaPlayerManager.inst().removeVideoView();
        }
        String newUrl = frag.getMediaUrl();
        if (StringUtils.isEmpty(newUrl)) { // 没有媒体文件
            return;
        }
        // When the URL matches mPlayingUrl and the player is still playing, nothing restarts, so
        // coming back to the same page keeps playback running.
        if (newUrl.equals(mPlayingUrl) && MediaPlayerManager.inst().isPlaying()) {
            // 播放url没变, 且媒体处于播放状态, 不做处理
            return;
        }
        mPlayingUrl = newUrl;
        // The previous source is stopped before the new one plays under the meeting id.
        MediaPlayerManager.inst().stop();
        MediaPlayerManager.inst().play(mPPT.getString(PPT.PptField.meetId), mPlayingUrl);
    }

    public void stopMedia() {
        MediaPlayerManager.inst().stop();
        // Clearing mPlayingUrl makes the next playCurrentMedia restart even the same URL.
        mPlayingUrl = "";
    }

    public void pauseMedia() {
        MediaPlayerManager.inst().pause();
    }

    public void resumeMedia() {
        MediaPlayerManager.inst().resume();
    }

    /**
     * Adds the time since mPageStartTime to the usedtime of page mPage's Submit and restarts the
     * clock. The Submit comes from the page's CourseFrag on first use and is cached in mSubmits by
     * index. Example: 2000 ms stored and 3500 ms elapsed gives 5500 ms. An out-of-range index or a
     * page with no fragment records nothing and leaves the clock running.
     */
    public void accumulateUsedTime() {
        if (mPage < 0 || mPage >= getPageCount()) {
            return;
        }
        Submit old = mSubmits.get(mPage);
        if (old == null) {
            if (getCourseFrag(mPage) == null) {
                return;
            }
            old = getCourseFrag(mPage).getSubmit();
            mSubmits.put(mPage, old);
        }
        final long collected = old.getLong(Submit.SubmitKey.usedtime, 0);
        final long consumed = System.currentTimeMillis() - mPageStartTime;
        old.put(Submit.SubmitKey.usedtime, collected + consumed);
        mPageStartTime = System.currentTimeMillis();
    }

    /**
     * Merges per-page Submits into one record; returns null when mSubmits is empty or the given
     * map holds no non-null item. The first non-null item creates the outer Submit with the
     * meeting, module and course ids, and every item is appended to a JSON array stored as a
     * string in its times field.
     */
    public Submit buildSubmit(Map<Integer, Submit> submits) {
        if (mSubmits.isEmpty()) {
            return null;
        }
        Submit submit = null;
        final JSONArray array = new JSONArray();
        for (final Submit item : submits.values()) {
            if (item == null) {
                continue;
            } // ms to second
            // Milliseconds become whole seconds rounded down, with 0 raised to 1: 5500 ms gives 5
            // and 400 ms gives 1. The value is written back into the same Submit object.
            long millis = item.getLong(Submit.SubmitKey.usedtime, 0);
            millis = millis / TimeUnit.SECONDS.toMillis(1);
            item.put(Submit.SubmitKey.usedtime, millis == 0 ? 1 : millis);
            array.put(item.toJsonObject());
            if (submit == null) {
                submit = new Submit();
                if (mPPT != null) {
                    submit.put(Submit.SubmitKey.meetId, mPPT.getString(PPT.PptField.meetId));
                    submit.put(Submit.SubmitKey.moduleId, mPPT.getString(PPT.PptField.moduleId));
                    submit.put(Submit.SubmitKey.courseId, mPPT.getString(PPT.PptField.courseId));
                }
            }
        }
        if (submit != null) {
            submit.put(Submit.SubmitKey.times, array.toString());
        }
        return submit;
    }

    public void showPageText(CharSequence text) {
        // Showing the page number also shows the overlay, which hides itself five seconds later.
        mTvPageNum.setText(text);
        showControls(true);
    }

    public void setLandscapeVisible(boolean visible) {
        setViewVisible(mLayoutLandscape, visible);
    }

    public int getLandscapeVisibility() {
        // Returns a View visibility constant, so callers can compare it with View.VISIBLE or
        // View.GONE.
        return mLayoutLandscape.getVisibility();
    }

    public void showControls(boolean visible) {
        // Any pending hide message is removed first, so each call restarts the five-second
        // countdown; Integer.MAX_VALUE is the message code used only by this handler.
        mHandler.removeMessages(Integer.MAX_VALUE);
        setViewVisible(mPptLayout, visible);
        mHandler.sendEmptyMessageDelayed(Integer.MAX_VALUE, TimeUnit.SECONDS.toMillis(5));
    }

    private void setViewVisible(View view, boolean visible) {
        if (visible) {
            showView(view);
        } else {
            goneView(view);
        }
    }

    @Override
    public Fragment getFragment(int position) {
        // Pager lookups go through getCourseFrag, which casts the base class's fragment.
        return getCourseFrag(position);
    }

    // 0: picture with audio, 1: audio, 2: picture, 3: video
    @Nullable
    private CourseFrag createCourseFrag(Course course) {
        // Maps the type code to a router; any other code leaves frag null and no page is created.
        // The meeting id is read from mPPT, so setPpt must come first.
        CourseFrag frag = null;
        final String meetId = mPPT.getString(PPT.PptField.meetId);
        switch (course.getType()) {
            case 0:
                frag = PicAudioCourseFragRouter.create(course, meetId).route();
                break;
            case 1:
                frag = AudioCourseFragRouter.create(course, meetId).route();
                break;
            case 2:
                frag = PicCourseFragRouter.create(course, meetId).route();
                break;
            case 3:
                frag = VideoCourseFragRouter.create(course, meetId).route();
                break;
        }
        return frag;
    }

    @Override
    public boolean interceptTouchEvent(MotionEvent event) {
        // While mTouchLocked is true the method returns true without consulting the base class.
        return mTouchLocked || super.interceptTouchEvent(event);
    }

    @Override
    public void onDestroy() {
        // Credits the page open at destruction before the merged record, which may be null, is
        // passed to CommonServRouter with type 4.
        accumulateUsedTime();
        CommonServRouter.create().type(4)
                .submit(buildSubmit(mSubmits))
                .route(getContext());
        super.onDestroy();
        // Pending hide messages are cleared so none runs after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initNavBar(NavBar bar) {
    }

    @Override
    public int getContentViewId() {
        return R.layout.frag_ppt_reb;
    }

    private CourseFrag.CourseListener mCourseListener;

    /**
     * Source last passed to the player, compared in playCurrentMedia to avoid restarting the same
     * media.
     */
    private String mPlayingUrl;

    private PPT mPPT;
    private List<Course> mCourses;
    /**
     * Index of the page whose time is being measured; it trails the pager until onPageSelected
     * runs.
     */
    private int mPage;
    /**
     * Per-page Submits keyed by pager index, filled lazily by accumulateUsedTime.
     */
    private HashMap<Integer, Submit> mSubmits;
    /**
     * Wall-clock start in milliseconds of the current page's timing interval.
     */
    private long mPageStartTime;

    private View mPptLayout;
    private TextView mTvPageNum;
    private boolean mTouchLocked;
    private View mLayoutLandscape;
    private Handler mHandler;

}
