/*
 * Lets the user pick a specialty: it loads the section list from the server and groups section
 * names under their category. Categories show in one fragment and the names of the chosen category
 * in the other. Picking a category swaps the name list. Confirming a name saves the category and
 * name to the server and the cached user when logged in; when not logged in it returns them to the
 * caller without a request. Both paths finish the screen with the pair in the result intent.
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
import jx.doctor.model.me.Section;
import jx.doctor.network.Api;
import jx.doctor.network.Api.LoginRequest;
import jx.doctor.network.JsonParser;
import jx.doctor.ui.frag.user.SectionCategoryFrag;
import jx.doctor.ui.frag.user.SectionNameFrag;

import lib.app.api.ApiResult;
import lib.jx.base.BaseActivity2;
import lib.network.model.ErrorResponse;
import lib.network.model.Request;
import lib.network.model.result.RequestInfo;
import lib.ys.ui.decor.ErrorDecorEx;
import lib.ys.ui.other.NavBar;
import lib.app.util.GroupedMap;

/**
 * 专科领域
 */
public class SectionActivity extends BaseActivity2
        implements SectionCategoryFrag.SectionCategoryListener,SectionNameFrag.SectionNameListener{

    private SectionCategoryFrag categoryFrag;
    private SectionNameFrag nameFrag;

    /**
     * Preset to 内科系统 in initData and changed only by onCategorySelected; selectedName stays null
     * until a name is confirmed.
     */
    private String selectedCategory;
    private String selectedName;

    /**
     * Maps each category to its list of names and is filled once from the load response. It is
     * null until that load succeeds.
     */
    private GroupedMap<String,List<String>> categoryNames;

    private final int loadRequest = 0x01;
    private final int saveRequest = 0X02;

    @Override
    public void initData() {
        selectedCategory = "内科系统";
    }

    @Override
    public void initNavBar(NavBar bar) {
        NavBarHelper.setup(bar, R.string.specialized, this);
    }

    @Override
    public void bindViews() {
        categoryFrag = (SectionCategoryFrag)findFragment(R.id.section_frag_category);
        nameFrag = (SectionNameFrag)findFragment(R.id.section_frag_name);
    }

    @Override
    public void onAfterInit() {
        categoryFrag.setListener(this);
        nameFrag.setListener(this);
        showLoading(1);
        doRequest(loadRequest, Api.Profile.sections().build());
    }

    @Override
    public RequestInfo onNetworkResponse(int reqId, Request req) throws Exception {
        // Load replies parse into a list of Section items and save replies into a plain result;
        // any other id falls through to the base class.
        if (reqId == loadRequest) {
            return JsonParser.parseList(req.getBody(), Section.class);
        }
        else if( reqId == saveRequest){
            return JsonParser.parse(req.getBody());
        }
        return (RequestInfo) super.onNetworkResponse(reqId, req);
    }

    @Override
    public void handleResponse(int reqId, RequestInfo info) {
        // Dismissed before any branch so that both load and save outcomes, failures included,
        // clear the spinner.
        dismissLoading();
        if (reqId == loadRequest) {
            if (info.isSuccess()) {
                ApiResult<Section> categories = new ApiResult<>();
                List<Section> names = info.getItems();
                this.categoryNames = new GroupedMap<>();
                // first section of each category, shown in the category list
                List<Section> categorySections = new ArrayList<>();

                // Groups names by category in first-seen order. For example, sections (内科系统, 心内科),
                // (内科系统, 消化内科), (外科系统, 骨科) give two category entries with the lists [心内科, 消化内科]
                // and [骨科].
                for (Section name : names) {
                    String category = name.getString(Section.Keys.category);
                    String n = name.getString(Section.Keys.name);

                    List<String> values = categoryNames.find(category);
                    // Only the first section of a new category goes into the category list, so
                    // each category appears once there.
                    if (values == null){
                        categorySections.add(name);
                        values = new ArrayList<>();
                        categoryNames.put(category,values);
                        categories.add(name);
                    }

                    values.add(n);
                }

                categoryFrag.setCategories(categorySections);
                // Shows the names of the group at index 0 before any category is tapped.
                nameFrag.setNames(categoryNames.get(0));
                showState(ErrorDecorEx.ViewState.NORMAL);
            }
            else{
                handleError(reqId, info.toResponse());
            }
        }
        else if( reqId == saveRequest){
            if( info.isSuccess()){
                // The cached user changes only after the server accepts the save, so a failed save
                // leaves it as it was.
                AppDataManager.getInstance().getUser().setCategory(selectedCategory);
                AppDataManager.getInstance().getUser().setName(selectedName);
                AppDataManager.getInstance().updataUser();
                // The extra "name" carries the category and "data" carries the section name.
                Intent data = new Intent().putExtra("name",selectedCategory).putExtra("data",selectedName);
                setResult(Activity.RESULT_OK, data);
                finish();
                showToast(R.string.user_save_success);
            }
            else{
                handleError(reqId, info.toResponse());
            }
        }
    }

    @Override
    public void handleError(int reqId, ErrorResponse err) {
        super.handleError(reqId, err);
        // Only a failed load switches the page to the failed state; a failed save keeps the lists
        // on screen so the user can choose again.
        if (reqId == loadRequest) {
            showState(ErrorDecorEx.ViewState.FAILED);
        }
    }

    @Override
    public boolean handleBackPress() {
        // The press is handled by the base class; if it does not consume it, the screen closes.
        return super.handleBackPress();
    }

    @Override
    public void onCategorySelected(int position, String category) {
        // Indexes the groups by the position the category list reports, so it relies on the load
        // having completed.
        nameFrag.setNames(categoryNames.get(position));
        this.selectedCategory = category;
    }

    @Override
    public void onNameConfirmed(int position, String name) {
        this.selectedName = name;

        // Logged-in users save on the server first; others get the choice back at once with result
        // code 1003 instead of RESULT_OK.
        if( AppDataManager.getInstance().isLogin()) {
            showLoading(0);
            doRequest(saveRequest,
                    LoginRequest.create().category(selectedCategory).name(selectedName).build());
        }
        else{
            Intent data = new Intent().putExtra("name",selectedCategory).putExtra("data",selectedName);
            setResult(1003, data);
            finish();
        }
    }

    @Override
    public @NonNull int getContentViewId() {
        return R.layout.activity_section;
    }
}
