package com.zenvito.userinfomanager;

/** Upgrading the plan: how to buy or obtain an activation code. */
public class shengjiRegisterActivity extends JIhuomahuoqufs_Activity {
}
