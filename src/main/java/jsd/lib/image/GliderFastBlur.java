/*
 * Blurs a bitmap for Glide in two separable box-blur passes. transform copies the pixels into an
 * array; blurPass averages along rows into a temporary array, then along columns back into the
 * first. The result is written to a pooled or new ARGB_8888 bitmap, and then the optional overlay
 * is drawn. The pixel arrays are local, so calls share no state.
 */
package jsd.lib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that box-blurs the image (horizontal then vertical pass, radius in px)
 * and then paints an optional overlay colour over it.
 */
public class GliderFastBlur extends BitmapTransformation {
    private final int radius;
    private final int overlayColor;

    public GliderFastBlur(Context context, float radius) {
        this(context, radius, Color.TRANSPARENT);
    }

    public GliderFastBlur(Context context, float radius, int overlayColor) {
        super(context);
        // The radius is rounded to whole pixels with a floor of 1: 2.6 becomes 3 and 0.3 becomes
        // 1.
        this.radius = Math.max(1, Math.round(radius));
        this.overlayColor = overlayColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        int[] pixels = new int[w * h];
        toTransform.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        blurPass(pixels, tmp, w, h, 1, w);
        blurPass(tmp, pixels, h, w, w, 1);

        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        // drawColor blends the overlay over the blurred pixels; a transparent overlay would change
        // nothing, so it is skipped.
        if (overlayColor != Color.TRANSPARENT) {
            new Canvas(result).drawColor(overlayColor);
        }
        return result;
    }

    /**
     * Running-sum box blur along lines of length len; step moves along a line, lineStep to the next line.
     * Edge pixels are repeated beyond the borders.
     */
    private void blurPass(int[] src, int[] dst, int len, int lines, int step, int lineStep) {
        // Each output is the mean of 2*radius+1 samples. With radius 2 the divisor is 5, and
        // integer division truncates, so a channel sum of 1274 gives 254.
        int div = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // Seeds the running sums with the window around position 0, where clamped indices
            // repeat the first pixel radius times.
            for (int i = -radius; i <= radius; i++) {
                int c = src[base + clamp(i, len) * step];
                // The unsigned shift keeps alpha in 0..255 even though the packed int is negative
                // for opaque colours.
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int i = 0; i < len; i++) {
                dst[base + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                // Slides the window by one: the sample at i-radius leaves and the one at
                // i+radius+1 enters, so each step costs the same work whatever the radius.
                int out = src[base + clamp(i - radius, len) * step];
                int in = src[base + clamp(i + radius + 1, len) * step];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    @Override
    public String getId() {
        // The id includes radius and overlay, so Glide caches differently configured blurs
        // separately.
        return "GliderFastBlur(radius=" + radius + ",overlay=" + overlayColor + ")";
    }
}
