/*
 * Declares an empty Activity subclass with no layout, state or behaviour.
 */
package com.zenvito.zy.function.more;

import android.app.Activity;

public class MyFileActivity extends Activity {

}
