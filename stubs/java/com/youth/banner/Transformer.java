/* Stand-in for the banner library (com.youth.banner 1.4), which no registry serves: only the members the app calls. */
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/** The page animations a banner can be given. */
public class Transformer {

    /** The pager's own slide: pages move as they are dragged, nothing more. */
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
