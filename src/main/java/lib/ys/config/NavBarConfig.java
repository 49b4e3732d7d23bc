/*
 * Holds navigation bar settings with fixed defaults: 48 dp height, white background, black text,
 * 18 and 15 dp text sizes, and 12 dp icon padding. The Builder writes into one NavBarConfig and
 * build returns that same object, so setters called after build still change it, and repeated
 * builds share it. The fields are package-private, so other lib.ys.config classes can write them
 * directly.
 */
package lib.ys.config;

import android.graphics.Color;

/**
 * 导航栏参数: 高度与文字大小以dp计, 为0时用默认值
 */
public class NavBarConfig {

    int height = 48;
    int bgColor = Color.WHITE;
    int textColor = Color.BLACK;
    int textSizeMid = 18;
    int textSizeLeftRight = 15;
    int iconPaddingHorizontal = 12;

    public int getHeight() {
        return height;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSizeMid() {
        return textSizeMid;
    }

    public int getTextSizeLeftRight() {
        return textSizeLeftRight;
    }

    public int getIconPaddingHorizontal() {
        return iconPaddingHorizontal;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        /**
         * Created once per Builder; each setter changes it in place and returns the builder for
         * chaining.
         */
        private final NavBarConfig config = new NavBarConfig();

        public Builder height(int dp) {
            config.height = dp;
            return this;
        }

        public Builder bgColor(int color) {
            config.bgColor = color;
            return this;
        }

        public Builder textColor(int color) {
            config.textColor = color;
            return this;
        }

        public Builder textSizeMid(int dp) {
            config.textSizeMid = dp;
            return this;
        }

        public Builder textSizeLeftRight(int dp) {
            config.textSizeLeftRight = dp;
            return this;
        }

        public Builder iconPaddingHorizontal(int dp) {
            config.iconPaddingHorizontal = dp;
            return this;
        }

        public NavBarConfig build() {
            return config;
        }
    }
}
