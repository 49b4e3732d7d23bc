package com.zenvito.userinfomanager;

/** Where the older screens send a user whose session has ended: the login screen. */
public class LoginActivity extends com.zenvito.zy.function.login.LoginActivity {
}
