package com.zenvito.tuisongxiaoxi;

import android.widget.ImageView;
import android.widget.TextView;

class TuiSxx_Adapter$ClassView  {
	TextView nameView;
	ImageView iconView;
}
