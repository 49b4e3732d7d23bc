package jx.doctor.ui.activity.search;

import inject.annotation.router.Injectable;

import java.util.ArrayList;
import java.util.List;

import jx.doctor.model.meet.Meeting;
import jx.doctor.model.rec.ListItem;
import jx.doctor.model.rec.RecTypeFour;
import jx.doctor.model.rec.RecTypeThree;
import jx.doctor.model.unitnum.UnitNum;
import jx.doctor.network.Api;
import jx.doctor.network.JsonParser;

import lib.app.api.ApiResult;
import lib.network.model.interfaces.RequestInfo;

import org.json.JSONException;

/**
 * 搜索结果页，全站搜索
 */
@Injectable
public class SearchResultActivity extends BaseSearchActivity2 {
    protected List<ListItem> meetingItems;
    protected List<ListItem> unitNumItems;
    protected final int meetingType = 0;
    protected final int unitNumType = 1;
    private boolean meetingLoaded;
    private boolean unitNumLoaded;
    private final int meetingPreviewCount = 3;
    private final int unitNumPreviewCount = 3;

    @Override
    public void getDataFromNet() {
        if (meetingItems != null) {
            meetingItems.clear();
        }
        meetingLoaded = false;
        exeNetworkReq(meetingType, Api.ApiRequestFactory.searchMeeting(mSearchContent, getLoadedCount(), 4).build());
        if (unitNumItems != null) {
            unitNumItems.clear();
        }
        unitNumLoaded = false;
        exeNetworkReq(unitNumType, Api.UnitNumApi.searchUnitNum(mSearchContent, getLoadedCount(), 4).build());
    }

    @Override
    public RequestInfo parseResponse(int what, String data) throws JSONException {
        ApiResult result;
        if (what == meetingType) {
            result = JsonParser.parseList(data, Meeting.class);
            if (result.isSucceed()) {
                meetingItems = result.getItems();
            }
        } else {
            result = JsonParser.parseList(data, UnitNum.class);
            if (result.isSucceed()) {
                unitNumItems = result.getItems();
            }
        }
        return result;
    }

    @Override
    public void onRequestDone(int what, RequestInfo request) {
        if (what == meetingType) {
            meetingLoaded = request.isSucceed();
        } else {
            unitNumLoaded = request.isSucceed();
        }
        if (!request.isSucceed()) {
            super.onRequestDone(what, request);
        }
        if (meetingLoaded && unitNumLoaded) {
            boolean hasUnitNums = unitNumItems != null && unitNumItems.size() > 0;
            boolean hasMeetings = meetingItems != null && meetingItems.size() > 0;

            ApiResult result = new ApiResult();
            List<ListItem> items = new ArrayList<>();
            if (hasUnitNums) {
                appendPreview(items, unitNumItems, unitNumPreviewCount);
            }

            if (hasUnitNums && hasMeetings) {
                items.add(new RecTypeThree());
            }
            if (hasMeetings) {
                appendPreview(items, meetingItems, meetingPreviewCount);
            }
            result.setItems(items);
            super.onRequestDone(what, result);
        }
    }

    private void appendPreview(List<ListItem> target, List<ListItem> source, int maxCount) {
        if (source.size() > maxCount) {
            for (int i = 0; i < maxCount; i++) {
                target.add(source.get(i));
            }
            target.add(new RecTypeFour());
        } else {
            target.addAll(source);
        }
    }

    @Override
    protected CharSequence getSearchHint() {
        return "";
    }


    @Override
    protected String getEmptyText3() {
        return "暂无相关单位号或者会议";
    }
}
