/*
 * Adds a favorite toggle image to a nav bar and keeps its selected state in step with the bound
 * details. The constructor builds the button at once, and bindDetails supplies the current state.
 * Clicks do nothing until details are bound. After that, each click flips the state, shows a toast
 * and passes a collection request to the listener when it is a PageListener; a cancel also posts
 * an event chosen by the unit type.
 */
package jx.doctor.ui.activity.data;

import android.view.View;
import android.widget.ImageView;

import jx.doctor.App;
import jx.doctor.R;
import jx.doctor.network.Api;
import jx.doctor.network.JsonParser;
import jx.doctor.common.EditTextUtils;
import jx.doctor.common.NavBarHelper;
import jx.doctor.model.data.DataUnitDetails;

import lib.jx.event.EventBus;
import lib.network.model.RequestData;
import lib.network.model.result.RequestInfo;
import lib.ys.ui.other.NavBar;
import lib.ys.ui.pages.PageListener;

/**
 *       收藏视图控制器
 */
public class FavoriteController implements FavoriteContract {

    private NavBar navBar;
    private View favoriteButton;
    private Object listener;
    private DataUnitDetails unitDetails;
    private String dataId;
    private int type;

    /**
     * Calls initView last, so navBar must be non-null and the button exists from construction on.
     */
    public FavoriteController(NavBar navBar, String dataId, int type, Object listener) {
        this.navBar = navBar;
        this.dataId = dataId;
        this.listener = listener;
        this.type = type;
        initView();
    }

    @Override
    public void bindDetails(DataUnitDetails details) {
        this.unitDetails = details;

        boolean favorite = unitDetails.getBoolean(DataUnitDetails.DataUnitDetailsField.favorite);
        setFavorite(favorite);
    }

    @Override
    public void setFavorite(boolean flag) {
        if (favoriteButton != null) {
            favoriteButton.setSelected(flag);
        }
    }

    @Override
    public void initView() {
        favoriteButton = NavBarHelper.findView(navBar.addImage(R.drawable.collection_selector, v -> onCollectClick()), ImageView.class);
        favoriteButton.setSelected(false);
    }

    @Override
    public void onCollectClick() {
        // Clicks before bindDetails are ignored, since the current state is read from the details.
        if (unitDetails == null) {
            return;
        }
        if (NavBarHelper.isFastClick()) {
            return;
        }

        // flag is the state after this click: a missing favorite field counts as false, so the
        // first click yields true and the collect-finished toast.
        boolean flag = !unitDetails.getBoolean(DataUnitDetails.DataUnitDetailsField.favorite, false);
        EditTextUtils.updateCollect(favoriteButton, unitDetails);
        App.showToast(flag ? R.string.collect_finish : R.string.cancel_collect);

        // The collection request is built from dataId and type and passed with id 0; other
        // listener types get no request.
        if (listener instanceof PageListener) {
            ((PageListener) listener).onResult(0,
                    Api.CollectionRequest.create(dataId, type).build());
        }

        // Only cancellations post an event; types outside 0 to 3 keep eventCode at -1 and post
        // nothing.
        if (!flag) {
            // event code for a cancelled collection, by unit type
            int eventCode = -1;
            switch (type) {
                case 0:
                    eventCode = 30;
                    break;
                case 1:
                    eventCode = 33;
                    break;
                case 2:
                    eventCode = 31;
                    break;
                case 3:
                    eventCode = 32;
                    break;
            }
            if (eventCode != -1) {
                EventBus.getInstance().post(eventCode, dataId);
            }
        }
    }

    @Override
    public RequestInfo parseRequest(int id, RequestData data) throws Exception {
        return JsonParser.parse(data.getBody());
    }

    @Override
    public void onRequestDone(int id, RequestInfo info) {

    }
}
