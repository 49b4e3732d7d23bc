package jx.doctor.serv;

import android.content.Intent;

import java.io.File;

import inject.annotation.service.Injectable;
import lib.jx.event.EventBus;
import lib.network.model.ErrorResponse;
import lib.network.model.NetworkReq;
import lib.network.model.RequestParams;
import lib.network.model.result.RequestInfo;
import lib.ys.service.BaseService;

/**
 * Downloads a file to a path, then tells the screens: event {@link #EVENT_DONE} with the path, or
 * {@link #EVENT_FAILED} with the url.
 */
@Injectable
public class DownloadServ extends BaseService {

    public static final int EVENT_DONE = 12;
    public static final int EVENT_FAILED = 13;

    String mUrl;
    String mFilePath;
    String mType;

    @Override
    protected void handleIntent(Intent intent) {
        DownloadServRouter.inject(this, intent);
        File file = new File(mFilePath);
        exeNetworkReq(NetworkReq.newBuilder(mUrl).download(file.getParent(), file.getName()).build());
    }

    @Override
    public RequestInfo onNetworkResponse(int id, RequestParams params) throws Exception {
        return null;
    }

    @Override
    public void onNetworkSuccess(int id, RequestInfo result) {
        File file = new File(mFilePath);
        EventBus.getInstance().post(file.exists() ? EVENT_DONE : EVENT_FAILED, file.exists() ? mFilePath : mUrl);
        stopSelf();
    }

    @Override
    public void onNetworkError(int id, ErrorResponse error) {
        new File(mFilePath).delete();
        EventBus.getInstance().post(EVENT_FAILED, mUrl);
        stopSelf();
    }
}
