/*
 * Builds intents that open DataUnitsSearchActivity with an optional integer type extra, either
 * from a context or for a result from an activity or support fragment, and reads that extra back
 * into the activity's mType field.
 */
package jx.doctor.ui.activity.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * The string "type" is the key both when writing and when reading. route(Context) adds
 * FLAG_ACTIVITY_NEW_TASK for a non-activity context, since starting an activity from one needs a
 * new task. route(Object, int) throws IllegalStateException for any other host type and uses the
 * fragment's activity as its context. inject returns without changing anything when the intent has
 * no extras, and sets mType to 0 when the extras lack the key.
 */
public final class DataUnitsSearchActivityRouter {    private Integer type;    private DataUnitsSearchActivityRouter() {    }    public static DataUnitsSearchActivityRouter create(@NonNull Integer type) {        DataUnitsSearchActivityRouter router = new DataUnitsSearchActivityRouter();        router.type = type;        return router;    }    public static Intent newIntent(@NonNull Context context, @NonNull Integer type) {        Intent intent = new Intent(context, DataUnitsSearchActivity.class);        if (type != null) {            intent.putExtra("type", type);        }        return intent;    }    public void route(@NonNull Context context) {        Intent intent = new Intent(context, DataUnitsSearchActivity.class);        if (type != null) {            intent.putExtra("type", type);        }        if (!(context instanceof Activity)) {            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);        }        context.startActivity(intent);    }    public void route(Object objectHost, int requestCode) {        if (!(objectHost instanceof Activity || objectHost instanceof Fragment)) {            throw new IllegalStateException("objectHost must be one of activity or fragment");        }        Context hostContext = objectHost instanceof Activity ? (Context) objectHost : ((Fragment) objectHost).getActivity();        Intent intent = new Intent(hostContext, DataUnitsSearchActivity.class);        if (type != null) {            intent.putExtra("type", type);        }        if (objectHost instanceof Activity) {            ((Activity) objectHost).startActivityForResult(intent, requestCode);        } else if (objectHost instanceof Fragment) {            ((Fragment) objectHost).startActivityForResult(intent, requestCode);        }    }    public static void inject(DataUnitsSearchActivity host, Intent intent) {        Bundle bundle = intent.getExtras();        if (bundle == null) {            return;        }        if (bundle.containsKey("type")) {            host.mType = (Integer) bundle.get("type");        } else {            host.mType = 0;        }    }}
