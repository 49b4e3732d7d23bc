/*
 * Shows one data file's units as an expandable list and adds favouriting to the nav bar. Request
 * id 1 loads the list through the base class. Every other id goes to the favourite controller for
 * both parsing and completion. Parsed details are kept in a field and handed to the controller
 * after each refresh.
 */
package jx.doctor.ui.activity.data;

import inject.annotation.router.Extra;
import inject.annotation.router.Injectable;

import java.util.ArrayList;
import java.util.List;

import jx.doctor.presenter.data.DataUnitDetailPresenter;
import jx.doctor.network.Api;
import jx.doctor.network.JsonParser;
import jx.doctor.common.NavBarHelper;
import jx.doctor.model.data.DataUnitDetail;
import jx.doctor.model.data.DataUnitDetailModel;
import jx.doctor.model.data.DataUnitDetails;

import lib.app.api.ApiResult;
import lib.jx.base.BaseExpandableListActivity;
import lib.network.model.NetworkReq;
import lib.network.model.Request;
import lib.network.model.RequestData;
import lib.network.model.interfaces.RequestInfo;
import lib.ys.ui.pages.PageListener;
import lib.ys.ui.other.NavBar;

import org.json.JSONException;

/**
 * @内容 常规资讯单元细节界面
 **/
@Injectable
public class DataUnitDetailActivity extends BaseExpandableListActivity<DataUnitDetailModel, DataUnitDetail, DataUnitDetailPresenter>
        implements PageListener {
    @Extra
    String mDataFileId;

    @Extra
    String mFileName;

    /**
     * Passed to the favourite controller; -1 is the value used when the launching intent supplies
     * none.
     */
    @Extra(defaultValue = -1)
    int mType;

    private FavoriteContract presenter2;
    @Override
    public void setViews() {
        super.setViews();
        // Built after super.setViews() so that getNavBar() returns the bar the base class set up;
        // this activity is passed in as the callback whose onResult sends the controller's
        // requests.
        presenter2 = new FavoriteController(getNavBar(), mDataFileId, mType, this);
    }

    @Override
    public void bindNavBar(NavBar navBar) {
        NavBarHelper.setup(navBar, mFileName, this);
    }

    @Override
    public void onLoadMore() {
        // Id 1 marks the list request; doRequest and onRequestDone use it to tell this request
        // apart from the controller's.
        executeRequest(1, Api.Data.unitDetail(mDataFileId).build());
    }

    /**
     * The favourite controller hands its collect request here; it goes out under the controller's
     * id (never 1).
     */
    @Override
    public void onResult(int id, NetworkReq req) {
        exeNetworkReq(id, req);
    }

    @Override
    public void afterViews() {

    }

    @Override
    public RequestInfo doRequest(int id, Request request) throws Exception {
        if (id == 1) {
            return super.doRequest(id, request);
        } else {
            // Any id other than 1 belongs to the controller, which builds the RequestInfo itself.
            return presenter2.parseRequest(id, (RequestData) request);
        }
    }

    @Override
    public void onRequestDone(int id, RequestInfo requestInfo) {
        if (id == 1) {
            super.onRequestDone(id, requestInfo);
        } else {
            presenter2.onRequestDone(id, (lib.network.model.result.RequestInfo) requestInfo);
        }
    }

    @Override
    public RequestInfo parseResponse(int id, String json) throws JSONException {
        return parseDetails(id, json);
    }

    private DataUnitDetails dataUnitDetails;
    /**
     * Turns each detail into its own group, named by its detailKey, with that one detail as the
     * group's only child; for example, three details give three groups of one child each. On
     * failure only the code is copied, so the result holds no groups.
     */
    public ApiResult<DataUnitDetailModel> parseDetails(int id, String json) throws JSONException {
        ApiResult<DataUnitDetails> apiResult = JsonParser.parse(json, DataUnitDetails.class);
        ApiResult<DataUnitDetailModel> result = new ApiResult<>();
        result.setCode(apiResult.getCode());
        if (apiResult.isSucceed()) {
            // Kept for onRefreshComplete; a failed response leaves the previous value in place.
            dataUnitDetails = apiResult.getData();
            List<Object> list = dataUnitDetails.getList(DataUnitDetails.DataUnitDetailsField.detailList);
            if (list != null) {
                for (Object object : list) {
                    DataUnitDetail dataUnitDetail = (DataUnitDetail)object;
                    DataUnitDetailModel model = new DataUnitDetailModel();
                    model.setName(dataUnitDetail.getString(DataUnitDetail.DataUnitDetailField.detailKey));
                    List<DataUnitDetail> childList = new ArrayList<>();
                    childList.add(dataUnitDetail);
                    model.setChildren(childList);
                    result.add(model);
                }
            }
        }
        return result;
    }

    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        // Stays null until the first successful parse, so the controller is not bound before any
        // data has arrived.
        if (dataUnitDetails != null) {
            presenter2.bindDetails(dataUnitDetails);
        }
    }
}
