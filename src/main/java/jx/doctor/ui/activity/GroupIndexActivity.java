/*
 * Base for expandable lists whose groups are filed under index letters, with a side bar for
 * jumping to a group. parseResponse sorts the loaded groups by letter and collects one letter per
 * group into letters, and onRefreshComplete hands that array to the side bar. A touch on the side
 * bar shows the touched letter in letterLabel and expands the group at the same index. Groups
 * cannot collapse, and notifyListChanged opens them all again after each change.
 */
package jx.doctor.ui.activity;

import android.graphics.Color;
import android.support.annotation.CallSuper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jx.doctor.R;
import jx.doctor.model.GroupModel;

import lib.jx.base.BaseExpandableListActivity;
import lib.network.model.Response;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.adapter.expandable.ExpandableAdapter;
import lib.ys.view.SideBar;

public abstract class GroupIndexActivity<GROUP extends GroupModel<CHILD>, CHILD, A extends ExpandableAdapter<GROUP, CHILD>>
        extends BaseExpandableListActivity<GROUP, CHILD, A> { // 带索引列表的 Activity

    /** 索引栏文字灰色 */
    private static final int textColorGray = Color.parseColor("#888888");
    /** 索引栏文字蓝色 */
    private static final int textColorBlue = Color.parseColor("#0882e7");


    // 索引栏文字大小
    private int indexTextSize;
    // 索引栏单项高度
    private int indexItemHeight;


    // 索引条
    private SideBar sideBar;
    /**
     * Index letters in group order, built by parseResponse. It stays null until a successful
     * response with items arrives, and it reaches the side bar only in onRefreshComplete.
     */
    private String[] letters;
    private TextView letterLabel;

    @Override
    public void initData() {
        // The 10 dp text size and 15 dp row height are converted once here. setupSideBar reads
        // these fields, so they must be set before initViews runs.
        indexTextSize  = dpToPx(10.0F); // 索引栏文字大小
        indexItemHeight = dpToPx(15.0F); // 索引栏高度
    }

    @Override
    public void bindViews() {
        super.bindViews();

        sideBar     = findView(R.id.group_index_layout_side_bar);
        letterLabel = findView(R.id.group_index_tv_letter);
    }

    @Override
    public void initViews() {
        super.initViews();
        setGroupCollapsible(false); // 分组不可折叠
        setBackToTopEnabled(false);

        setupSideBar();
    }

    private void setupSideBar() {
        sideBar.setTextSize(indexTextSize);
        sideBar.setSingleHeight(indexItemHeight);
        sideBar.setGravity(Gravity.CENTER);
        sideBar.setColor(textColorGray);
        sideBar.setColorFocus(textColorBlue);
        sideBar.setOnTouchLetterChangeListener((textArrayIndex, textStr, visibility) -> {
            // textArrayIndex indexes both letters and the groups. This works only because
            // parseResponse builds letters one to one from the groups after sorting them.
            letterLabel.setText(letters[textArrayIndex]);
            letterLabel.setVisibility(visibility ? View.VISIBLE : View.GONE);
            expandGroup(textArrayIndex);
        });
    }

    @CallSuper @Override
    public RequestInfo parseResponse(int type, Response response) throws Exception {
        RequestInfo requestInfo = super.parseResponse(type, response);
        // A failed request or a null item list returns early and leaves letters unchanged, so the
        // next onRefreshComplete hands the earlier letters to the side bar again.
        if (!requestInfo.isSucceed()) return requestInfo;

        List<GROUP> letterModels = requestInfo.getItems();
        if (letterModels == null) return requestInfo;

        // Groups are ordered by letter first, so letter i stays matched to group i after sorting.
        Collections.sort(letterModels, (lhs, rhs) -> lhs.getLetter().compareTo(rhs.getLetter()));

        // One letter per group, in group order. Duplicate letters are kept.
        letters = new String[letterModels.size()];
        // For groups with the letters B, A, C, the sort gives A, B, C and letters becomes {A, B,
        // C}, so touching index 1 shows B and expands the second group.
        for (int i = 0; i < letterModels.size(); i++) {
            letters[i] = letterModels.get(i).getLetter();
        }

        // 对字母数组进行排序
        Arrays.sort(letters);

        return requestInfo;
    }

    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        // The side bar gets new letters only here, so a parsed response does not change the bar
        // until its refresh has completed.
        sideBar.setData(letters);
    }

    @Override
    public void notifyListChanged() {
        super.notifyListChanged();
        // Runs after every list change, so groups brought in by that change are opened as well.
        expandAllGroups(); // 展开所有组
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_group_index;
    }
}
