/* Stand-in for zxingscanner (com.mylhyl.zxing.scanner), which no registry serves: only the members the app calls. */
package com.mylhyl.zxing.scanner;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.google.zxing.BarcodeFormat;

/** How a scanner view looks (its frame, laser and tip text) and which code formats it looks for. */
public class ScannerOptions {

    public enum LaserStyle {
        COLOR_LINE, RES_LINE, RES_GRID
    }

    /** Told each time the viewfinder is drawn, with the frame's place. */
    public interface ViewfinderCallback {
        void onDraw(View view, Canvas canvas, Rect frame);
    }

    /**
     * Of these options, this stub's ScannerView reads only the frame width, color and hiding, the
     * callback, the formats and the tip text; corner placement, laser style and camera zoom are
     * stored but ignored, unlike the real scanner, which draws with them and zooms its camera.
     */
    float frameStrokeWidth = 1f;
    int frameCornerColor = 0xFF00FF00;
    boolean frameCornerInside;
    LaserStyle laserStyle = LaserStyle.COLOR_LINE;
    int laserResId;
    boolean frameHide;
    ViewfinderCallback viewfinderCallback;
    BarcodeFormat[] scanMode = new BarcodeFormat[0];
    String tipText = "";
    int tipTextSizeSp = 15;
    int tipTextColor = 0xFFFFFFFF;
    double cameraZoomRatio;

    public static class Builder {

        private final ScannerOptions options = new ScannerOptions();

        public Builder setFrameStrokeWidth(float width) {
            options.frameStrokeWidth = width;
            return this;
        }

        public Builder setFrameCornerColor(int color) {
            options.frameCornerColor = color;
            return this;
        }

        public Builder setFrameCornerInside(boolean inside) {
            options.frameCornerInside = inside;
            return this;
        }

        public Builder setLaserStyle(LaserStyle style, int resId) {
            options.laserStyle = style;
            options.laserResId = resId;
            return this;
        }

        public Builder setFrameHide(boolean hide) {
            options.frameHide = hide;
            return this;
        }

        public Builder setViewfinderCallback(ViewfinderCallback callback) {
            options.viewfinderCallback = callback;
            return this;
        }

        public Builder setScanMode(BarcodeFormat... formats) {
            options.scanMode = formats;
            return this;
        }

        public Builder setTipText(String text) {
            options.tipText = text;
            return this;
        }

        public Builder setTipTextSize(int sizeSp) {
            options.tipTextSizeSp = sizeSp;
            return this;
        }

        public Builder setTipTextColor(int color) {
            options.tipTextColor = color;
            return this;
        }

        public Builder setCameraZoomRatio(double ratio) {
            options.cameraZoomRatio = ratio;
            return this;
        }

        public ScannerOptions build() {
            return options;
        }
    }
}
