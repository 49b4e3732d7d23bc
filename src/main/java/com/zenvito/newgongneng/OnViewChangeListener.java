/*
 * Single-method callback that hands its implementer an int view value.
 */
package com.zenvito.newgongneng;

public  interface  OnViewChangeListener
{  
public void onViewChange(int view);
}
