/*
 * Strategy for drawing one indicator slot; AbsIndicator calls it once per slot with the slot
 * index, selected index and progress fraction.
 */
package jsd.lib.widget.guide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * <p>
 * 绘制的指示器接口
 * </p>
 *
 */
public interface IDrawIndicator {
    public void drawIndicator(View v, Canvas canvas, Bitmap bgBitmap, Bitmap fgBitmap,
                              int bgWidth, int bgHeight, int fgWidth, int fgHeight, int interval,
                              int index, int current, float percent);
}
