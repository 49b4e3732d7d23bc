/*
 * Unit number result list: an empty query loads the full unit number list, and any other query
 * runs a paged unit number search. parseResponse parses both replies as UnitNum lists, and for the
 * full list only it puts a RecTypeTwo in front of a non-empty result.
 */
package jx.doctor.ui.activity.search;

import inject.annotation.router.Injectable;

import java.util.List;

import jx.doctor.model.rec.ListItem;
import jx.doctor.model.rec.RecTypeTwo;
import jx.doctor.model.unitnum.UnitNum;
import jx.doctor.network.Api;
import jx.doctor.network.JsonParser;

import lib.app.api.ApiResult;
import lib.network.model.ErrorResponse;
import lib.network.model.interfaces.RequestInfo;
import lib.app.util.StringUtils;

import org.json.JSONException;

/**
 * 单位号搜索结果
 */
@Injectable
public class UnitNumResultActivity extends BaseSearchActivity2 {
    /**
     * Request ids: unitNumType marks the unfiltered list and meetingType the keyword search,
     * although both requests return unit numbers.
     */
    private final int unitNumType = 2;
    private final int meetingType = 1;

    @Override
    public void getDataFromNet() {
        if (StringUtils.isEmpty((CharSequence) mSearchContent)) {
            exeNetworkReq(unitNumType, Api.UnitNumApi.listUnitNum().build());
        } else {
            exeNetworkReq(meetingType, Api.UnitNumApi.searchUnitNum(mSearchContent, getLoadedCount(), getPageCount()).build());
        }
    }

    @Override
    public RequestInfo parseResponse(int what, String data) throws JSONException {
        ApiResult apiResult = JsonParser.parseList(data, UnitNum.class);
        if (apiResult.isSucceed()) {
            List<ListItem> items = apiResult.getItems();
            if (what == unitNumType) {
                if (items != null && items.size() > 0) {
                    items.add(0, new RecTypeTwo());
                    // A new ApiResult carries the original code together with the extended list.
                    RequestInfo temp = new ApiResult();
                    temp.setCode(apiResult.getCode());
                    temp.setItems(items);
                    return temp;
                }
            }
        }
        return apiResult;
    }


    @Override
    public void onRequestResult(int position, ErrorResponse error) {
        super.onRequestResult(position, error);
        if (position == unitNumType) {
            // Resets the page index that the base class has just set to 2, only after the
            // unfiltered list request.
            setPageIndex(0);
        }
    }

    @Override
    protected CharSequence getSearchHint() {
        return "";
    }



    @Override
    protected String getEmptyText3() {
        return "暂无相关单位号";
    }
}
