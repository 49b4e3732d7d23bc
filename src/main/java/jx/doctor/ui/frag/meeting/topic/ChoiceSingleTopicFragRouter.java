/*
 * Builds a ChoiceSingleTopicFrag whose sort value travels in its arguments Bundle under "sort",
 * and reads that value back into mSort. route writes the key and inject reads it, so the two must
 * stay in step.
 */
package jx.doctor.ui.frag.meeting.topic;

import android.os.Bundle;
import android.support.annotation.NonNull;

public final class ChoiceSingleTopicFragRouter {
    private Integer sort;

    private ChoiceSingleTopicFragRouter() {
    }

    public static ChoiceSingleTopicFragRouter create(@NonNull Integer sort) {
        ChoiceSingleTopicFragRouter router = new ChoiceSingleTopicFragRouter();
        router.sort = sort;
        return router;
    }

    public ChoiceSingleTopicFrag route() {
        Bundle bundle = new Bundle();
        // @NonNull is not enforced at run time; a null sort simply leaves the key out, and inject
        // then sets mSort to 0.
        if (sort != null) {
            bundle.putInt("sort", sort);
        }
        ChoiceSingleTopicFrag target = new ChoiceSingleTopicFrag();
        target.setArguments(bundle);
        return target;
    }

    public static void inject(ChoiceSingleTopicFrag target) {
        Bundle arguments = target.getArguments();
        if (arguments == null) {
            return;
        }
        if (arguments.containsKey("sort")) {
            target.mSort = (Integer) arguments.get("sort");
        } else {
            target.mSort = 0;
        }
    }
}
