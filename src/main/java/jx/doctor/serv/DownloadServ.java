package jx.doctor.serv;

import android.content.Intent;
import android.util.SparseArray;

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

    /** Each download under way, by its request id: its url and path (a later start refills the fields). */
    private final SparseArray<String[]> mDownloads = new SparseArray<>();
    private int mLastId;

    @Override
    protected void handleIntent(Intent intent) {
        DownloadServRouter.inject(this, intent);
        File file = new File(mFilePath);
        mDownloads.put(++mLastId, new String[]{mUrl, mFilePath});
        exeNetworkReq(mLastId, NetworkReq.newBuilder(mUrl).download(file.getParent(), file.getName()).build());
    }

    @Override
    public RequestInfo onNetworkResponse(int id, RequestParams params) throws Exception {
        return null;
    }

    @Override
    public void onNetworkSuccess(int id, RequestInfo result) {
        String[] download = finish(id);
        File file = new File(download[1]);
        EventBus.getInstance().post(file.exists() ? EVENT_DONE : EVENT_FAILED, file.exists() ? download[1] : download[0]);
    }

    @Override
    public void onNetworkError(int id, ErrorResponse error) {
        String[] download = finish(id);
        new File(download[1]).delete();
        EventBus.getInstance().post(EVENT_FAILED, download[0]);
    }

    /** The download's url and path; the service stops once no other download is under way. */
    private String[] finish(int id) {
        String[] download = mDownloads.get(id);
        mDownloads.remove(id);
        if (mDownloads.size() == 0) {
            stopSelf();
        }
        return download;
    }
}
