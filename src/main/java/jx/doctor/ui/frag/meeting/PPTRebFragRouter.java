/*
 * Builds a PPTRebFrag with an empty argument Bundle; inject reads nothing because this fragment
 * takes no routed arguments.
 */
package jx.doctor.ui.frag.meeting;

import android.os.Bundle;

public final class PPTRebFragRouter {
	private PPTRebFragRouter() {
	}

	public static PPTRebFragRouter create() {
		return new PPTRebFragRouter();
	}

	public PPTRebFrag route() {
		Bundle bundle = new Bundle();
		PPTRebFrag frag = new PPTRebFrag();
		frag.setArguments(bundle);
		return frag;
	}

	public static void inject(PPTRebFrag frag) {
		Bundle extras = frag.getArguments();
		if (extras == null) return;
	}

}
