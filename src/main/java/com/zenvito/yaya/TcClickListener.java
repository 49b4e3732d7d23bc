/*
 * Passes the side menu's exit tap straight to the application object; the listener itself holds
 * only the screen it was built with.
 */
package com.zenvito.yaya;

import android.view.View;
import it.sephiroth.demo.slider.widget.MyApplication;

/** The side menu's exit: closes every screen. */
class TcClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	TcClickListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onClick(View v) {
		MyApplication.f().y();
	}
}
