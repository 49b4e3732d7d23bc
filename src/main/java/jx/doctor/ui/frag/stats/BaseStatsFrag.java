/*
 * One histogram page in a pager. The page reads a list of Stats and its own index from its
 * arguments, and it touches only the entry at that index. setViews treats the entry's detail list
 * as a cache and requests the network only when that list is absent. A successful response
 * replaces the entry, redraws the bars and sends the unit and total counts to the listener. A
 * failure switches the view to the failed state, and a retry sends a new request built by the
 * subclass.
 */
package jx.doctor.ui.frag.stats;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.ColorRes;

import java.util.ArrayList;
import java.util.List;

import jx.doctor.R;
import jx.doctor.model.me.Stats;
import jx.doctor.network.JsonParser;
import jx.doctor.view.HistogramView;

import lib.jx.ui.base.BaseEventFragment;
import lib.network.model.ErrorResponse;
import lib.network.model.NetworkReq;
import lib.network.model.Response;
import lib.network.model.result.RequestInfo;
import lib.ys.ui.decor.ErrorDecorEx;
import lib.ys.ui.other.NavBar;

public abstract class BaseStatsFrag extends BaseEventFragment {
    private HistogramView histogramView;

    /**
     * statsList comes from the "data" argument and index from the "id" argument; getCurrentStats,
     * getRemainingCount and setViews all need both, so the arguments must be set before the
     * fragment starts.
     */
    private ArrayList<Stats> statsList;
    private int index;

    private StatsListener listener;

    public void setListener(StatsListener listener) {
        this.listener = listener;
    }

    public Stats getCurrentStats() {
        return statsList.get(index);
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args != null) {
            index = args.getInt("id");
            statsList = (ArrayList<Stats>) args.getSerializable("data");
        }
    }

    @Override
    public void findViews() {
        histogramView = findView(R.id.layout_histogram_view);
    }

    @Override
    public void setViews() {
        setBackgroundColor(Color.TRANSPARENT);

        histogramView.setRecColor(getColor());

        // 检查缓存
        List<Stats> detailList = statsList.get(index).getList(Stats.StatsField.detailList);
        // A null detail list means this entry has not been loaded yet; the pager starts every
        // entry as an empty Stats.
        if (detailList == null) {
            setViewState(ErrorDecorEx.ViewState.LOADING);
            exeNetworkReq(createRequest());
        } else {
            histogramView.setStats(detailList);
        }
    }

    @Override
    public void initNavBar(NavBar navBar) {

    }

    @Override
    public RequestInfo onNetworkResponse(int tag, Response response) throws Exception {
        return JsonParser.parse(response.getText(), Stats.class);
    }

    @Override
    public void onNetworkSuccess(int tag, RequestInfo result) {
        if (result.isSucceed()) {
            Stats stats = (Stats) result.getData();

            // 获取详情
            List<Stats> detailList = stats.getList(Stats.StatsField.detailList);

            // 更新当前内容
            statsList.set(index, stats);

            // 更新柱状图
            histogramView.setStats(detailList);

            // 更新列表信息
            if (listener != null) {
                // The page index is passed along so the pager can ignore updates from pages that
                // are not currently shown.
                listener.onStatsUpdated(
                    index,
                    stats.getString(Stats.StatsField.unitCount),
                    stats.getString(Stats.StatsField.totalCount)
                );
            }

            setViewState(ErrorDecorEx.ViewState.NORMAL);
        } else {
            showToast(result.getMessage());
            setViewState(ErrorDecorEx.ViewState.FAILED);
        }
    }

    @Override
    public void onNetworkError(int s, ErrorResponse response) {
        super.onNetworkError(s, response);

        setViewState(ErrorDecorEx.ViewState.FAILED);
    }

    @Override
    public boolean onRetryClick() {
        // The reload is sent only when the superclass did not handle the click, and the click is
        // always reported as handled.
        if (!super.onRetryClick()) {
            setViewState(ErrorDecorEx.ViewState.LOADING);
            exeNetworkReq(createRequest());
        }
        return true;
    }

    public int getRemainingCount() {
        // Number of pages after this one, which subclasses pass as the request offset. With 1000
        // pages, index 999 gives 0 and index 996 gives 3.
        return statsList.size() - index - 1;
    }

    @NonNull
    @Override
    public int getContentViewId() {
        return R.layout.layout_histogram;
    }

    public String getUnitCount() {
        Stats stats = getCurrentStats();
        // If the entry is null, "0" is returned instead of reading a field from it.
        if (stats == null) {
            return "0";
        }
        return stats.getString(Stats.StatsField.unitCount);
    }

    @ColorRes
    protected abstract int getColor();

    protected abstract NetworkReq createRequest();

    public interface StatsListener {
        void onStatsUpdated(int index, String unitCount, String totalCount);
    }
}
