/*
 * Callbacks CircleView fires for reload and end-of-scroll, plus its scroll view.
 */
package com.garvoto.quickview.listener;

import android.view.View;

public interface CircleListener {

    void onCircleReload();

    void onCircleMost();

    View getScrollView();
}
