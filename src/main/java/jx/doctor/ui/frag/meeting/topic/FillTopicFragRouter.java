/*
 * Creates a FillTopicFrag with the sort value in its arguments under "sort", and injects that
 * value back into the fragment's mSort field.
 */
package jx.doctor.ui.frag.meeting.topic;

import android.os.Bundle;
import android.support.annotation.NonNull;

public final class FillTopicFragRouter {
    private Integer sort;

    private FillTopicFragRouter() {
    }

    public static FillTopicFragRouter create(@NonNull Integer sort) {
        FillTopicFragRouter router = new FillTopicFragRouter();
        router.sort = sort;
        return router;
    }

    public FillTopicFrag route() {
        Bundle bundle = new Bundle();
        if (sort != null) {
            bundle.putInt("sort", sort);
        }
        FillTopicFrag target = new FillTopicFrag();
        target.setArguments(bundle);
        return target;
    }

    public static void inject(FillTopicFrag target) {
        Bundle arguments = target.getArguments();
        if (arguments == null) {
            return;
        }
        // A missing key falls back to 0, but a null arguments Bundle returns earlier and leaves
        // mSort unchanged.
        if (arguments.containsKey("sort")) {
            target.mSort = (Integer) arguments.get("sort");
        } else {
            target.mSort = 0;
        }
    }
}
