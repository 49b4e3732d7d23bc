/*
 * Bitmap helpers: a null-tolerant recycle and copy, JPEG-to-Base64 encoding, and a box blur
 * applied to a mutable copy.
 */
package lib.ys.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 位图工具
 */
public class BitmapUtil {

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static Bitmap copy(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // A bitmap whose config is null is copied as ARGB_8888, and the copy is mutable so blur
        // can write pixels into it.
        Bitmap.Config config = bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig();
        return bitmap.copy(config, true);
    }

    /**
     * 以JPEG压缩后转为Base64文本
     */
    public static String toBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 with NO_WRAP gives a single line of text; JPEG keeps no alpha, so
        // transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 盒式模糊, radius为像素半径
     */
    public static Bitmap blur(Bitmap bitmap, int radius, Context context) {
        Bitmap out = copy(bitmap);
        // A null bitmap or a radius below 1 returns the copy unblurred.
        if (out == null || radius < 1) {
            return out;
        }
        int w = out.getWidth();
        int h = out.getHeight();
        int[] src = new int[w * h];
        int[] dst = new int[w * h];
        out.getPixels(src, 0, w, 0, 0, w, h);
        // A horizontal pass into dst, then a vertical pass back into src, averages over a box with
        // sides of 2r+1 pixels.
        boxBlur(src, dst, w, h, radius, true);
        boxBlur(dst, src, w, h, radius, false);
        out.setPixels(src, 0, w, 0, 0, w, h);
        return out;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int outer = horizontal ? h : w;
        int inner = horizontal ? w : h;
        for (int o = 0; o < outer; ++o) {
            for (int i = 0; i < inner; ++i) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only the pixels actually summed:
                // with r = 1 the first pixel averages 2 values and an inner one 3.
                for (int k = Math.max(0, i - r); k <= Math.min(inner - 1, i + r); ++k) {
                    int p = horizontal ? in[o * w + k] : in[k * w + o];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Each channel is its integer mean, repacked as ARGB.
                out[horizontal ? o * w + i : i * w + o] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
