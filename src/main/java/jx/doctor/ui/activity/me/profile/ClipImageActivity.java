/*
 * Lets the user crop a loaded image to a centered square and uploads the crop as the new avatar.
 * setViews loads the image at mPath into the photo view. The confirm button in the nav bar
 * snapshots what the view draws, cuts out the centered clipSize square, keeps it in the static
 * clippedBitmap and sends it base64-encoded. onNetworkResponse parses the reply into UpHeadImage,
 * and onNetworkSuccess stores the returned url on the saved user, returns RESULT_OK and closes the
 * screen.
 */
package jx.doctor.ui.activity.me.profile;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.jalvonex.yaya.constant.AppDataManager;

import inject.annotation.router.Extra;
import inject.annotation.router.Injectable;

import jx.doctor.R;
import jx.doctor.network.Api;
import jx.doctor.network.JsonParser;
import jx.doctor.common.NavBarHelper;
import jx.doctor.model.me.UpHeadImage;

import lib.ys.util.bitmap.BitmapUtil;
import lib.jx.base.BaseActivity2;
import lib.network.model.ResponseBody;
import lib.network.model.result.RequestInfo;
import lib.ys.ui.other.NavBar;
import lib.ys.view.photoViewer.NetworkPhotoView;

@Injectable
public class ClipImageActivity extends BaseActivity2 {

    /**
     * Static, so it outlives this activity; it holds the last crop until recycleBitmap releases
     * it.
     */
    public static Bitmap clippedBitmap;
    private NetworkPhotoView photoView;
    /**
     * Side of the square crop frame in pixels, converted from 280dp.
     */
    private final int clipSize = dpToPx(280.0F);
    @Extra String mPath;

    @Override
    public void initNavBar(NavBar bar) {
        bar.setBackgroundResource(R.color.black);
        NavBarHelper.setup(bar, R.string.avatar, this);
        bar.addTextViewRight(R.string.confirm, v -> {
            int viewWidth = photoView.getWidth();
            int viewHeight = photoView.getHeight();

            // the clip frame is a centered square of clipSize
            int widthSpacing = (viewWidth - clipSize) / 2;
            // Example: a 1080x1920 view with clipSize 840 gives offsets of 120 and 540, so the
            // crop spans x 120..960 and y 540..1380.
            int heightSpacing = (viewHeight - clipSize) / 2;

            // The crop is cut from the view's rendered drawing cache, so any zoom or pan the user
            // applied is included; the cache is destroyed afterwards.
            photoView.setDrawingCacheEnabled(true);
            photoView.buildDrawingCache();
            Bitmap bitmap = photoView.getDrawingCache();
            if (bitmap != null) {
                clippedBitmap = Bitmap.createBitmap(bitmap, widthSpacing, heightSpacing, clipSize, clipSize, null, false);
                refresh(0);
                exeNetworkReq(Api.LoginRequest.upload(BitmapUtil.toBase64(clippedBitmap)).build());
            } else {
                showToast("未知错误");
            }
            photoView.destroyDrawingCache();
        });
    }

    @Override
    @NonNull
    public int getContentViewId() {
        return R.layout.activity_clip_image;
    }

    @Override
    public void initData() {

    }

    @Override
    public void findViews() {
        photoView = findView(R.id.clip_image_pv);
    }

    @Override
    public void setViews() {
        setBackgroundColor(0xFF000000);
        photoView.url(mPath).load();
    }

    @Override
    public RequestInfo onNetworkResponse(int actionId, ResponseBody responseBody) throws Exception {
        return JsonParser.parse(responseBody.getText(), UpHeadImage.class);
    }

    @Override
    public void onNetworkSuccess(int id, RequestInfo requestInfo) {
        // A reply that parsed but reports failure goes to onNetworkError instead of saving the
        // avatar.
        if (requestInfo.isSucceed()) {
            stopRefresh();
            UpHeadImage usr = (UpHeadImage) requestInfo.getData();
            AppDataManager.getInstance().getUser().setHeadimg(usr.getString(UpHeadImage.Keys.url));
            AppDataManager.getInstance().updataUser();
            // Callers that started this screen for a result receive RESULT_OK only after the new
            // url is saved.
            setResult(RESULT_OK, getIntent());
            finish();
            showToast(R.string.user_save_success);
        } else {
            onNetworkError(id, requestInfo.getError());
        }
    }

    public static void recycleBitmap() {
        BitmapUtil.recycle(clippedBitmap);
    }
}
