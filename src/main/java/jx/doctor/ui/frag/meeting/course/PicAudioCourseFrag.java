/*
 * Shows a course's image in a network photo view, with a placeholder until the image loads, and
 * reports the course's audio URL as its media. Touches on the root layout are forwarded as course
 * taps through the CourseFrag listener.
 */
package jx.doctor.ui.frag.meeting.course;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import inject.annotation.router.Injectable;

import jx.doctor.R;
import jx.doctor.common.NavBarHelper;
import jx.doctor.model.meet.ppt.Course;
import jx.doctor.view.RootLayout;

import lib.ys.network.image.ImageSizer;
import lib.ys.network.image.SizeProvider;
import lib.app.util.StringUtils;
import lib.ys.view.photoViewer.NetworkPhotoView;

@Injectable
public class PicAudioCourseFrag extends CourseFrag implements RootLayout.OnRootTouchListener {

    protected ImageView getPlaceHolder() {
        return mPlaceHolder;
    }

    protected RootLayout getRootLayout() {
        return mRootLayout;
    }

    @Override
    public void findViews() {
        mPhotoView = (NetworkPhotoView) findView(R.id.meeting_course_pic_iv);
        mPlaceHolder = (ImageView) findView(R.id.meeting_course_pic_iv_place_holder);
        mRootLayout = (RootLayout) findView(R.id.meeting_course_pic_layout);
    }

    @Override
    public void setViews() {
        loadImage();
        mRootLayout.setOnRootTouchListener(this);
        setBackgroundColor(Color.TRANSPARENT);
    }

    protected void loadImage() {
        // The image URL is formatted through NavBarHelper; an empty result skips loading and
        // leaves the placeholder visible.
        String url = getCourse().getString(Course.CourseField.imgUrl);
        url = NavBarHelper.formatUrl(url);
        if (StringUtils.isEmpty(url)) {
            return;
        }
        mPhotoView.url(url)
                .listener(new ImageSizer() {
                    @Override
                    public void attach(SizeProvider sizeProvider) {
                        // The placeholder is hidden only once the loader calls the sizer's attach.
                        hidePlaceHolder();
                    }
                }).load();
    }

    protected void hidePlaceHolder() {
        goneView(mPlaceHolder);
    }

    @Override
    public void onRootTouch() {
        notifyCourseTapped();
    }

    public void resetPhotoAlpha() {
        // Returns the photo to scale 1; the pager calls this for the page currently shown.
        mPhotoView.setScale(1.0f, false);
    }

    @Override
    public String getMediaUrl() {
        // Formatted through the same helper as the image URL; the pager treats an empty result as
        // no media.
        return NavBarHelper.formatUrl(getCourse().getString(Course.CourseField.audioUrl));
    }

    @Override
    @NonNull
    public int getContentViewId() {
        return R.layout.frag_ppt_course_pic;
    }

    private RootLayout mRootLayout;
    private NetworkPhotoView mPhotoView;
    private ImageView mPlaceHolder;

    /**
     * Repeats loadImage, so a course changed through setCourse gets its image shown.
     */
    public void refreshImage() {
        loadImage();
    }
}
