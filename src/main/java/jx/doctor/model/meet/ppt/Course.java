/*
 * Model of one course page, whose display type is worked out from which media URLs it holds.
 * getType checks videoUrl first, then audioUrl, then imgUrl. So a page with a video is VIDEO
 * whatever else it carries.
 */
package jx.doctor.model.meet.ppt;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lib.ys.model.BaseModel;
import lib.app.util.StringUtils;

public class Course extends BaseModel<Course.CourseField>{

    /**
     * Starts at -1, the value of CourseType.NONE; while it stays -1, getType works the type out
     * from the URL fields.
     */
    private int mType = -1;

    public enum CourseField{

        audioUrl,

        id,

        imgUrl,

        sort,

        videoUrl,

        temp,

        progress,
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CourseType {
        int NONE = -1;
        int IMG_AUDIO = 0;
        int AUDIO = 1;
        int IMG = 2;
        int VIDEO = 3;
    }

    @CourseType
    public int getType() {
        // Example: videoUrl empty, audioUrl and imgUrl set gives IMG_AUDIO; audio only gives
        // AUDIO. With no URLs at all the result is still IMG, because IMG is the fallback and
        // imgUrl is never tested on its own.
        if (mType == -1) {
            String imgUrl = getString(CourseField.imgUrl);
            String audioUrl = getString(CourseField.audioUrl);
            // 有视频
            if (!StringUtils.isEmpty((CharSequence) getString(CourseField.videoUrl)))
                return CourseType.VIDEO;
            // 有音频
            if (!StringUtils.isEmpty((CharSequence) audioUrl)) {
                // 有图片
                if (!StringUtils.isEmpty((CharSequence) imgUrl))
                    return CourseType.IMG_AUDIO;
                // 只有音频
                return CourseType.AUDIO;
            }
            // 只有图片
            return CourseType.IMG;
        } else
            return mType;
    }

}
