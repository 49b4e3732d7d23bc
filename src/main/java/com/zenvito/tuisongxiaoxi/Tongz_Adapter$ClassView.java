package com.zenvito.tuisongxiaoxi;

import android.widget.ImageView;
import android.widget.TextView;

class Tongz_Adapter$ClassView  {
	TextView nameView;
	ImageView iconView;
}
