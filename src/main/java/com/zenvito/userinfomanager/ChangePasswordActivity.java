package com.zenvito.userinfomanager;

import com.zenvito.zy.function.me.set.ModifyPasswordActivity;

/** Changing the password: the password screen of the current settings. */
public class ChangePasswordActivity extends ModifyPasswordActivity {
}
