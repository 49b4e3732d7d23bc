/*
 * Builds intents that open CommonWebViewActivity with the optional extras name, url, type and
 * fileId, and copies those extras back into the activity's fields. create takes name and url, type
 * and fileId are chained setters, and one route overload starts from a context while the other
 * starts for a result. newIntent gives the same intent from plain arguments. Null values are never
 * written as extras, and inject maps a missing key to null, or to 0 for type, so the key strings
 * used here and in inject must stay identical.
 */
package jx.doctor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class CommonWebViewActivityRouter {

    private String name;
    private String url;
    /**
     * Boxed, so leaving type unset keeps it out of the intent instead of sending 0.
     */
    private Integer type;
    private String fileId;

    private CommonWebViewActivityRouter() {}

    /**
     * 创建路由的入口方法，构造函数的mandatory参数均在此处添加
     *
     * @param name
     * @param url
     */
    public static CommonWebViewActivityRouter create(@NonNull String name, @NonNull String url) {
        CommonWebViewActivityRouter obj = new CommonWebViewActivityRouter();
        obj.name = name;
        obj.url = url;
        return obj;
    }

    /**
     * 如果字段拥有默认值，请在此处添加
     */
    public CommonWebViewActivityRouter type(Integer type) {
        this.type = type;
        return this;
    }

    public CommonWebViewActivityRouter fileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    /**
     * Only builds the intent. It sets no task flag, so how it is started depends on the caller.
     */
    public static Intent newIntent(@NonNull Context context, @NonNull String name, @NonNull String url, @NonNull Integer type, @NonNull String fileId) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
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
        Intent intent = new Intent(context, CommonWebViewActivity.class);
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
        // When context is not an Activity there is no task for the new screen to join, and Android
        // requires FLAG_ACTIVITY_NEW_TASK for the start to succeed.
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
        // The host must be an Activity or a support Fragment; anything else, including null,
        // throws IllegalStateException and nothing is started.
        boolean isAct = objectHost instanceof Activity;
        if (!isAct && !(objectHost instanceof Fragment))
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        // For a Fragment the intent is built from its host activity, while startActivityForResult
        // on the Fragment routes the result back to that Fragment.
        Intent intent = new Intent(isAct ? (Context) objectHost : ((Fragment) objectHost).getActivity(), CommonWebViewActivity.class);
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

    public static void inject(CommonWebViewActivity CWVA, Intent intent) {
        Bundle extras = intent.getExtras();
        // An intent without extras leaves the fields untouched. When extras exist, every field is
        // reassigned, and absent keys yield null or 0.
        if (extras == null) return;
        if (extras.containsKey("name")) CWVA.mName = (String) extras.get("name");
        else CWVA.mName = null;
        if (extras.containsKey("url")) CWVA.mUrl = (String) extras.get("url");
        else CWVA.mUrl = null;
        // type travels as an Integer extra, which is what route writes. An absent key gives 0, not
        // null.
        if (extras.containsKey("type")) CWVA.mType = (Integer) extras.get("type");
        else CWVA.mType = 0;
        if (extras.containsKey("fileId")) CWVA.mFileId = (String) extras.get("fileId");
        else CWVA.mFileId = null;
    }
}
