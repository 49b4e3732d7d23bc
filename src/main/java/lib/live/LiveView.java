/*
 * A video view that can be used in layouts: it extends TXCloudVideoView and offers the two
 * constructors Android uses, from code and from XML inflation.
 */
package lib.live;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class LiveView extends TXCloudVideoView {

    public LiveView(Context context) {
        super(context);
    }

    public LiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
