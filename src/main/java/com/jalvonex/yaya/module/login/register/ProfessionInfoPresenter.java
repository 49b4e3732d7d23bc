/*
 * Builds one page of the specialty picker from the flat specialty list the server returns. Each
 * load fetches the whole list again, groups specialty names by category in first-seen order, and
 * keeps either the category names (root page) or one category's names (sub page). It then turns
 * each kept name into a model SpecialtyEntity with a numbered id. The view gets the page size for
 * its empty-state handling and then the page itself, or the error status on failure.
 */
package com.jalvonex.yaya.module.login.register;

import com.google.gson.Gson;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.SpecialtyEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads one page of the specialty picker from api/register/specialty: the root page lists the
 * categories (ids from 1 in their order), a sub page the specialties of the chosen category.
 */
public class ProfessionInfoPresenter extends BasePresenter<ProfessionContract.ProfessionView> {

    private int pageNum;
    private String perTitle;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPerTitle(String perTitle) {
        this.perTitle = perTitle;
    }

    /**
     * Id 0 selects the root page, since load treats only ids above 0 as a category.
     */
    public void loadRootList() {
        load(0);
    }

    /**
     * categoryId is 1-based: 1 is the first category of the root page.
     */
    public void loadSubList(int categoryId) {
        load(categoryId);
    }

    /**
     * getView() is dereferenced to bind the request, so a view must be attached when a load
     * starts.
     */
    private void load(final int categoryId) {
        HttpClient.getApiService().getSpecialtyList()
                .compose(getView().bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<List<com.jalvonex.yaya.module.main.fragment.me.persion.section.SpecialtyEntity>>() {
                    @Override
                    protected void onSuccess(List<com.jalvonex.yaya.module.main.fragment.me.persion.section.SpecialtyEntity> list) {
                        // LinkedHashMap keeps categories in the order they first appear in the
                        // response, which fixes their 1-based ids; a HashMap would scramble them.
                        Map<String, List<String>> categories = new LinkedHashMap<>();
                        for (com.jalvonex.yaya.module.main.fragment.me.persion.section.SpecialtyEntity specialty : list) {
                            // The first specialty of a category creates its name list; later ones
                            // append to it. Duplicate names are kept as they come.
                            if (!categories.containsKey(specialty.getCategory())) {
                                categories.put(specialty.getCategory(), new ArrayList<String>());
                            }
                            categories.get(specialty.getCategory()).add(specialty.getName());
                        }
                        // Root page: the category names in first-seen order, with base 0, so ids
                        // run 1, 2, 3 and so on.
                        List<String> names = new ArrayList<>(categories.keySet());
                        int base = 0;
                        if (categoryId > 0) {
                            // A sub page swaps in one category's names; an id past the last
                            // category gives an empty page. For example, with 3 categories, id 4
                            // yields no entries and showEmptyView(0).
                            names = categoryId <= names.size() ? categories.get(names.get(categoryId - 1)) : new ArrayList<String>();
                            // Sub page ids are offset by categoryId × 100; for category 2 they
                            // become 201, 202 and so on.
                            base = categoryId * 100;
                        }
                        List<SpecialtyEntity> page = new ArrayList<>();
                        Gson gson = new Gson();
                        for (int i = 0; i < names.size(); i++) {
                            Map<String, Object> one = new LinkedHashMap<>();
                            // The id is base + position + 1, so both the root page and sub pages
                            // count from 1 within their range.
                            one.put("id", base + i + 1);
                            one.put("title", names.get(i));
                            // Each entry is a map turned into JSON and parsed back, so Gson fills
                            // the model's fields named id and title.
                            page.add(gson.fromJson(gson.toJson(one), SpecialtyEntity.class));
                        }
                        if (getView() != null) {
                            // The page size goes to showEmptyView first, so an empty page (0)
                            // shows the empty hint before showData receives the list.
                            getView().showEmptyView(page.size());
                            getView().showData(page);
                        }
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        if (getView() != null) {
                            // On failure only the error status reaches the view, and showData is
                            // not called.
                            getView().showEmptyView(e.getStatus());
                        }
                    }
                });
    }
}
