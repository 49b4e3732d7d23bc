/*
 * Runs the live slide meeting screen on top of MeetingBaseActivity, pairing a LiveSocketPresenter
 * with the ViewImpl below, which reacts to slides and courses the presenter pushes. The nav bar
 * gets a collect button whose selected state mirrors the collected flag and which sends a
 * collection request on each tap. A one-time guide is shown in setViews, and onPageSelected only
 * starts a course once the guide flag saved in AppDataManager is true. showCourse either replaces
 * a temporary last course or appends a new one, then finishes its page updates after the next
 * layout pass.
 */
package jx.doctor.ui.activity.meeting.play;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.gyf.barlibrary.ImmersionBar;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.constant.Constants;
import com.jalvonex.yaya.widget.ToastPopup;

import inject.annotation.router.Injectable;

import jx.doctor.R;
import jx.doctor.common.NavBarHelper;
import jx.doctor.model.meet.ppt.Course;
import jx.doctor.model.meet.ppt.PPT;
import jx.doctor.network.Api;
import jx.doctor.ui.activity.meeting.play.contract.AudioPlayContract;
import jx.doctor.ui.activity.meeting.play.contract.PptPlayContract;
import jx.doctor.ui.activity.meeting.play.presenter.LiveSocketPresenter;
import jx.doctor.ui.frag.meeting.course.CourseFrag;

import lib.ys.Logger;
import lib.ys.ui.other.NavBar;

@Injectable
public class PptLiveActivity extends MeetingBaseActivity {

    private ImmersionBar immersionBar;
    private TextView onlineCountView;

    private static final int REQUEST_COLLECT = 1;

    private ImageView collectView;
    /**
     * Mirrors the collect button's selected state: showPpt loads it from the PPT's stored field,
     * and each tap flips it.
     */
    private boolean collected = false;

    @Override
    @NonNull
    protected PptPlayContract.PptPlayPresenter createPresenter(PptPlayContract.PptPlayView callback) {
        // The cast holds because createViewCallback returns the ViewImpl from createView, which
        // implements AudioPlayView.
        return createPresenter((AudioPlayContract.AudioPlayView) callback);
    }

    @Override
    @NonNull
    protected PptPlayContract.PptPlayView createViewCallback() {
        return createView();
    }

    @NonNull
    protected AudioPlayContract.AudioPlayView createView() {
        return new ViewImpl();
    }

    @NonNull
    protected AudioPlayContract.AudioPlayPresenter createPresenter(AudioPlayContract.AudioPlayView view) {
        return new LiveSocketPresenter(view);
    }

    @Override
    public void setupNavBar(NavBar mainBar) {
        super.setupNavBar(mainBar);
        mainBar.setBackgroundResource(R.color.white);
        mainBar.addViewLeft(R.mipmap.ic_back_blue, v -> finish());

        // The button and flag flip at once, before any reply; the toast appears only when turning
        // collection on. The request built below is the same in both directions, with mMeetId and
        // 0.
        collectView = NavBarHelper.cast(
                mainBar.addViewRight(R.drawable.ic_collection_selector, v -> {
                            if (!collected) {
                                new ToastPopup(this)
                                        .setMessage("收藏成功")
                                        .showPopupWindow(mainBar);
                                collectView.setSelected(true);
                            } else {
                                collectView.setSelected(false);
                            }
                            collected = !collected;
                            exeNetworkReq(REQUEST_COLLECT,
                                    Api.CollectionRequest.create(mMeetId, 0).build());
                        }
                ),
                ImageView.class);

        // Kept in a field so onDestroy can reach the same instance.
        immersionBar = ImmersionBar.with(this);
        immersionBar.a(true, 0.2f).f(ContextCompat.getColor(this, R.color.white)).e(mainBar).a(false).f();
    }

    @Override
    public void findViews() {
        super.findViews();
        onlineCountView = findView(R.id.ppt_live_tv_online);
    }

    @Override
    public void setViews() {
        // The base setup runs first so view and pageAdapter exist. selectCourseAt(0) then fills
        // the online count label with 0, since that method formats its argument into
        // R.string.online_num.
        super.setViews();

        ((AudioPlayContract.AudioPlayView) view).selectCourseAt(0);

        // The guide is keyed by Constants.Guide_Player and limited to one showing. Its single page
        // is not cancelable by tapping anywhere, leaving R.id.iv_guide_known as the way to close
        // it.
        NewbieGuide.with(this)
                .setLabel(Constants.Guide_Player)
                .setShowCounts(1)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // Saving this key is what lets onPageSelected start playback from now on.
                        AppDataManager.put(Constants.Guide_Player, true);
                        // pageAdapter is checked for null before the pages are refreshed.
                        if (pageAdapter != null) {
                            pageAdapter.notifyChanged();
                        }
                    }
                })
                .addGuidePage(
                        GuidePage.newInstance().setEverywhereCancelable(false).setLayoutRes(R.layout.view_guide_player, new int[]{R.id.iv_guide_known}))
                .show();
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Until the guide has been dismissed, selecting a page does not ask the presenter to play
        // it; the flag defaults to false.
        if (AppDataManager.get(Constants.Guide_Player, false)) {
            ((AudioPlayContract.AudioPlayPresenter) presenter).playCourseAt(position);
        }
        // Example: with 5 pages, selecting index 4 turns swiping off. Nothing in this class turns
        // it back on.
        if (position == (pageAdapter.getCount() - 1)) {
            pageAdapter.setSwipeEnabled(false);
        }
    }

    /**
     * Presenter callbacks. The first three overrides only delegate to the base view.
     */
    private class ViewImpl extends MeetingBaseActivity<AudioPlayContract.AudioPlayView, AudioPlayContract.AudioPlayPresenter>.ViewImpl implements AudioPlayContract.AudioPlayView {

        @Override
        public void setPlayingState(boolean isPlaying) {
            super.setPlayingState(isPlaying);
        }

        @Override
        public void showLoading() {
            super.showLoading();
        }

        @Override
        public void showControls() {
            super.showControls();
        }

        @Override
        public void showPpt(PPT ppt) {
            super.showPpt(ppt);
            // After the base has shown the PPT, the adapter is reset and the collect state is
            // reloaded; a missing stored field counts as false.
            pageAdapter.reset();
            collected = ppt.getBoolean(PPT.PptField.stored, false);

            if (collected) {
                collectView.setSelected(true);
            } else {
                collectView.setSelected(false);
            }
        }

        @Override
        public void showCourse(Course course) {
            // The last page's fragment holds the newest course; with no fragment or no course yet,
            // the incoming course is dropped.
            int position = pageAdapter.getCount() - 1;
            CourseFrag frag = pageAdapter.getFragment(position);
            if (frag == null) return;

            Course last = frag.getCourse();
            if (last == null) return;
            // A temporary last course is replaced by the incoming one, keeping the current page
            if (last.getBoolean(Course.CourseField.temp)) {
                Logger.d(tag, "addCourse : update");

                // The current item is captured before removal, because removing and adding a page
                // can move the pager.
                int index = pageAdapter.getCurrentItem();
                pageAdapter.removeCourse(last);
                pageAdapter.addCourse(course);
                // The index can only be restored after the pager has laid out its rebuilt pages.
                // The listener removes itself, so it runs once.
                addLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        pageAdapter.setCurrentItem(index);
                        removeLayoutListener(this);
                    }
                });
            } else {
                Logger.d(tag, "addCourse : add");
                pageAdapter.addCourse(course);
                addLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Example: with 3 pages and current item 1, size 3 differs from 1, so the
                        // page text becomes "3", and pageIndexView shows pageText(3).
                        int size = pageAdapter.getCount();
                        if (size != pageAdapter.getCurrentItem()) {
                            pageAdapter.setPageText(String.valueOf(size));
                        }
                        pageIndexView.setText(pageText(size));
                        removeLayoutListener(this);
                    }
                });
            }
        }

        @Override
        public void selectCourseAt(int position) {
            // Negative values are clamped to 0. The value is shown as the online count, not used
            // as a page index.
            if (position < 0) {
                position = 0;
            }
            onlineCountView.setText(String.format(getString(R.string.online_num), position));
        }

        @Override
        public void updateCourse(Course course) {
            pageAdapter.notifyChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            // Null only if setupNavBar never ran.
            immersionBar.g();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_ppt_live;
    }
}
