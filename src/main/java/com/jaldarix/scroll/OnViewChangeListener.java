/*
 * Callback interface whose single method, onViewChange, takes an int argument.
 */
package com.jaldarix.scroll;

public interface OnViewChangeListener {
	public void onViewChange(int i);
}
