/*
 * Searches the meetings by the typed text, page by page: each load asks the server for a slice
 * starting at the count already loaded and sized by the page count, and the reply is parsed into a
 * list of meetings.
 */
package jx.doctor.ui.activity.search;

import org.json.JSONException;

import inject.annotation.router.Injectable;
import jx.doctor.model.meet.Meeting;
import jx.doctor.network.Api;
import jx.doctor.network.JsonParser;
import lib.network.model.interfaces.RequestInfo;

/**
 * 会议搜索结果: the meetings (and meeting folders) found by the search text, page by page.
 */
@Injectable
public class MeetingResultActivity extends BaseSearchActivity2 {

    @Override
    public void getDataFromNet() {
        // The offset is the number of items already loaded, so a further load goes on where the
        // last page ended.
        exeNetworkReq(Api.ApiRequestFactory.searchMeeting(mSearchContent, getLoadedCount(), getPageCount()).build());
    }

    @Override
    public RequestInfo parseResponse(int what, String data) throws JSONException {
        return JsonParser.parseList(data, Meeting.class);
    }

    @Override
    protected CharSequence getSearchHint() {
        return "";
    }

    @Override
    protected String getEmptyText3() {
        return "暂无相关会议";
    }
}
