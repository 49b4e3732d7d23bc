/*
 * Starts and stops GlConfigServ, which takes no parameters. route() and newIntent() build an
 * Intent that carries only the component. inject() reads the extras, returns when there are none,
 * and assigns nothing in any case, since the service has no fields to fill.
 */
package jx.doctor.serv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

@SuppressWarnings("unused")
public final class GlConfigServRouter {

    private GlConfigServRouter() {
    }

    /**
     * The router holds no state, so create() only exists to allow the create().route(context) call
     * form.
     */
    public static GlConfigServRouter create() {
        GlConfigServRouter this_ = new GlConfigServRouter();
        return this_;
    }

    //<editor-fold desc="Start Service">
    public static Intent newIntent(@NonNull Context context) {
        Intent intent = new Intent(context, GlConfigServ.class);
        return intent;
    }

    public void route(@NonNull Context context) {
        Intent intent = new Intent(context, GlConfigServ.class);
        context.startService(intent);
    }

    public static void stop(@NonNull Context context) {
        context.stopService(new Intent(context, GlConfigServ.class));
    }
    //</editor-fold>

    public static void inject(GlConfigServ s, Intent i) {
        // Returns when extras are null; with extras present it still assigns nothing, because
        // GlConfigServ takes no parameters.
        Bundle extras = i.getExtras();
        if (extras == null) return;
    }
}
