/*
 * Screen that loads the image at imagePath into a photo view. When a subclass calls clipImage, it
 * copies a clipSize square from the center of what the view currently draws into the static
 * clippedBitmap, then calls onClipped. The bitmap outlives the activity, and recycleBitmap
 * releases it through BmpUtil.
 */
package lib.jx.image;

import android.graphics.Bitmap;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;

import inject.annotation.router.Arg;
import lib.app.R;
import lib.jx.base.BaseActivity;
import lib.ys.scale.ScaleFacade;
import lib.ys.util.bmp.BmpUtil;
import lib.ys.view.photoViewer.NetworkPhotoView;

public abstract class ClipImageActivity extends BaseActivity {

    public static Bitmap clippedBitmap;
    private static final int clipSize = ScaleFacade.toPx(280.0F);

    @LayoutRes
    @Override
    public int getContentViewId() {
        return R.layout.activity_clip_image;
    }

    @Arg
    public String imagePath;

    private NetworkPhotoView photoView;

    @CallSuper
    @Override
    public void bindViews() {
        photoView = (NetworkPhotoView) findView(R.id.clip_image_pv);
    }

    @CallSuper
    @Override
    public void setViews() {
        photoView.url(imagePath).load();
    }

    /**
     * 从图片视图中心截取 clipSize 见方的区域
     */
    protected void clipImage() {
        int width = photoView.getWidth();
        int height = photoView.getHeight();
        // Centers the square. For a view 1000 wide and a clipSize of 600, x = (1000 - 600) / 2 =
        // 200, so columns 200 to 799 are copied.
        int x = (width - clipSize) / 2;
        int y = (height - clipSize) / 2;

        // The drawing cache captures the view as it is rendered, so the copy matches what is on
        // screen. The cache is destroyed after the copy.
        photoView.setDrawingCacheEnabled(true);
        photoView.buildDrawingCache();
        Bitmap bitmap = photoView.getDrawingCache();

        if (bitmap != null) {
            clippedBitmap = Bitmap.createBitmap(bitmap, x, y, clipSize, clipSize, null, false);
            onClipped();
        } else {
            showToast("未知错误");
        }

        photoView.destroyDrawingCache();
    }

    public static void recycleBitmap() {
        BmpUtil.recycle(clippedBitmap);
    }

    protected abstract void onClipped();

}
