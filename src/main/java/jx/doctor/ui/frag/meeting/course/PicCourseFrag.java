package jx.doctor.ui.frag.meeting.course;

import inject.annotation.router.Injectable;

/**
 * A course page of a picture only, with nothing to play.
 */
@Injectable
public class PicCourseFrag extends PicAudioCourseFrag {

    @Override
    public String getMediaUrl() {
        return "";
    }
}
