/* Stand-in for BadgeView (q.rorbin.badgeview), which no registry serves: QBadgeView under the obfuscated name
 * e.a.a.e_2 that part of the app uses. */
package e.a.a;

import android.content.Context;

import q.rorbin.badgeview.QBadgeView;

public class e_2 extends QBadgeView {

    public e_2(Context context) {
        super(context);
    }
}
