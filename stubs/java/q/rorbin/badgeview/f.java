/* Stand-in for BadgeView (q.rorbin.badgeview), which no registry serves: QBadgeView under the obfuscated name f that
 * part of the app uses. */
package q.rorbin.badgeview;

import android.content.Context;

public class f extends QBadgeView {

    public f(Context context) {
        super(context);
    }
}
