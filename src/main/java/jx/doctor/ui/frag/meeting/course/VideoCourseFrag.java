/*
 * Presents a video course: it exposes its PLVideoTextureView so the pager can attach it to the
 * shared media player, and reports the formatted video URL as its media. Clicks on the layout are
 * forwarded as course taps.
 */
package jx.doctor.ui.frag.meeting.course;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;

import com.pili.pldroid.player.widget.PLVideoTextureView;

import inject.annotation.router.Injectable;

import jx.doctor.R;
import jx.doctor.common.NavBarHelper;
import jx.doctor.model.meet.ppt.Course;

@Injectable
public class VideoCourseFrag extends CourseFrag {

    public PLVideoTextureView getVideoView() {
        return mVideoView;
    }

    @Override
    public void findViews() {
        mVideoView = (PLVideoTextureView) findView(R.id.meeting_course_video_layout_video);
    }

    @Override
    public void setViews() {
        // The URL is computed once here, so getMediaUrl returns null until the views are set up.
        mUrl = NavBarHelper.formatUrl(getCourse().getString(Course.CourseField.videoUrl));
        setOnClickListener(R.id.meeting_course_video_layout);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onClick(View v) {
        notifyCourseTapped();
    }

    @Override
    public String getMediaUrl() {
        return mUrl;
    }

    @Override
    @NonNull
    public int getContentViewId() {
        return R.layout.frag_ppt_course_video;
    }

    private PLVideoTextureView mVideoView;
    private String mUrl;
}
