package cn.dalmelin.textlabel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
        public static final int endDrawable = 0x7f04012d;
        public static final int endDrawableInLast = 0x7f04012e;
        public static final int endDrawableSize = 0x7f04012f;
        public static final int endDrawableVerticalAlignment = 0x7f040130;
        public static final int endLinkColor = 0x7f040131;
        public static final int endText = 0x7f040132;
        public static final int endTextColor = 0x7f040133;
        public static final int endTextSize = 0x7f040134;
        public static final int format = 0x7f040160;
        public static final int startDrawable = 0x7f04034a;
        public static final int startDrawableInLast = 0x7f04034b;
        public static final int startDrawableSize = 0x7f04034c;
        public static final int startDrawableVerticalAlignment = 0x7f04034d;
        public static final int startLinkColor = 0x7f04034e;
        public static final int startText = 0x7f04034f;
        public static final int startTextColor = 0x7f040350;
        public static final int startTextSize = 0x7f040351;
    }
    public static final class id {
        public static final int ALIGN_BASELINE = 0x7f090000;
        public static final int ALIGN_BOTTOM = 0x7f090001;
        public static final int ALIGN_CENTER = 0x7f090002;
    }
    public static final class string {
        public static final int app_name = 0x7f0e003a;
    }
    public static final class styleable {
        /** Attributes that can be used with a TextLabel. */
        public static final int[] TextLabel = {
            0x7f04012d, 0x7f04012e, 0x7f04012f, 0x7f040130,
            0x7f040131, 0x7f040132, 0x7f040133, 0x7f040134,
            0x7f040160, 0x7f04034a, 0x7f04034b, 0x7f04034c,
            0x7f04034d, 0x7f04034e, 0x7f04034f, 0x7f040350,
            0x7f040351
        };
        public static final int TextLabel_endDrawable = 0;
        public static final int TextLabel_endDrawableInLast = 1;
        public static final int TextLabel_endDrawableSize = 2;
        public static final int TextLabel_endDrawableVerticalAlignment = 3;
        public static final int TextLabel_endLinkColor = 4;
        public static final int TextLabel_endText = 5;
        public static final int TextLabel_endTextColor = 6;
        public static final int TextLabel_endTextSize = 7;
        public static final int TextLabel_format = 8;
        public static final int TextLabel_startDrawable = 9;
        public static final int TextLabel_startDrawableInLast = 10;
        public static final int TextLabel_startDrawableSize = 11;
        public static final int TextLabel_startDrawableVerticalAlignment = 12;
        public static final int TextLabel_startLinkColor = 13;
        public static final int TextLabel_startText = 14;
        public static final int TextLabel_startTextColor = 15;
        public static final int TextLabel_startTextSize = 16;
    };
}
