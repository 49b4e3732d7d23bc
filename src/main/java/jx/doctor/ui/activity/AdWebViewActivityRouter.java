/*
 * Builds intents that open AdWebViewActivity with up to four extras (name, url, type and fileId),
 * and reads them back into the activity's fields. create sets name and url, the chained type and
 * fileId setters add the optional values, and either route overload sends the intent. newIntent
 * builds the same intent from arguments, without a builder. An extra is written only when its
 * value is non-null, and inject turns absent keys into null, or 0 for type, so the launching side
 * and inject must agree on the key strings.
 */
package jx.doctor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class AdWebViewActivityRouter {

    private String name;
    private String url;
    /**
     * A boxed Integer, so an unset type stays null and is left out of the intent rather than sent
     * as 0.
     */
    private Integer type;
    private String fileId;

    private AdWebViewActivityRouter() {}

    /**
     * 创建路由的入口方法，构造函数的mandatory参数均在此处添加
     *
     * @param name
     * @param url
     */
    public static AdWebViewActivityRouter create(@NonNull String name, @NonNull String url) {
        AdWebViewActivityRouter obj = new AdWebViewActivityRouter();
        obj.name = name;
        obj.url = url;
        return obj;
    }

    /**
     * 如果字段拥有默认值，请在此处添加
     */
    public AdWebViewActivityRouter type(Integer type) {
        this.type = type;
        return this;
    }

    public AdWebViewActivityRouter fileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    /**
     * Returns the intent without starting it and adds no FLAG_ACTIVITY_NEW_TASK, so the caller
     * decides how and from where to launch it.
     */
    public static Intent newIntent(@NonNull Context context, @NonNull String name, @NonNull String url, @NonNull Integer type, @NonNull String fileId) {
        Intent intent = new Intent(context, AdWebViewActivity.class);
        if (name != null) {
            intent.putExtra("name", name);
        }
        if (url != null) {
            intent.putExtra("url", url);
        }
        if (type != null) {
            intent.putExtra("type", type);
        }
        if (fileId != null) {
            intent.putExtra("fileId", fileId);
        }
        return intent;
    }

    /**
     * 发起路由, 使用从{@link #create(String,String)}后传入的上下文
     *
     * @param context
     */
    public void route(@NonNull Context context) {
        Intent intent = new Intent(context, AdWebViewActivity.class);
        if (name != null) {
            intent.putExtra("name", name);
        }
        if (url != null) {
            intent.putExtra("url", url);
        }
        if (type != null) {
            intent.putExtra("type", type);
        }
        if (fileId != null) {
            intent.putExtra("fileId", fileId);
        }
        // Android rejects an activity start from a non-Activity context, such as an application or
        // a service, unless FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 为了回调等目的, 可以指定发起Activity或Fragment, 推荐在{@link #create(String,String)}后直接
     * 调用
     *
     * @param objectHost 发起的 Activity 或 Fragment
     * @param requestCode startActivityForResult()的requestCode, 该code值在回调的时候对应收回调方法{code}
     */
    public void route(Object objectHost, int requestCode) {
        // Only an Activity or a support-library Fragment can receive a result. Any other host,
        // null included, throws IllegalStateException before an intent is built.
        boolean isAct = objectHost instanceof Activity;
        if (!isAct && !(objectHost instanceof Fragment))
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        // A Fragment supplies its host activity as the intent's context, while the result is still
        // delivered to the Fragment's own onActivityResult.
        Intent intent = new Intent(isAct ? (Context) objectHost : ((Fragment) objectHost).getActivity(), AdWebViewActivity.class);
        if (name != null) {
            intent.putExtra("name", name);
        }
        if (url != null) {
            intent.putExtra("url", url);
        }
        if (type != null) {
            intent.putExtra("type", type);
        }
        if (fileId != null) {
            intent.putExtra("fileId", fileId);
        }
        if (isAct) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    public static void inject(AdWebViewActivity ADWVA, Intent intent) {
        Bundle extras = intent.getExtras();
        // With no extras at all, the fields keep their earlier values. Otherwise each of the four
        // fields is overwritten, whether or not its key is present.
        if (extras == null) return;
        if (extras.containsKey("name")) ADWVA.mName = (String) extras.get("name");
        else ADWVA.mName = null;
        if (extras.containsKey("url")) ADWVA.mUrl = (String) extras.get("url");
        else ADWVA.mUrl = null;
        // The cast matches route, which stores type as an Integer extra. A missing type becomes 0
        // here rather than null.
        if (extras.containsKey("type")) ADWVA.mType = (Integer) extras.get("type");
        else ADWVA.mType = 0;
        if (extras.containsKey("fileId")) ADWVA.mFileId = (String) extras.get("fileId");
        else ADWVA.mFileId = null;
    }
}
