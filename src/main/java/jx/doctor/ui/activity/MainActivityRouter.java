/*
 * Builds intents that open MainActivity with an optional currPage extra, and in inject writes that
 * extra back onto the activity's own intent. create takes no arguments and currPage sets the
 * value. route starts the activity either from a plain context or, for a result, from an Activity
 * or Fragment. newIntent builds the same intent directly, as TestActivity does with pages 0 to 3.
 */
package jx.doctor.ui.activity;

import com.jalvonex.yaya.module.main.MainActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class MainActivityRouter {

    /**
     * Boxed, so an unset page leaves the extra out instead of sending 0.
     */
    private Integer currPage;

    private MainActivityRouter() {}

    /**
     * 创建路由的入口方法，构造函数的mandatory参数均在此处添加
     *
     */
    public static MainActivityRouter create() {
        MainActivityRouter obj = new MainActivityRouter();
        return obj;
    }

    /**
     * 如果字段拥有默认值，请在此处添加
     */
    public MainActivityRouter currPage(Integer currPage) {
        this.currPage = currPage;
        return this;
    }

    /**
     * Only builds the intent and adds no task flag, so it suits callers that start it themselves.
     */
    public static Intent newIntent(@NonNull Context context, @NonNull Integer currPage) {
        Intent intent = new Intent(context, MainActivity.class);
        if (currPage != null) {
            intent.putExtra("currPage", currPage);
        }
        return intent;
    }

    /**
     * 发起路由, 使用从{@link #create()}后传入的上下文
     *
     * @param context
     */
    public void route(@NonNull Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        if (currPage != null) {
            intent.putExtra("currPage", currPage);
        }
        // A non-Activity context has no task for MainActivity to join, so the launch needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 为了回调等目的, 可以指定发起Activity或Fragment, 推荐在{@link #create()}后直接
     * 调用
     *
     * @param objectHost 发起的 Activity 或 Fragment
     * @param requestCode startActivityForResult()的requestCode, 该code值在回调的时候对应收回调方法{code}
     */
    public void route(Object objectHost, int requestCode) {
        // Hosts other than an Activity or a support Fragment, null included, throw before any
        // intent is built.
        boolean isAct = objectHost instanceof Activity;
        if (!isAct && !(objectHost instanceof Fragment))
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        Intent intent = new Intent(isAct ? (Context) objectHost : ((Fragment) objectHost).getActivity(), MainActivity.class);
        if (currPage != null) {
            intent.putExtra("currPage", currPage);
        }
        if (isAct) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    public static void inject(MainActivity mainactivity, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) return;
        // Instead of setting a field, inject copies currPage into MainActivity's own intent and
        // fills in 0 when the key is absent, so later reads of that extra find a value. An intent
        // with no extras at all is left as it is.
        if (extras.containsKey("currPage")) mainactivity.getIntent().putExtra("currPage", (Integer) extras.get("currPage"));
        else mainactivity.getIntent().putExtra("currPage", 0);
    }
}
