/*
 * Runs a bottom-anchored, multi-page picker in which each ProfessionInfoFragment page reports its
 * choice through onProfessionSelected. The dialog records the choice in selections by level, trims
 * later pages and indicator titles when an earlier level is changed, and appends the next level's
 * page. The horizontal title row and the EnableScrollViewPager are kept in step. OK is enabled
 * only once the chain is complete, which means four levels when the level-0 choice has id 1 and
 * two levels otherwise. onActivityCreated must run before any selection callback, since it creates
 * the maps, adapters and first page.
 */
package com.jalvonex.yaya.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.yaya.base.FragmentListAdapter;
import com.jalvonex.yaya.model.SpecialtyEntity;
import com.jalvonex.yaya.module.data.drug.FileIndicatorAdapter;
import com.jalvonex.yaya.module.login.register.ProfessionInfoFragment;
import com.jalvonex.yaya.widget.EnableScrollViewPager;
import com.zhuanyeban.yaya.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class OfficeTitleDialog extends DialogFragment implements ProfessionInfoFragment.OnProfessionSelectListener {
    Unbinder unbinder;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.viewpage)
    EnableScrollViewPager viewpage;
    private OnTitlesConfirmListener confirmListener;
    private List<Fragment> fragments;
    private FragmentListAdapter pagerAdapter;
    /**
     * Level of the newest page. A selection made on a lower level means the user went back, so the
     * later pages must be dropped.
     */
    private int currentLevel = 0;
    /**
     * Keys are levels starting at 0. The map's size is read as the number of completed levels, so
     * the keys must stay contiguous from 0.
     */
    private Map<Integer, SpecialtyEntity> selections;//用于存储各级选择的结果
    /**
     * Backing list of the indicator adapter. It starts with one placeholder entry for the first
     * page.
     */
    private List<String> titles;
    private FileIndicatorAdapter indicatorAdapter;

    /**
     * 更新选择结果
     * 如果oldLevel在已有的最大level范围内，则覆盖
     *
     * @param info     选择的专业（职称）记录
     * @param oldLevel 上一个选择的等级
     */
    private void updateSelection(SpecialtyEntity info, int oldLevel) {
        // Going back to an earlier level clears every choice from that level up to currentLevel.
        // Example: with levels 0–3 chosen and currentLevel 3, re-picking on level 1 removes keys
        // 1, 2 and 3, then puts key 1 back, leaving size 2.
        if (oldLevel < currentLevel) {
            //清除现有的选择
            for (int i = oldLevel; i <= currentLevel; i++) {
                selections.remove(i);
            }
        }
        //更新记录
        selections.put(oldLevel, info);

        // This completion test is shared with the OK handler. A level-0 id of 1 needs levels 0–3
        // (size 4); any other level-0 id needs levels 0–1 (size 2). Level 0 must already be in the
        // map.
        if ((selections.get(0).getId() == 1 && selections.size() == 4) ||
                (selections.get(0).getId() != 1 && selections.size() == 2)
                ) {
            tvOk.setTextColor(Color.parseColor("#196BCF"));
            tvOk.setEnabled(true);
            // On completion no next page is added, so the final choice's title reaches the
            // indicator here instead of through addTitle.
            indicatorAdapter.setLastTitle(info.getTitle());
        } else {
            tvOk.setTextColor(Color.parseColor("#999999"));
            tvOk.setEnabled(false);
        }
    }

    public void setOnConfirmListener(OnTitlesConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onProfessionSelected(SpecialtyEntity info, int oldLevel) {

        // When the level-0 choice's id is not 1, level 1 ends the flow: the choice is recorded but
        // no level-2 page is opened.
        if (oldLevel == 1) {
            updateSelection(info, oldLevel);
            if (selections.get(0) != null && selections.get(0).getId() != 1) {
                return;
            }
        } else if (oldLevel == 3) {
            // Level 3 is the last level, so it only records the choice.
            updateSelection(info, oldLevel);
            return;
        } else if (oldLevel > 3) {
            return;
        } else {
            updateSelection(info, oldLevel);
        }


        // A choice made on an earlier page than the newest one drops every later indicator title
        // and page before the next page is rebuilt. A choice on the newest page keeps them.
        if (currentLevel != oldLevel) {
            indicatorAdapter.removeAfter(oldLevel);
            pagerAdapter.truncate(oldLevel);
        }

        // Example for a level-0 id of 1: level 0 sets currentLevel to 1 and adds page 1, level 1
        // adds page 2, and level 2 adds page 3 with the level-2 title. Level 3 returns above
        // without adding a page 4.
        currentLevel = oldLevel + 1;
        indicatorAdapter.addTitle(info.getTitle());

        ProfessionInfoFragment fragment;
        // Every later page is keyed by the level-0 id. Only the level-3 page also receives the
        // title chosen on level 2.
        if (currentLevel == 3)
            fragment = ProfessionInfoFragment.newInstanceWithTitle(selections.get(0).getId(), currentLevel, info.getTitle());
        else
            fragment = ProfessionInfoFragment.newInstance(selections.get(0).getId(), currentLevel);
        fragment.setListener(this);
        pagerAdapter.addFragment(fragment);
        viewpage.setCurrentItem(currentLevel);
        recy.smoothScrollToPosition(currentLevel);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titles = new ArrayList<>();
        selections = new HashMap<>();
        titles.add("请选择");
        indicatorAdapter = new FileIndicatorAdapter(titles);
        // Tapping a title only switches the page. It leaves selections and currentLevel unchanged.
        indicatorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                indicatorAdapter.setSelected(position);
                viewpage.setCurrentItem(position);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy.setLayoutManager(linearLayoutManager);
        recy.setAdapter(indicatorAdapter);

        fragments = new ArrayList<>();
        // The first page is built with parent id 0 at level 0, since currentLevel is still 0 here.
        ProfessionInfoFragment professionInfoFragment = ProfessionInfoFragment.newInstance(0, currentLevel);
        professionInfoFragment.setListener(this);
        fragments.add(professionInfoFragment);


        // The child fragment manager is used because the pages live inside this dialog's own view.
        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
        viewpage.setAdapter(pagerAdapter);
        indicatorAdapter.setSelected(0);

        //重置确定按钮
        tvOk.setTextColor(Color.parseColor("#999999"));
        tvOk.setEnabled(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dialog_no_trans);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Anchors the dialog window to the bottom of the screen at full width.
        Window window = getDialog().getWindow();
        View inflate = inflater.inflate(R.layout.dialog_info, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics d = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用
        // Re-applies the screen's pixel width at start and keeps the window's current height.
        getDialog().getWindow().setLayout(d.widthPixels, getDialog().getWindow().getAttributes().height);

    }

    @OnClick({R.id.tv_ok, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                // The completion test is checked again here. When it fails, the method returns and
                // the dialog stays open.
                if (selections.get(0).getId() == 1 && selections.size() == 4) {
                    // The listener receives the dialog's own selections map, not a copy.
                    if (confirmListener != null)
                        confirmListener.onTitlesConfirmed(selections);
                } else if (selections.get(0).getId() != 1 && selections.size() == 2) {
                    if (confirmListener != null)
                        confirmListener.onTitlesConfirmed(selections);
                } else {
                    return;
                }

            // A confirmed click falls through from the OK case into this one, so confirming also
            // dismisses.
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Receives the completed choices keyed by level, from 0 upward.
     */
    public interface OnTitlesConfirmListener {
        void onTitlesConfirmed(Map<Integer, SpecialtyEntity> infos);
    }
}
