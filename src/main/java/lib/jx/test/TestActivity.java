/*
 * Base for developer test menus. Subclasses add entries with the add...Item helpers; each helper
 * sets the title and one other field of a TestItem. The list shows the entries through
 * TestItemAdapter. A row click runs the first non-null target, in the order activity class,
 * intent, action, dialog. Click-listener items are instead wired to the row's button by the
 * adapter. On destroy the screen also calls ResourceReleaser's release.
 */
package lib.jx.test;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import lib.jx.base.BaseListActivity;
import lib.ys.impl.ResourceReleaser;
import lib.ys.ui.action.Action;
import lib.ys.ui.other.NavBar;

/**
 * 测试类的基类,用于快捷测试activity
 */
public abstract class TestActivity extends BaseListActivity<TestItem, TestItemAdapter> {

    @Override
    public void setupNavBar(NavBar navBar) {
        navBar.setTitle("测试");
    }

    @Override
    public void setViews() {
        super.setViews();
        getDataAdapter().setSelectedItem(-1);
    }

    protected void addClassItem(String title, Class activityClass) {
        TestItem testItem = new TestItem();
        testItem.title = title;
        testItem.activityClass = activityClass;
        addItem(testItem);
    }

    protected void addIntentItem(String title, Intent intent) {
        TestItem testItem = new TestItem();
        testItem.title = title;
        testItem.intent = intent;
        addItem(testItem);
    }

    protected void addActionItem(String title, Action action) {
        TestItem testItem = new TestItem();
        testItem.title = title;
        testItem.action = action;
        addItem(testItem);
    }

    protected void addDialogItem(String title, Dialog dialog) {
        TestItem testItem = new TestItem();
        testItem.title = title;
        testItem.dialog = dialog;
        addItem(testItem);
    }

    protected void addClickItem(String title, View.OnClickListener clickListener) {
        TestItem testItem = new TestItem();
        testItem.title = title;
        testItem.clickListener = clickListener;
        addItem(testItem);
    }

    @Override
    public void onItemClick(View view, int position) {
        TestItem item = getItem(position);
        // The branches are exclusive, so an item with several targets set uses only the first. An
        // item with none of these four set, such as one made by addClickItem, does nothing here.
        if (item.activityClass != null) {
            startActivity(getItem(position).activityClass);
        } else if (item.intent != null) {
            startActivity(item.intent);
        } else if (item.action != null) {
            item.action.run();
        } else if (item.dialog != null) {
            item.dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ResourceReleaser.getInstance().release();
    }
}
