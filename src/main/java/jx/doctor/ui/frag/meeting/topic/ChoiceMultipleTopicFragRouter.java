/*
 * Creates a ChoiceMultipleTopicFrag with its sort value stored in an argument Bundle under the key
 * "sort", and copies that value back into the fragment's mSort field. route and inject must use
 * the same key.
 */
package jx.doctor.ui.frag.meeting.topic;

import android.os.Bundle;
import android.support.annotation.NonNull;

public final class ChoiceMultipleTopicFragRouter {
    private Integer sort;

    private ChoiceMultipleTopicFragRouter() {
    }

    public static ChoiceMultipleTopicFragRouter create(@NonNull Integer sort) {
        ChoiceMultipleTopicFragRouter router = new ChoiceMultipleTopicFragRouter();
        router.sort = sort;
        return router;
    }

    public ChoiceMultipleTopicFrag route() {
        Bundle bundle = new Bundle();
        if (sort != null) {
            bundle.putInt("sort", sort);
        }
        ChoiceMultipleTopicFrag target = new ChoiceMultipleTopicFrag();
        target.setArguments(bundle);
        return target;
    }

    public static void inject(ChoiceMultipleTopicFrag target) {
        Bundle arguments = target.getArguments();
        if (arguments == null) {
            return;
        }
        // A Bundle without the key sets mSort to 0, while a fragment with no arguments at all
        // keeps its current mSort.
        if (arguments.containsKey("sort")) {
            target.mSort = (Integer) arguments.get("sort");
        } else {
            target.mSort = 0;
        }
    }
}
