/*
 * Lets the user pick a professional title made of a main title and one of its grades. Each
 * TitleEntity from TitlePresenter becomes a MainCategoryEntity, and its grades become
 * SecondCategoryEntity children. A click on a grade joins both names with a space into mTitle and
 * submits it. onModifySuccess then stores mTitle on the logged-in user or hands it back as the
 * result.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion.section;

import com.jalvonex.yaya.model.TitleEntity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.utils.ToastUitls;

import java.util.ArrayList;
import java.util.List;

public class TitleActivity extends SectionActivity<TitlePresenter> implements SectionContract.TitleView {

    private List<MainCategoryEntity> mainList;

    private TitlePresenter presenter;

    private int mainPos = 0;

    private int itemPos = 0;

    /**
     * The combined title last submitted; onModifySuccess reads it back, so it must be set before
     * modifyInfo is called.
     */
    private String mTitle;

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, TitleActivity.class));
    }


    @Override
    protected void initData() {
        super.initData();
        mainList = new ArrayList<>();
        presenter.getTitleList();
    }

    @Override
    public List<MainCategoryEntity> getClassIfyData() {
        return mainList;
    }

    @Override
    public List<SecondCategoryEntity> getItemData() {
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
        // For main title "A" and grade "B", this gives "A B".
        mTitle = mainList.get(mainPos).getTitle() + " " + mainList.get(mainPos).getList().get(itemPos).getTitle();
        presenter.modifyInfo(mTitle);
    }

    @Override
    public TitlePresenter getNewPresenter() {
        presenter = new TitlePresenter();
        return presenter;
    }

    @Override
    public void onModifySuccess() {
        if (AppDataManager.getInstance().isLogin()) {
            AppDataManager.getInstance().getUser().setTitle(mTitle);
            AppDataManager.getInstance().updataUser();
            ToastUitls.show(this, "保存成功");
            finish();
        } else {
            // Without a logged-in user, the combined title goes back to the caller under "data".
            setResult(Activity.RESULT_OK, new Intent().putExtra("data", mTitle));
            finish();
        }
    }

    @Override
    public void onSectionDataList(List<TitleEntity> list) {
        for (TitleEntity title : list) {
            MainCategoryEntity mainCategoryEntity = new MainCategoryEntity();
            mainCategoryEntity.setTitle(title.getTitle());
            // Only the first entry starts selected.
            if (list.indexOf(title) == 0)
                mainCategoryEntity.setSection(true);
            mainCategoryEntity.setNeedLine(true);
            // An entry with no grades still becomes a main row, but its second list stays empty.
            if (title.getGrade() != null && title.getGrade().size() > 0)
                for (String second : title.getGrade()) {
                    SecondCategoryEntity secondCategoryEntity = new SecondCategoryEntity();
                    secondCategoryEntity.setTitle(second);
                    mainCategoryEntity.addEntity(secondCategoryEntity);
                }
            mainList.add(mainCategoryEntity);
        }
        updataView();
    }

    @Override
    public void onError(String tag, String msg) {
        // Only a failed modify closes the screen; a failed list load is ignored.
        if (tag.equals(TitlePresenter.TAG_MODIFY)) {
            ToastUitls.show(this, "修改失败");
            finish();
        }
    }

    @Override
    public String getToolbarTitle() {
        return "职称";
    }
}
