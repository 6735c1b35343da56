/*
 * Draws a battery bar over a fixed background. The bar is either a stretched line bitmap whose
 * width follows the charge level, or a separate empty-battery bitmap for one status and plug-state
 * pair. State is set through setBatteryState, which stores the values as given, or through
 * mapBatteryState, which translates other status and plug codes first. Both setters store the
 * values and request a redraw with postInvalidate, so they may be called off the UI thread. Both
 * constructors load the same background and bitmaps.
 */
package com.xiaomi.mifi.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.mifi.R;

/**
 * 电池显示的绘图类
 */
public class BatteryBarView extends View {
    private Paint paint = null;
    private RectF rect = null;
    private boolean dirty = false;
    private int offset = 0;
    /**
     * Charge fraction, expected between 0 and 1. It sets how much of the width the bar fills,
     * measured from the right edge.
     */
    private double level = 0;
    private int status;
    private int plugState;
    private boolean visible = true;

    Bitmap lineBitmap;
    Bitmap emptyBitmap;

    public BatteryBarView(Context context) {
        super(context);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.line_bg));
        lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.battery_line);
        emptyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.no_battery);
    }

    public BatteryBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.line_bg));
        lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.battery_line);
        emptyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.no_battery);
    }

    /**
     * 重写绘图方法<br/>
     * 绘图状态由三个指标决定：电量，电池状态，电源插入状态
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        super.onDraw(canvas);
        // Only status 3 with plug state 4 shows the empty image. Through mapBatteryState this pair
        // comes from an input status of 4 and an input plug state of 1.
        if(status == 3 && plugState == 4){
            // The empty bitmap keeps its natural width and sits against the right edge, shifted by
            // offset.
            int posLeft = offset + width - emptyBitmap.getWidth();
            Rect srcRect = new Rect(0,0,emptyBitmap.getWidth(), emptyBitmap.getHeight());
            Rect dstRect = new Rect(posLeft, 0, width, emptyBitmap.getHeight() + 2);
            canvas.drawBitmap(emptyBitmap, srcRect, dstRect, null);
        }else {
            //画电量条
            int posLeft = (int) (offset + width - width*level);
            // The bar is right-aligned. With offset 0, width 200 and level 0.25, posLeft is 200 -
            // 50 = 150, so the whole line bitmap is scaled into x 150 to 200.
            Rect srcRect = new Rect(0,0,lineBitmap.getWidth(), lineBitmap.getHeight());
            // The destination height is the bitmap height plus 2, so the image is stretched 2
            // pixels taller and drawn from the top, whatever the view height.
            Rect dstRect = new Rect(posLeft, 0, width, lineBitmap.getHeight() + 2);
            canvas.drawBitmap(lineBitmap, srcRect, dstRect, null);
        }

    }

    /**
     * 设置电量及电池状态
     * @param level 0-1的double值
     * @param status 当前电池状态
     * @param plugState 电源插入状态
     */
    public boolean setBatteryState(double level, int status, int plugState) {
        // Values are stored unmapped and level is not clamped. For example, level 1.5 at width 200
        // puts posLeft at -100, so the bar starts left of the view.
        this.level = level;
        this.status = status;
        this.plugState = plugState;
        postInvalidate();
        return visible;
    }

    /**
     * 设置电池状态，并对电池状态及电源插入状态作映射
     */
    public boolean mapBatteryState(double level, int status, int plugState){
        this.level = level;
        // Status codes map 2 to 2, 3 to 1 and 4 to 3. Any other code leaves the previous status
        // unchanged.
        switch (status){
            case 2:
                this.status = 2;
                break;
            case 3:
                this.status = 1;
                break;
            case 4:
                this.status = 3;
                break;
        }
        // Plug codes are reversed, 1 to 4 through 4 to 1. Any other code keeps the previous plug
        // state.
        switch (plugState){
            case 1:
                this.plugState = 4;
                break;
            case 2:
                this.plugState = 3;
                break;
            case 3:
                this.plugState = 2;
                break;
            case 4:
                this.plugState = 1;
                break;
        }
        postInvalidate();
        return visible;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
