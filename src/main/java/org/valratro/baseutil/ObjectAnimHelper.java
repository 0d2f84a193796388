package org.valratro.baseutil;

import android.view.View;

/**
 * Exposes a view's layout width as the "width" property for ObjectAnimator.
 */
public class ObjectAnimHelper {
    private View mView;

    public ObjectAnimHelper(View view) {
        mView = view;
    }

    public void setWidth(int width) {
        // Changes the layout width, not the drawn one. requestLayout makes the change take effect.
        mView.getLayoutParams().width = width;
        mView.requestLayout();
    }

    public int getWidth() {
        // May be MATCH_PARENT or WRAP_CONTENT (negative) rather than pixels.
        return mView.getLayoutParams().width;
    }
}
