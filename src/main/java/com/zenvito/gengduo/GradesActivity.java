package com.zenvito.gengduo;

import com.zenvito.zy.function.me.MyAchievementActivity;

/** "我的成绩": the user's exam results, as the results screen shows them. */
public class GradesActivity extends MyAchievementActivity {
}
