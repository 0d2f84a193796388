/*
 * Image placement: the eight-argument constructor scales the bitmap to width by height and draws
 * it once at (x, y) on the given canvas. The rotation argument is only passed to the base
 * constructor. The touch callbacks do nothing, and getPath returns null.
 */
package org.valratro.palette.palette.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.valratro.baseutil.LogUtil;

public class DrawImage extends DrawData{

    private static final String TAG = "DrawImage";
    
    public DrawImage(Canvas canvas, Paint paint){
        super(canvas, paint);
    }
    public DrawImage(Canvas canvas, Paint paint, int x, int y, int width, int height, Bitmap bitmap, int degree) {
        super(canvas, paint, x, y, width, height, bitmap, degree);
        LogUtil.d(TAG, "" + bitmap);
        // Filtering is off, so scaling uses nearest-neighbour sampling.
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        canvas.drawBitmap(bitmap, x, y, null);
    }
    
    @Override
    public void downDraw(float x, float y){
    }
    
    @Override
    public void moveDraw(float x, float y){
        
    }
    
    @Override
    public void upDraw(){
        
    }
    
    @Override
    public Path getPath(){
        return null;
    }


}
