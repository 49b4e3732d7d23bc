/*
 * Builds and reads the Intent that opens ExchangeActivity with a good's id and name, an epn value
 * and a url. Callers chain create() with the setters and then route, or they call the static
 * newIntent. Every path puts only non-null values under "goodId", "goodName", "epn" and "url". On
 * the receiving side, inject reads the same keys back into the activity's fields, defaulting
 * missing Integers to 0 and missing Strings to null.
 */
package jx.doctor.ui.activity.me.epc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class ExchangeActivityRouter {

  private Integer goodId;

  private String goodName;

  /**
   * Boxed, so an unset value is omitted from the Intent instead of being sent as 0.
   */
  private Integer epn;

  private String url;

  private ExchangeActivityRouter() {

  }

  public static ExchangeActivityRouter create() {
  return new ExchangeActivityRouter();
  }

  public ExchangeActivityRouter goodId(Integer goodId) {
  this.goodId = goodId;
  return this;
  }

  public ExchangeActivityRouter goodName(String goodName) {
  this.goodName = goodName;
  return this;
  }

  public ExchangeActivityRouter epn(Integer epn) {
  this.epn = epn;
  return this;
  }

  public ExchangeActivityRouter url(String url) {
  this.url = url;
  return this;
  }

  /**
  * Gets an Intent with target activity ExchangeActivity
  */
  public static Intent newIntent(@NonNull Context context, @NonNull Integer goodId, @NonNull String goodName,
      @NonNull Integer epn, @NonNull String url) {
  Intent intent = new Intent(context, ExchangeActivity.class);
  if(goodId != null) intent.putExtra("goodId",goodId);
  if(goodName != null) intent.putExtra("goodName",goodName);
  // Null arguments are skipped despite @NonNull, so the activity sees the inject default instead.
  if(epn != null) intent.putExtra("epn",epn);
  if(url != null) intent.putExtra("url",url);
  return intent;
  }

  /**
  * Calls ExchangeActivity via context
  */
  public void route(@NonNull Context context) {
  Intent intent = new Intent(context, ExchangeActivity.class);
  if(goodId != null) intent.putExtra("goodId",goodId);
  if(goodName != null) intent.putExtra("goodName",goodName);
  if(epn != null) intent.putExtra("epn",epn);
  if(url != null) intent.putExtra("url",url);
  // Starting from a non-Activity context needs a new task, because there is no current activity
  // stack to join.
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
    if(!isActivity && !(objectHost instanceof Fragment)) {
       throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
  // a Fragment is not a Context, so its host activity is used
  Context context = isActivity ? (Context) objectHost : ((Fragment) objectHost).getActivity();
  Intent intent = new Intent(context, ExchangeActivity.class);
  if(goodId != null) intent.putExtra("goodId",goodId);
  if(goodName != null) intent.putExtra("goodName",goodName);
  if(epn != null) intent.putExtra("epn",epn);
  if(url != null) intent.putExtra("url",url);
    // The result goes back to whichever host started it, so a fragment receives the requestCode in
    // its own onActivityResult.
    if(isActivity) {
      ((Activity) objectHost).startActivityForResult(intent, requestCode);
    } else if(objectHost instanceof Fragment) {
      ((Fragment) objectHost).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(ExchangeActivity activity, Intent intent) {
  Bundle extras = intent.getExtras();
  // No extras leaves every field untouched.
  if(extras == null) {
    return;
  }
  if(extras.containsKey("goodId")) {
    activity.mGoodId = (Integer) extras.get("goodId");
  } else {
  activity.mGoodId = 0;
  }
  if(extras.containsKey("goodName")) {
    activity.mGoodName = (String) extras.get("goodName");
  } else {
    activity.mGoodName = null;
  }
  if(extras.containsKey("epn")) {
    activity.mEpn = (Integer) extras.get("epn");
  } else {
  // A missing epn becomes 0, the same default as goodId; for example,
  // create().goodId(3).route(ctx) yields mGoodId 3, mEpn 0, and mGoodName and mUrl null.
  activity.mEpn = 0;
  }
  if(extras.containsKey("url")) {
    activity.mUrl = (String) extras.get("url");
  } else {
    activity.mUrl = null;
  }
  }
}
