/*
 * Base for one drawing tool working on a shared Canvas and Paint: a touch stroke is fed through
 * downDraw, moveDraw and upDraw, with mx and my holding the last accepted point and moves under
 * MIN_DIS skipped.
 */
package org.valratro.palette.palette.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public abstract class DrawData {
    
    public static final int MIN_DIS = 4;
    public Paint mPaint;
    public Canvas mCanvas;
    
    public float mx;
    public float my;
    public DrawData(Canvas canvas, Paint paint, int x, int y, int width, int height, Bitmap bmp, int degree) {
    }
    public DrawData(Canvas canvas, Paint paint){
        this.mCanvas = canvas;
        this.mPaint = paint;
    }
    public abstract void downDraw(float x, float y);
    
    public abstract void moveDraw(float x, float y);
    
    public abstract void upDraw();
    
    public void updateCanvas(Canvas canvas){
    }
    
    public abstract Path getPath();
}
