package com.zenvito.GuangYWM;

import com.zenvito.zy.function.me.set.IntroduceZenvitoActivity;

/** "About us": the introduction screen of the current settings. */
public class GuanYuWMActiviry extends IntroduceZenvitoActivity {
}
