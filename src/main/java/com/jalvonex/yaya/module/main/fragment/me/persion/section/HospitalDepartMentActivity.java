/*
 * Lets the user pick a hospital department as a category plus a specialty name, grouping the flat
 * specialty list from ClassItyPresenter into MainCategoryEntity rows that each hold
 * SecondCategoryEntity children. mainPos and itemPos record the current choice in the two lists of
 * SectionActivity. A click on a second-level item sends both titles to the presenter.
 * onModifySuccess then either updates the logged-in user or returns the pair to the caller.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion.section;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.utils.ToastUitls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HospitalDepartMentActivity extends SectionActivity<ClassItyPresenter> implements SectionContract.ClassityView {

    private List<MainCategoryEntity> mainList;

    /**
     * Maps each category name to its index in mainList, so a repeated category appends to its
     * existing group instead of creating a new one.
     */
    private Map<String, Integer> extra;

    private ClassItyPresenter presenter;

    private int mainPos = 0;

    private int itemPos = 0;

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, HospitalDepartMentActivity.class));

    }

    @Override
    public List<MainCategoryEntity> getClassIfyData() {
        return mainList;
    }

    @Override
    public List<SecondCategoryEntity> getItemData() {
        // Covers the time before the list arrives, or an empty response, when mainPos 0 has
        // nothing to index.
        if (mainList.isEmpty())
            return new ArrayList<>();
        return mainList.get(mainPos).getList();
    }

    @Override
    public void onClickMainItem(int position) {
        this.mainPos = position;
    }

    @Override
    public void onClickSecondItem(int position) {
        this.itemPos = position;
        presenter.modifyInfo(mainList.get(mainPos).getTitle(), mainList.get(mainPos).getList().get(itemPos).getTitle());
    }

    @Override
    public ClassItyPresenter getNewPresenter() {
        presenter = new ClassItyPresenter();
        return presenter;
    }

    @Override
    protected void initData() {
        super.initData();
        mainList = new ArrayList<>();
        extra = new HashMap<>();
        // mainList and extra must exist before the request, because onSectionDataList writes into
        // both.
        presenter.getSectionList();
    }

    @Override
    public void onModifySuccess() {
        // Reads back the same entry that onClickSecondItem sent, using mainPos and itemPos.
        String mainStr = mainList.get(mainPos).getTitle();
        String itemStr = mainList.get(mainPos).getList().get(itemPos).getTitle();
        if (AppDataManager.getInstance().isLogin()) {
            AppDataManager.getInstance().getUser().setCategory(mainStr);
            AppDataManager.getInstance().getUser().setName(itemStr);
            AppDataManager.getInstance().updataUser();
            finish();
            ToastUitls.show(this, "保存成功");
        } else {
            // Without a logged-in user the choice goes back to the caller, with the category under
            // "name" and the specialty under "data".
            setResult(Activity.RESULT_OK, new Intent()
                    .putExtra("name", mainStr)
                    .putExtra("data", itemStr));
            finish();
        }

    }

    @Override
    public void onSectionDataList(List<SpecialtyEntity> list) {
        // Example: for input A/x, A/y, B/z, A is new, so extra maps A to 0 and A gets x. A/y finds
        // A and appends y. B maps to 1 and gets z, which gives two groups.
        for (int i = 0; i < list.size(); i++) {
            if (extra.containsKey(list.get(i).getCategory())) {
                SecondCategoryEntity second = new SecondCategoryEntity();
                second.setTitle(list.get(i).getName());
                mainList.get(extra.get(list.get(i).getCategory())).addEntity(second);
            } else {
                MainCategoryEntity main = new MainCategoryEntity();
                main.setTitle(list.get(i).getCategory());
                // Only the first entry starts selected, so the first category is highlighted when
                // the list first shows.
                if (i == 0)
                    main.setSection(true);
                main.setNeedLine(true);
                extra.put(list.get(i).getCategory(), extra.size());
                mainList.add(main);
                SecondCategoryEntity second = new SecondCategoryEntity();
                second.setTitle(list.get(i).getName());
                mainList.get(extra.get(list.get(i).getCategory())).addEntity(second);
            }
        }
        updataView();
    }


    @Override
    public void onError(String tag, String msg) {
        // Only a failed modify is acted on; a failed list load shows nothing.
        if (tag.equals(ClassItyPresenter.TAG_MODIFY)) {
            ToastUitls.show(this, "修改失败");
            finish();
        }
    }

    @Override
    public String getToolbarTitle() {
        return "专科";
    }
}
