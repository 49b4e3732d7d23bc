package lib.live.event;

import android.os.Bundle;

/**
 * Listener contract: onEvent receives an event Bundle, and onStop takes no data.
 */
public interface PlayerListener {

    void onEvent(Bundle bundle);

    void onStop();

}
