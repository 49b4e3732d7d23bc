package com.zenvito.shez;

import com.zenvito.zy.function.me.set.UpdateLogActivity;

/** The settings' update log: the update log screen of the current settings. */
public class GenxinrizActivity extends UpdateLogActivity {
}
