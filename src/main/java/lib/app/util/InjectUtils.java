/*
 * Fills Activities, Services and Fragments marked @Injectable by reflection: RouterFactory is
 * asked for a static inject method on a class named after the target's fully qualified name plus
 * "Router", and that method is invoked. Activities and Services pass an Intent along with the
 * target, while Fragments pass only the target. Unannotated classes are left untouched, and lookup
 * or invocation failures are logged rather than thrown.
 */
package lib.app.util;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.support.v4.app.Fragment;
import inject.annotation.router.Injectable;
import java.lang.reflect.Method;
import lib.ys.Logger;

public class InjectUtils {

    private static final String TAG = "l";

    interface RouterConstants {
        String ROUTER_SUFFIX = "Router";
        String INJECT_METHOD = "inject";
    }

    public static void injectActivity(Activity target) {
        //注入Extra
        InjectUtils.injectIntent(target, target.getIntent());
    }

    public static void injectFragment(Fragment fragmentTarget) {
        Class clazz = fragmentTarget.getClass();
        if (clazz.isAnnotationPresent(Injectable.class)) {
            try {
                Method method = RouterFactory.findMethod(
                        clazz.getName() + RouterConstants.ROUTER_SUFFIX,
                        RouterConstants.INJECT_METHOD,
                        clazz);
                // A null receiver works only because inject is looked up as a static method taking
                // just the fragment.
                method.invoke(null, fragmentTarget);
            } catch (Exception e) {
                Logger.errorAt(TAG, "bind", e);
            }
        }
    }

    public static void injectService(Service target, Intent intent) {
        //注入Extra
        InjectUtils.injectIntent(target, intent);
    }

    private static void injectIntent(Object target, Intent intent) {
        Class clazz = target.getClass();
        if (clazz.isAnnotationPresent(Injectable.class)) {
            try {
                Method method = RouterFactory.findMethod(
                        clazz.getName() + RouterConstants.ROUTER_SUFFIX,
                        RouterConstants.INJECT_METHOD,
                        clazz,
                        Intent.class);
                method.invoke(null, target, intent);
            } catch (Exception e) {
                Logger.errorAt(TAG, "intentBuilder", e);
            }
        }
    }

}
