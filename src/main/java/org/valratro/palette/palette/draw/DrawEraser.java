/*
 * Eraser stroke: downDraw restarts a Path at the touch point, and each moveDraw of at least
 * MIN_DIS on either axis appends a smoothed segment. The whole path is redrawn on the shared
 * canvas after each event. upDraw keeps the path, so getPath returns it until the next downDraw.
 */
package org.valratro.palette.palette.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.valratro.baseutil.LogUtil;

public class DrawEraser extends DrawData {

    private static final String TAG = "DrawEraser";
    
    private Path path = new Path();
    
    public DrawEraser(Canvas canvas, Paint paint){
        super(canvas, paint);
    }
    
    @Override
    public void downDraw(float x, float y){
        path.reset();
        path.moveTo(x, y);
        mx = x;
        my = y;
        mCanvas.drawPath(path, mPaint);
    }
    
    @Override
    public void moveDraw(float x, float y){
        LogUtil.i(TAG, "绘制");
        if(path == null){
            path = new Path();
            path.reset();
            path.moveTo(x, y);
        }
        float dx = Math.abs(x - mx);
        float dy = Math.abs(y - my);
        if (dx >= MIN_DIS || dy >= MIN_DIS) {
            // The previous point is the control point and the midpoint is the end, so (0,0) to
            // (10,0) ends at (5,0).
            path.quadTo(mx, my, (x + mx)/2, (y + my)/2);
            mx = x;
            my = y;
        }
        mCanvas.drawPath(path, mPaint);
    }
    
    @Override
    public void upDraw(){
        
    }
    
    @Override
    public Path getPath(){
        return this.path;
    }

}
