package jx.doctor.serv;

import android.content.Intent;

import inject.annotation.service.Injectable;
import jx.doctor.model.Ad;
import jx.doctor.model.meet.Submit;
import jx.doctor.network.Api;
import jx.doctor.network.JsonParser;
import jx.doctor.sp.AccountHistory;
import lib.network.model.ErrorResponse;
import lib.network.model.RequestParams;
import lib.network.model.result.RequestInfo;
import lib.ys.service.BaseService;

import org.json.JSONException;

/**
 * Background calls that no screen waits for, by type: 4 sends the time studied on a course's
 * pages, 6 fetches the start-up ad that the next start shows.
 */
@Injectable
public class CommonServ extends BaseService {

    static final int TYPE_STUDY = 4;
    static final int TYPE_AD = 6;

    Integer mType;
    String mJPushRegisterId;
    String mToken;
    Submit mSubmit;
    String mMeetId;
    Long mMeetTime;

    @Override
    protected void handleIntent(Intent intent) {
        CommonServRouter.inject(this, intent);
        switch (mType) {
            case TYPE_STUDY:
                if (mSubmit != null) {
                    exeNetworkReq(TYPE_STUDY, Api.ApiRequestFactory.submitStudy(mSubmit).build());
                } else {
                    stopSelf(); // no page was seen: nothing to send
                }
                break;
            case TYPE_AD:
                exeNetworkReq(TYPE_AD, Api.Config.advert().build());
                break;
        }
    }

    @Override
    public RequestInfo onNetworkResponse(int requestCode, RequestParams params) throws JSONException {
        if (requestCode == TYPE_AD) {
            return JsonParser.parse(params.getText(), Ad.class);
        }
        return JsonParser.parse(params.getText());
    }

    @Override
    public void onNetworkSuccess(int requestCode, RequestInfo data) {
        if (requestCode == TYPE_AD && data.isSucceed()) {
            // No ad served: the stored one is dropped, so the next start goes on at once.
            Ad ad = (Ad) data.getData();
            AccountHistory.getInstance().saveAd(ad != null && ad.has(Ad.AdKeys.id) ? ad : null);
        }
        stopSelf();
    }

    @Override
    public void onNetworkError(int requestCode, ErrorResponse error) {
        stopSelf();
    }
}
