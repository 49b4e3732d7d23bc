/* Stand-in for vlayout (com.alibaba.android.vlayout), which no registry serves: only the members the app calls. */
package com.alibaba.android.vlayout.a;

import com.alibaba.android.vlayout.LayoutHelper;

/** A layout helper under its obfuscated name (the app builds it with no settings): its items stack vertically. */
public class j extends LayoutHelper {
}
