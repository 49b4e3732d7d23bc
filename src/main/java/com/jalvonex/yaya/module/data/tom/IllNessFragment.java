/*
 * Loads a disease list through IllNessPresenter, sorts it by title and groups it under sticky
 * headers taken from each title's first character. onCreate() reads the request parameters,
 * initData() sends the request, and the presenter answers through showData() or onError().
 * Scrolling moves the side letter bar's indicator, and touching a letter scrolls to that section.
 * Taps on file entries open a detail page and are passed on to an optional listener.
 */
package com.jalvonex.yaya.module.data.tom;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.util.log.Logger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.yaya.base.BaseFragment;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.model.DataEntity;
import com.jalvonex.yaya.module.data.ItemClickListener;
import com.jalvonex.yaya.module.data.contract.IllNessView;
import com.jalvonex.yaya.utils.EmptyViewUtils;
import com.jalvonex.yaya.widget.EmptyLayout;
import com.jalvonex.yaya.widget.SideBarView;
import com.zhuanyeban.yaya.R;

import decoration.section.SectionDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IllNessFragment extends BaseFragment implements IllNessView {

    @BindView(R.id.recy_list)
    RecyclerView recyList;
    @BindView(R.id.side_bar_list)
    SideBarView sideBarList;

    private String preId;
    private int type;
    private boolean leaf;
    private int pageNum;
    private int pageSize;

    private IllNessAdapter adapter;
    /**
     * The last list received in showData(). The scroll listener reads it too, and it is null until
     * the first result arrives.
     */
    private List<DataEntity> data;

    private ItemClickListener listener;

    /**
     * Letters from the slide_bar_value_list resource. A section's index in this list is its side
     * bar indicator position.
     */
    private List<String> sideBarLetters;


    @SuppressLint("ValidFragment")
    public IllNessFragment() {

    }

    /**
     * The parameters go into the arguments so they are kept when the fragment is recreated;
     * onCreate() reads them back.
     */
    public static IllNessFragment newInstance(String preId, int type, boolean leaf, int pageNum, int pageSize) {
        IllNessFragment fragment = new IllNessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("preId", preId);
        bundle.putInt("type", type);
        bundle.putBoolean("leaf", leaf);
        bundle.putInt("pageNum", pageNum);
        bundle.putInt("pageSize", pageSize);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Retry handler for the error view's button. It ignores v and repeats the initData() request.
     */
    private void requestData(View v) {
        ((IllNessPresenter) getPresenter()).loadIllNess(preId, type, leaf, pageNum, pageSize);
    }


    private EmptyViewUtils emptyViewUtils;

    /**
     * Builds the empty view in its loading state and keeps its EmptyViewUtils. It must run before
     * any result arrives, because onError() and showData() use emptyViewUtils.
     */
    public EmptyLayout createEmptyView(String emptyTip) {
        emptyViewUtils = new EmptyViewUtils();
        EmptyLayout view = emptyViewUtils.initView(mContext, emptyTip);
        view.setErrorButtonClickListener(v -> requestData(v));
        view.showLoading();
        return view;
    }


    /**
     * Kept across loads so a later showData() can swap it out.
     */
    private SectionDecoration sectionDecoration;


    public List<DataEntity> getData() {
        return data;
    }

    @Override
    public void onError(HttpResponseException exception) {
        emptyViewUtils.setEmptyView(exception.getStatus());
    }

    @Override
    public void showData(List<DataEntity> data) {
        this.data = data;
        // data must not be null here, since size() is read before anything else.
        emptyViewUtils.setEmptyView(data.size());
        // Sorts in place with String.compareTo, which compares UTF-16 code units. So "Zoster"
        // sorts before "acne", and every title must be non-null.
        Collections.sort(data, new Comparator<DataEntity>() {
            @Override
            public int compare(DataEntity o1, DataEntity o2) {
                return o1.getTitle().compareTo(o2.getTitle());
            }
        });
        // Each entry is grouped under the first character of its title
        for (DataEntity dataEntity : data) {
            // An empty title throws here, because substring(0, 1) needs at least one character.
            dataEntity.setSection(dataEntity.getTitle().substring(0, 1));
        }

        // Removes the previous load's decoration so headers are not drawn twice.
        if (sectionDecoration != null) {
            recyList.removeItemDecoration(sectionDecoration);
        }
        sectionDecoration = new SectionDecoration() {
            @Override
            public String getSectionName(int position) {
                // Uses the same sorted list that is handed to the adapter, so decoration positions
                // match the rows.
                return data.get(position).getSection();
            }
        };
        sectionDecoration.setSectionCallback(new SectionDecoration.SectionCallback() {
            @Override
            public View getSectionView(int position) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_decoration_illness_section, null);
                ((TextView) view.findViewById(R.id.tv_section_num)).setText(data.get(position).getSection());
                return view;
            }
        });
        recyList.addItemDecoration(sectionDecoration);
        adapter.setNewData(data);

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_illness_list;
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void initView() {
        // indexOf() on this list maps a section to a side bar position. It returns -1 for a
        // section that is not among the letters.
        sideBarLetters = Arrays.asList(getContext().getResources().getStringArray(R.array.slide_bar_value_list));
        sideBarList.setmLetters(sideBarLetters);
        adapter = new IllNessAdapter(new ArrayList<DataEntity>());
        recyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyList.setAdapter(adapter);
        adapter.setEmptyView(createEmptyView("暂无相关数据"));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only file entries open the web detail page, using this fragment's type. Every
                // tap still reaches the listener when one is set.
                if (((DataEntity) IllNessFragment.this.adapter.getData().get(position)).isIsFile()) {
                    WebDetailActivity.newInstance(IllNessFragment.this.getActivity(), ((DataEntity) IllNessFragment.this.adapter.getData().get(position)).getId(), ((DataEntity) IllNessFragment.this.adapter.getData().get(position)).getHtmlPath(), ((DataEntity) IllNessFragment.this.adapter.getData().get(position)).getTitle(), IllNessFragment.this.type);
                }
                if (listener != null) {
                    listener.onItemClick((DataEntity) IllNessFragment.this.adapter.getData().get(position), position);
                }
            }
        });
        recyList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Keep the side bar indicator on the section of the first visible item
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    // This can be -1 when no rows are laid out, and data may still be null, so the
                    // lookup below is wrapped and failures are only logged.
                    int position = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                    try {
                        sideBarList.updateIndicator(sideBarLetters.indexOf(data.get(position).getSection()));
                    } catch (Exception e) {
                        Logger.debug(e);
                    }
                    Logger.print(position);
                }
            }
        });
        sideBarList.setOnLetterChangeListener(new SideBarView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                int position = adapter.getSectionPosition(letter);
                // No entry starts with this letter, so the list stays where it is.
                if (position == -1) {
                    return;
                }

                if (recyList.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) recyList.getLayoutManager();
                    // Offset 0 puts the section's first row at the top edge, not merely into view.
                    llm.scrollToPositionWithOffset(position, 0);

                } else {
                    recyList.getLayoutManager().scrollToPosition(position);
                }


            }
        });
    }

    @Override
    public void initData() {
        ((IllNessPresenter) getPresenter()).loadIllNess(preId, type, leaf, pageNum, pageSize);
    }

    public IllNessPresenter newPresenter() {
        return new IllNessPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set through newInstance(); otherwise getArguments() is null and this
        // throws.
        preId = getArguments().getString("preId");
        type = getArguments().getInt("type");
        leaf = getArguments().getBoolean("leaf");
        pageNum = getArguments().getInt("pageNum");
        pageSize = getArguments().getInt("pageSize");
    }


}
