/*
 * Builds and reads the Intent that opens EpcDetailActivity with a good's id, name and small image
 * URL. Callers chain create() with the setters and then call one route variant, or they call the
 * static newIntent. Each path puts only non-null values under the keys "goodId", "goodName" and
 * "smallImgUrl". On the receiving side, inject reads those same keys back into the activity's
 * fields, so the key strings here must stay in step.
 */
package jx.doctor.ui.activity.me.epc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class EpcDetailActivityRouter {

  /**
   * Boxed, so an unset id is left out of the Intent rather than sent as zero.
   */
  private Integer goodId;

  private String goodName;

  private String smallImgUrl;

  private EpcDetailActivityRouter() {

  }

  public static EpcDetailActivityRouter create() {
  return new EpcDetailActivityRouter();
  }

  public EpcDetailActivityRouter goodId(Integer goodId) {
  this.goodId = goodId;
  return this;
  }

  public EpcDetailActivityRouter goodName(String goodName) {
  this.goodName = goodName;
  return this;
  }

  public EpcDetailActivityRouter smallImgUrl(String smallImgUrl) {
  this.smallImgUrl = smallImgUrl;
  return this;
  }

  /**
  * Gets an Intent with target activity EpcDetailActivity
  */
  public static Intent newIntent(@NonNull Context context, @NonNull Integer goodId, @NonNull String goodName,
      @NonNull String smallImgUrl) {
  Intent intent = new Intent(context, EpcDetailActivity.class);
  // Despite the @NonNull hints, a null argument is skipped, so the extra is absent and inject
  // falls back to its default.
  if(goodId != null) intent.putExtra("goodId",goodId);
  if(goodName != null) intent.putExtra("goodName",goodName);
  if(smallImgUrl != null) intent.putExtra("smallImgUrl",smallImgUrl);
  return intent;
  }

  /**
  * Calls EpcDetailActivity via context
  */
  public void route(@NonNull Context context) {
  Intent intent = new Intent(context, EpcDetailActivity.class);
  if(goodId != null) intent.putExtra("goodId",goodId);
  if(goodName != null) intent.putExtra("goodName",goodName);
  if(smallImgUrl != null) intent.putExtra("smallImgUrl",smallImgUrl);
  // A non-Activity context, such as an application context, has no task to start into, so Android
  // requires FLAG_ACTIVITY_NEW_TASK there.
  if(!(context instanceof Activity)) {
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  }
  context.startActivity(intent);
  }

  /**
  * The result will be returned via the requestCode constant in onActivityResult(int requestCode, int resultCode, Intent intent)
  * let objectHost to be activity or fragment(including v4 support library )
  */
  public void route(Object objectHost, int requestCode) {
  boolean isActivity = objectHost instanceof Activity;
    // Only an Activity or a support-library Fragment is accepted; anything else, including null,
    // throws before any Intent is built.
    if(!isActivity && !(objectHost instanceof Fragment)) {
       throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
  // a Fragment is not a Context, so its host activity is used
  Context context = isActivity ? (Context) objectHost : ((Fragment) objectHost).getActivity();
  Intent intent = new Intent(context, EpcDetailActivity.class);
  if(goodId != null) intent.putExtra("goodId",goodId);
  if(goodName != null) intent.putExtra("goodName",goodName);
  if(smallImgUrl != null) intent.putExtra("smallImgUrl",smallImgUrl);
    if(isActivity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if(objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(EpcDetailActivity activity, Intent intent) {
  Bundle extras = intent.getExtras();
  // With no extras at all, the fields keep whatever values they already held, unlike the per-key
  // branches below, which reset them.
  if(extras == null) {
    return;
  }
  if(extras.containsKey("goodId")) {
    activity.mGoodId = (Integer) extras.get("goodId");
  } else {
  // A missing id becomes 0, so create().goodName("x").route(ctx) leaves mGoodId at 0, mGoodName at
  // "x" and mSmallImgUrl at null.
  activity.mGoodId = 0;
  }
  if(extras.containsKey("goodName")) {
    activity.mGoodName = (String) extras.get("goodName");
  } else {
    activity.mGoodName = null;
  }
  if(extras.containsKey("smallImgUrl")) {
    activity.mSmallImgUrl = (String) extras.get("smallImgUrl");
  } else {
    activity.mSmallImgUrl = null;
  }
  }
}
