/*
 * Replays a recorded slide meeting: a VideoPlayerPresenter plays one course per pager page, while
 * this activity adds a media seek bar with time text and a preview button that opens an overview
 * and returns a page index. Each page change asks the presenter to play that page, resets the bar
 * to 0, and hides the media row on picture pages. The seeking flag, set only while the user
 * touches the bar, decides whether progress changes move the player; resetSeeking clears it as
 * well. Playback is switched off on pause, on picture pages at the end, and when the last page
 * ends.
 */
package jx.doctor.ui.activity.meeting.play;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import inject.annotation.router.Injectable;

import jx.doctor.R;
import jx.doctor.common.MediaPlayerManager;
import jx.doctor.common.NavBarHelper;
import jx.doctor.model.meet.ppt.PPT;
import jx.doctor.ui.activity.meeting.play.contract.PptPlayContract;
import jx.doctor.ui.activity.meeting.play.contract.VideoPlayContract;
import jx.doctor.ui.activity.meeting.play.presenter.VideoPlayerPresenter;
import jx.doctor.ui.frag.meeting.course.CourseFrag;
import jx.doctor.ui.frag.meeting.course.PicCourseFrag;

import lib.ys.ui.other.NavBar;

@Injectable
public class RebActivity extends MeetingBaseActivity {

    private SeekBar mediaSeekBar;
    private TextView mediaTimeView;
    private View mediaTimeLayout;

    private ImageView previewButton;

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, or until resetSeeking clears
     * it.
     */
    private boolean seeking;

    @Override
    @NonNull
    protected PptPlayContract.PptPlayPresenter createPresenter(PptPlayContract.PptPlayView callback) {
        // The cast holds because createViewCallback returns the ViewImpl from createView, which
        // implements VideoPlayView.
        return createPresenter((VideoPlayContract.VideoPlayView) callback);
    }

    @Override
    @NonNull
    protected PptPlayContract.PptPlayView createViewCallback() {
        return createView();
    }

    @Override
    public void resetSeeking() {
        super.resetSeeking();
        seeking = false;
    }

    /**
     * onActivityResult matches this code to recognise the overview's reply.
     */
    private final int REQUEST_PREVIEW = 10;

    @Override
    public void setupNavBar(NavBar mainBar) {
        super.setupNavBar(mainBar);
        mainBar.setBackground(R.color.white);

        // A tap asks the presenter to open the overview for mUnitNum with REQUEST_PREVIEW.
        previewButton = NavBarHelper.cast(
                mainBar.addViewRight(R.drawable.nav_bar_ic_preview,
                        v -> ((VideoPlayContract.VideoPlayPresenter) presenter).routeToOverview(this, mUnitNum, REQUEST_PREVIEW)
                ),
                ImageView.class);
    }

    @Override
    public void findViews() {
        super.findViews();
        mediaTimeLayout = findView(R.id.ppt_reb_layout_media_time);
        mediaSeekBar = findView(R.id.ppt_reb_sb_media);
        mediaTimeView = findView(R.id.ppt_reb_tv_media);
    }

    @Override
    public void setViews() {
        super.setViews();
        // Calls to setProgress from code also fire onProgressChanged. The seeking flag keeps those
        // calls from seeking the player, together with fromUser.
        mediaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Example: progress 40 with a duration of 120000 ms seeks the player to 40 * 120000 /
            // 100 = 48000 ms.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only seek while the user drags the bar
                if (seeking && fromUser) {
                    // Both the shared media player and the presenter are moved to the same
                    // position: the player takes it in milliseconds, the bar gives a percent.
                    MediaPlayerManager.getInstance().seekTo((int) (progress * MediaPlayerManager.getInstance().getDuration() / 100));
                    ((VideoPlayContract.VideoPlayPresenter) presenter).seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Opens the window in which onProgressChanged is allowed to seek.
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
            }
        });
    }

    @NonNull
    protected VideoPlayContract.VideoPlayView createView() {
        return new ViewImpl();
    }

    @NonNull
    protected VideoPlayContract.VideoPlayPresenter createPresenter(VideoPlayContract.VideoPlayView view) {
        return new VideoPlayerPresenter(view);
    }

    /**
     * Leaving the screen stops playback through the view.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ((VideoPlayContract.VideoPlayView) view).setPlayingState(false);
    }

    /**
     * The presenter starts the selected page first, then the media row is shown or hidden for that
     * page and the bar starts again from 0.
     */
    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        ((VideoPlayContract.VideoPlayPresenter) presenter).playCourseAt(position);
        updateMediaVisibility(position);

        mediaSeekBar.setProgress(0);
        if (!backView.isSelected()) {
            backView.setSelected(true);
        }

        // If the last page is a picture page, the playing state is turned off when it is selected.
        if (position == (pageAdapter.getCount() - 1)) {
            CourseFrag frag = pageAdapter.getFragment(position);
            if (frag instanceof PicCourseFrag) {
                ((VideoPlayContract.VideoPlayView) view).setPlayingState(false);
            }
        }
    }

    private class ViewImpl extends MeetingBaseActivity<VideoPlayContract.VideoPlayView, VideoPlayContract.VideoPlayPresenter>.ViewImpl implements VideoPlayContract.VideoPlayView {

        @Override
        public void showPpt(PPT ppt) {
            // The first page is started right after the PPT is shown, and the media row is set for
            // it.
            super.showPpt(ppt);
            ((VideoPlayContract.VideoPlayPresenter) presenter).playCourseAt(0);
            updateMediaVisibility(0);
        }

        @Override
        public void showLoading() {
            super.showLoading();
            // The preview button is shown while loading and hidden once the controls appear.
            showView(previewButton);
        }

        @Override
        public void showControls() {
            super.showControls();
            goneView(previewButton);
        }

        @Override
        public void updateProgressText(String text, int progress) {
            // The bar only moves forward, except that 0 resets it. Example: with the bar at 50, an
            // update of 30 is ignored, 60 moves it to 60 and 0 resets it; the time text is updated
            // in every case.
            if (progress == 0 || mediaSeekBar.getProgress() < progress) {
                mediaSeekBar.setProgress(progress);
            }
            mediaTimeView.setText(text);
        }

        @Override
        public void showProgressText(String text) {
            mediaTimeView.setText(text);
        }

        @Override
        public void showEnded() {
            // Stop only when the last page has finished
            if (pageAdapter.getCurrentItem() == (pageAdapter.getCount() - 1)) {
                // An ending on any earlier page leaves the playing state unchanged.
                setPlayingState(false);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The overview returns a page index under "data", defaulting to 0. The pager jumps there
        // without animation, and playback resumes unless that page is a picture page.
        if (requestCode == REQUEST_PREVIEW) {
            if (resultCode == RESULT_OK && data != null) {
                int position = data.getIntExtra("data", 0);
                pageAdapter.setCurrentItem(position, false);
                CourseFrag frag = pageAdapter.getFragment(position);
                if (!(frag instanceof PicCourseFrag)) {
                    ((VideoPlayContract.VideoPlayView) view).setPlayingState(true);
                }
            }
        }
    }

    /**
     * Picture pages hide the time and seek row; every other page shows it.
     */
    private void updateMediaVisibility(int position) {
        CourseFrag frag = pageAdapter.getFragment(position);
        if (frag instanceof PicCourseFrag) {
            goneView(mediaTimeLayout);
        } else {
            showView(mediaTimeLayout);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_ppt_reb;
    }
}
