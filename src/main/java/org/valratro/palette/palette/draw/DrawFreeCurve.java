/*
 * Freehand pen stroke: downDraw starts a Path at the touch point, and each moveDraw of at least
 * MIN_DIS on either axis appends a quadratic segment. The whole path is redrawn on the shared
 * canvas each time. upDraw resets the path, so the pixels stay on the canvas but getPath then
 * returns an empty path.
 */
package org.valratro.palette.palette.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.valratro.baseutil.LogUtil;

public class DrawFreeCurve extends DrawData {

    private static final String TAG = "DrawFreeCurve";
    
    private Path path = new Path();
    
    public DrawFreeCurve(Canvas canvas, Paint paint){
        super(canvas, paint);
        LogUtil.d(TAG, "color:" + paint.getColor() + "\n" + "size:" + paint.getStrokeWidth());
        this.mPaint.setXfermode(null);
    }
    
    @Override
    public void downDraw(float x, float y){
        LogUtil.i(TAG, "--------按下");
        path.reset();
        path.moveTo(x, y);
        mx = x;
        my = y;
        mCanvas.drawPath(path, mPaint);
    }
    
    @Override
    public void moveDraw(float x, float y){
        LogUtil.i(TAG, "------------移动");
        float dx = Math.abs(x - mx);
        float dy = Math.abs(y - my);
        if (dx >= MIN_DIS || dy >= MIN_DIS) {
            // The midpoint is the control point and the new point is the end: from (0,0) to (8,0)
            // the control is (4,0).
            path.quadTo((mx + x) / 2, (my + y) / 2, x, y);
            mx = x;
            my = y;
        }
        mCanvas.drawPath(path, mPaint);
    }
    
    @Override
    public void upDraw(){
        path.reset();
    }
    
    @Override
    public void updateCanvas(Canvas canvas){
    }
    
    @Override
    public Path getPath(){
        return this.path;
    }

}
