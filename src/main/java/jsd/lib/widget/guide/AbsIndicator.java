/*
 * Draws a row of page indicator images and hands the drawing of each slot to a pluggable strategy.
 * setUp decodes the unselected and selected bitmaps, stores sizes, count and spacing, then sets
 * the view's layout params to fit the whole row. invalidate(current, percent) records the selected
 * index and a progress fraction and redraws; onDraw then calls the strategy once per slot with
 * those values. setUp needs the view to already have layout params, because the sizing step writes
 * into them.
 */
package jsd.lib.widget.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AbsIndicator extends View {

    private int count;
    private int interval;
    private int bgHeight;
    private int bgWidth;
    private int fgWidth;
    private int fgHeight;
    private IDrawIndicator iDrawIndicator;
    private Bitmap bgBitmap;
    private Bitmap fgBitmap;
    private Context context;
    private int current;
    private float percent;

    public AbsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Asks the framework to call onDraw for this view.
        setWillNotDraw(false);
        this.context = context;

    }
    public AbsIndicator(Context context) {
        super(context,null);
        this.context = context;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Before setUp, count is 0 and nothing is drawn; the strategy alone decides how current
        // and percent show on each slot.
        for (int i = 0; i < count; i++) {
            // 画指示器
            if (iDrawIndicator != null) {
                iDrawIndicator.drawIndicator(this, canvas, bgBitmap, fgBitmap, bgWidth, bgHeight, fgWidth, fgHeight, interval, i, this.current, this.percent);
            }
        }
    }

    private void initField(int bgImgRes, int bgWidth, int bgHeight, int fgImgRes, int fgWidth, int fgHeight, int count, int interval, IDrawIndicator iDrawIndicator) {
        // Bitmaps are decoded at resource size; the width and height arguments are only stored and
        // passed to the strategy, not applied to the bitmaps.
        bgBitmap = BitmapFactory.decodeResource(context.getResources(), bgImgRes);
        fgBitmap = BitmapFactory.decodeResource(context.getResources(), fgImgRes);
        this.count = count;
        this.interval = interval;
        this.iDrawIndicator = iDrawIndicator;
        this.bgHeight = bgHeight;
        this.bgWidth = bgWidth;
        this.fgHeight = fgHeight;
        this.fgWidth = fgWidth;
    }

    /**
     * 计算宽和高，设置为自身的宽高
     */
    private void initWidthAndHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        int width = 0;// 计算总宽度
        int height = 0;// 计算总高度
        // 从所有图片中取最大宽度，总宽度=图片宽度 * 图片数量 + 间隔 * (图片数量 - 1)
        width = fgWidth > bgWidth ? fgWidth : bgWidth;
        height = fgHeight > bgHeight ? fgHeight : bgHeight;
        // For example, 5 slots whose larger image is 20 px wide, with 10 px spacing, give 5*20 +
        // 4*10 = 140 px.
        width = width * count + (count - 1) * interval;
        lp.width = width;
        lp.height = height;
        setLayoutParams(lp);
    }


    /**
     * 刷新场景
     *
     * @param current
     */
    public void invalidate(int current,float percent) {
        // These values are read by the next onDraw; percent reaches the strategy unchanged.
        this.current = current;
        this.percent = percent;
        super.invalidate();
    }


    /**
     * 初始化
     *
     * @param bgImgRes     未选中图片
     * @param bgWidth      未选中的图片宽度
     * @param bgHeight     未选中的图片高度
     * @param fgImgRes     选中的图片
     * @param fgWidth      选中的图片的宽度
     * @param fgHeight     选中的图片的高度
     * @param count        图片数量
     * @param interval     图片间的间隔
     * @param iDrawIndicator 使用绘制的指示器的监听器
     */
    public void setUp(int bgImgRes,int bgWidth,int bgHeight, int fgImgRes,int fgWidth,int fgHeight,int count,int interval,IDrawIndicator iDrawIndicator){
        // Fields must be set before sizing reads them.
        initField(bgImgRes, bgWidth, bgHeight, fgImgRes, fgWidth, fgHeight, count, interval, iDrawIndicator);
        initWidthAndHeight();
        // Redraws with the last current and percent, which start at 0 and 0.
        invalidate();
    }
}
