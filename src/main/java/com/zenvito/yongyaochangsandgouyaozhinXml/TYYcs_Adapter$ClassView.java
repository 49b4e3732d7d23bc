package com.zenvito.yongyaochangsandgouyaozhinXml;

import android.widget.TextView;

/**
 * Holds a row's title view, stored as the row's tag.
 */
class TYYcs_Adapter$ClassView {
	TextView nameView;
}
