/*
 * Wraps a PLVideoView that each constructor builds through chaining, with this view registered as
 * its prepared and completion listener. setPath hands the player a fresh AVOptions before the
 * path, whereas setPathAutomatic passes the path alone. Both listener callbacks are empty.
 */
package lib.jx.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoView;

/**
 * 播放器view
 */
public class PlayerView extends View implements PLOnCompletionListener, PLOnPreparedListener {

    private static final String TAG = "PlayerView";

    private PLVideoView videoView;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView();
    }

    private void initVideoView() {
        videoView = new PLVideoView(getContext());
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
    }

    /**
     * No options are set here, so the player uses whatever options it already holds, including
     * ones from an earlier setPath.
     */
    public void setPathAutomatic(String path) {
        videoView.setVideoPath(path);
    }

    public void setPath(String path) {
        // A new options object on each call, so nothing from earlier calls carries over.
        AVOptions options = new AVOptions();
        options.setInteger("prefer-format", 0);

        videoView.setAVOptions(options);
        videoView.setVideoPath(path);
    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onPrepared(int i) {

    }
}
