package jx.doctor.ui.frag.meeting.topic;

import inject.annotation.router.Injectable;
import jx.doctor.model.meet.topic.TopicFill;

/**
 * A question answered by filling in text; finishing it reports the text typed.
 */
@Injectable
public class FillTopicFrag extends BaseTopicFrag {

    @Override
    protected void notifyDone() {
        for (Object item : getData()) {
            if (item instanceof TopicFill) {
                notifyResult(((TopicFill) item).getString(TopicFill.FillField.text));
            }
        }
        super.notifyDone();
    }
}
