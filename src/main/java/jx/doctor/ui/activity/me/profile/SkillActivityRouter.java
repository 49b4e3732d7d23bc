/*
 * Builds intents that open SkillActivity with three extras, "attr", "titleId" and "hint", and
 * starts it either plainly or for a result. inject reads the same keys back into the activity's
 * fields, so the key strings must stay in step between the route methods and inject.
 */
package jx.doctor.ui.activity.me.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class SkillActivityRouter {

	private String attr;
	private Integer titleId;
	private Integer hint;
	
	private SkillActivityRouter(){
		
	}
	
	/**
	 * Only stores the values; nothing is launched until a route method is called.
	 */
	public static SkillActivityRouter create(@NonNull String Attr, @NonNull Integer TitleId, @NonNull Integer Hint){
		SkillActivityRouter router = new SkillActivityRouter();
		router.attr = Attr;
		router.titleId = TitleId;
		router.hint = Hint;
		return router;
	}

	/**
	 * Returns the intent without starting it, for callers that launch it themselves.
	 */
	public static Intent newIntent(@NonNull Context ctx, @NonNull String Attr, @NonNull Integer TitleId, @NonNull Integer Hint){
		SkillActivityRouter router = new SkillActivityRouter();
		router.attr = Attr;
		router.titleId = TitleId;
		router.hint = Hint;
		Intent intent = new Intent(ctx, SkillActivity.class);
		if(router.attr != null)
			intent.putExtra("attr", router.attr);
		if(router.titleId != null)
			intent.putExtra("titleId", router.titleId);
		if(router.hint != null)
			intent.putExtra("hint", router.hint);
		return intent;
	}

	public void route(@NonNull Context ctx){
		Intent intent = new Intent(ctx, SkillActivity.class);
		if(attr != null)
			intent.putExtra("attr", attr);
		if(titleId != null)
			intent.putExtra("titleId", titleId);
		if(hint != null)
			intent.putExtra("hint", hint);
		// A context that is not an Activity has no task to join, so the new-task flag is needed to
		// start the activity from it.
		if(!(ctx instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/**
	 * Accepts only an Activity or a support Fragment host; anything else throws before an intent
	 * is built.
	 */
	public void route(Object objHost, int requestCode){
		boolean isActHost = objHost instanceof Activity;
		boolean isFragHost = objHost instanceof Fragment;

		if (!isActHost && !isFragHost) {
			throw new IllegalStateException("objectHost must be one of activity or fragment");
		}
		Intent intent = new Intent(isActHost ? (Activity) objHost : ((Fragment) objHost).getContext(), SkillActivity.class);
		if(attr != null)
			intent.putExtra("attr", attr);
		if(titleId != null)
			intent.putExtra("titleId", titleId);
		if(hint != null)
			intent.putExtra("hint", hint);
		if (isActHost) {
			((Activity) objHost).startActivityForResult(intent, requestCode);
		} else if (objHost instanceof Fragment) {
			((Fragment) objHost).startActivityForResult(intent, requestCode);
		}
	}
	
	public static void inject(SkillActivity actObj, Intent routerIntent) {
		Bundle dataSrc = routerIntent.getExtras();
		// With no extras bundle at all, the fields keep whatever values they already hold.
		if (dataSrc == null) return;

		// A missing key resets its field: attr to null, titleId and hint to 0.
		if(dataSrc.containsKey("attr"))
			actObj.mAttr = (String) dataSrc.get("attr");
		else
			actObj.mAttr = null;
		if(dataSrc.containsKey("titleId"))
			actObj.mTitleId = (Integer) dataSrc.get("titleId");
		else
			actObj.mTitleId = 0;
		if(dataSrc.containsKey("hint"))
			actObj.mHint = (Integer) dataSrc.get("hint");
		else
			actObj.mHint = 0;
		return;
	}

}
