/*
 * Draws each slot's unselected image and, on the selected slot only, centres the selected image
 * over it; percent is not used.
 */
package jsd.lib.widget.guide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class SimpleDrawIndicator implements IDrawIndicator {
    /**
     * 简单的绘制指示器
     */
    @Override
    public void drawIndicator(View v, Canvas canvas, Bitmap bgBitmap, Bitmap fgBitmap, int bgWidth, int bgHeight, int fgWidth, int fgHeight, int interval, int i, int current, float percent) {
        // Slots step by unselected width plus interval: width 20 and interval 10 put slot 2 at x =
        // 60.
        draw(canvas, bgBitmap, (bgWidth + interval) * i, 0, bgWidth, bgHeight, null);
        if (i == current) {
            draw(canvas, fgBitmap,
                    (bgWidth + interval) * i + (bgWidth - fgWidth) / 2, // 辉光在背景中居中，偏移量是背景和辉光宽度的差值
                    (bgHeight - fgHeight) / 2,// 辉光在背景中居中，偏移量是背景和辉光高度的差值
                    fgWidth, fgHeight, null);
        }
    }

    public void draw(Canvas canvas, Bitmap bitmap, int x, int y, int width, int height, Paint p) {
        // Takes the top-left width by height pixels of the bitmap, so larger images are cropped
        // rather than scaled.
        Rect src = new Rect(0, 0, width, height);
        Rect dst = new Rect(x, y, (width + x), height + y);
        canvas.drawBitmap(bitmap, src, dst, p);
    }
}
