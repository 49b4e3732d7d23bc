package com.zenvito.gongzhongzh.utils;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row holder kept as the view tag. Only the fields for the inflated layout are set and the rest
 * stay null. A and B are the two sides; newsTop and newsBom are the two news layouts.
 */
class TPublicMessage_Adapter$ClassView {
	ImageView imageA;
    ImageView imageB;
    ImageView imageC;
    ImageView imageD;

    TextView textA;
    TextView textB;
    TextView textDate;
    TextView imgDate;

    LinearLayout layoutA;
    LinearLayout layoutB;

    ImageView newsTopImage;
    TextView newsTopText;
    TextView newsTopTime;

    ImageView newsBomImage;
    TextView newsBomText;
    TextView newsBomTime;
}
