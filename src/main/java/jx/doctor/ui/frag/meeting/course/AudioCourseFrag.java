package jx.doctor.ui.frag.meeting.course;

import inject.annotation.router.Injectable;

/**
 * A course page of sound only: the placeholder shows while the audio plays.
 */
@Injectable
public class AudioCourseFrag extends PicAudioCourseFrag {

    @Override
    protected void loadImage() {
    }
}
