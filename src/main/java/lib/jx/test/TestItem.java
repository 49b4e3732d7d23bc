/*
 * Data for one test-menu row: a title plus the target the row triggers, and each add helper in
 * TestActivity sets just one of those target fields.
 */
package lib.jx.test;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import lib.ys.ui.action.Action;

/**
 * 测试项数据包装类,用于存放标题和类对象
 */
public class TestItem {

    public String title;
    public Class<?> activityClass;
    public Intent intent;
    public Action action;
    public Dialog dialog;
    public View.OnClickListener clickListener;

}
