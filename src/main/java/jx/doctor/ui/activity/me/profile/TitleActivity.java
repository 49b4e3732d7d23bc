/*
 * Lets the user pick a professional title in two steps. It loads a list of Title entries and shows
 * each entry's title string in the grade fragment and that entry's grade list in the category
 * fragment. Choosing another grade swaps the second list. Choosing an item joins the selected
 * grade and the item into one string; logged-in users save it to the server and the cached user,
 * while others get it back directly. Either way the screen finishes with the string under the
 * "data" extra.
 */
package jx.doctor.ui.activity.me.profile;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.jalvonex.yaya.constant.AppDataManager;

import java.util.ArrayList;
import java.util.List;

import jx.doctor.R;
import jx.doctor.common.NavBarHelper;
import jx.doctor.model.Title;
import jx.doctor.network.Api;
import jx.doctor.network.Api.LoginRequest;
import jx.doctor.network.JsonParser;
import jx.doctor.ui.frag.user.TitleCategoryFrag;
import jx.doctor.ui.frag.user.TitleGradeFrag;

import lib.jx.base.BaseActivity2;
import lib.network.model.ErrorResponse;
import lib.network.model.Request;
import lib.network.model.result.RequestInfo;
import lib.ys.Logger;
import lib.ys.ui.decor.ErrorDecorEx;
import lib.ys.ui.other.NavBar;

/**
 * 职称修改
 */
public class TitleActivity extends BaseActivity2
        implements TitleCategoryFrag.TitleCategoryListener,TitleGradeFrag.TitleGradeListener{

    private TitleGradeFrag gradeFrag;
    private TitleCategoryFrag categoryFrag;

    /**
     * Starts as the high_grade string, so a title picked before any grade tap gets that prefix
     * while the category list shows the entries of titles.get(0).
     */
    private String selectedGrade;
    private String selectedTitle;

    /**
     * Null until the load succeeds. onGradeSelected indexes it by the grade fragment's position,
     * which lines up because the grade list is built from it in the same order.
     */
    private List<Title> titles;

    private final int loadRequest = 0;
    private final int saveRequest = 1;

    @Override
    public void initData() {
        selectedGrade = getString(R.string.high_grade);
    }

    @Override
    public void initNavBar(NavBar bar) {
        NavBarHelper.setup(bar, R.string.user_title, this);
    }

    @Override
    public void bindViews() {
        gradeFrag = (TitleGradeFrag)findFragment(R.id.title_frag_grade);
        categoryFrag = (TitleCategoryFrag)findFragment(R.id.title_frag_category);
    }

    @Override
    public void onAfterInit() {
        gradeFrag.setListener(this);
        categoryFrag.setListener(this);
        showLoading(1);
        doRequest(loadRequest, Api.Profile.titles().build());
    }

    @Override
    public RequestInfo onNetworkResponse(int reqId, Request req) throws Exception {
        if (reqId == loadRequest) {
            return JsonParser.parseList(req.getBody(), Title.class);
        }
        else if( reqId == saveRequest){
            return JsonParser.parse(req.getBody());
        }
        // Unknown ids yield null rather than going to the base class.
        return null;
    }

    @Override
    public void handleResponse(int reqId, RequestInfo info) {
        dismissLoading();

        switch (reqId){

            case loadRequest: {
                if (info.isSuccess()) {
                    titles = info.getItems();
                    List<String> grades = new ArrayList<>();
                    for (Title title : titles) {
                        grades.add(title.getString(Title.Keys.title));
                    }
                    // An empty response leaves both fragments untouched but still shows the normal
                    // state.
                    if(grades.size() > 0){
                        gradeFrag.setGrades(grades);
                        List<String> cates = titles.get(0).getList(Title.Keys.grade);
                        categoryFrag.setCategories(cates);
                    }
                    showState(ErrorDecorEx.ViewState.NORMAL);
                } else {
                    handleError(reqId, info.toResponse());
                }
                break;
            }

            case saveRequest:{
                if( info.isSuccess()){

                    // The cached user changes only after the server accepts the save.
                    AppDataManager.getInstance().getUser().setTitle(selectedTitle);
                    AppDataManager.getInstance().updataUser();
                    Intent data = new Intent().putExtra("data",selectedTitle);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                else{
                    handleError(reqId, info.toResponse());
                }
                break;
            }

            default:{

            }
        }
    }

    @Override
    public void handleError(int reqId, ErrorResponse err) {
        super.handleError(reqId, err);
        // 0 is the value of loadRequest, so only a failed load shows the failed state; a failed
        // save keeps the lists on screen.
        if (reqId == 0) {
            showState(ErrorDecorEx.ViewState.FAILED);
        }
    }

    @Override
    public boolean handleBackPress() {
        return super.handleBackPress();
    }

    @Override
    public void onGradeSelected(int position,String grade) {
        this.selectedGrade = grade;
        // Needs titles to be loaded; setCategories is followed by refresh to redraw the list for
        // the new grade.
        List<String> categories = titles.get(position).getList(Title.Keys.grade);
        categoryFrag.setCategories(categories);
        categoryFrag.refresh();
        Logger.d(TAG,"grade = "+grade);
    }

    @Override
    public void onTitleSelected(int position, String title) {
        // Grade and item are joined with one space; for example, grade "A" and item "B" give "A
        // B", which is the value both saved and returned.
        selectedTitle = selectedGrade+" "+title;

        // When not logged in, no request is sent and the result code is 1004 instead of RESULT_OK.
        if( AppDataManager.getInstance().isLogin()) {
            showLoading(0);
            doRequest(saveRequest, LoginRequest.create().title(selectedTitle).build());
        }
        else{
            Intent data = new Intent().putExtra("data",selectedTitle);
            setResult(1004, data);
            finish();
        }
    }

    @Override
    public @NonNull int getContentViewId() {
        return R.layout.activity_title;
    }

}
