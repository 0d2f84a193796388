/*
 * Robolectric tests for PlaXListView, fed raw MotionEvents through a helper that advances a fake
 * clock and drains the main looper after each event. A counting XListViewListener records
 * refreshes and load-more requests, and an adapter supplies 24 text rows, each 100 px tall. The
 * tests pull down from the top, tap a row, and drag far upward.
 */
package com.garvoto.plaview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvoto.quickview.listener.XListViewListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Await;

/**
 * The staggered pull-to-refresh list: pulling down refreshes, dragging to the end loads more, a tap
 * reports the row as PlaAdapter reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaXListViewTest {

    private PlaXListView list;
    private int refreshes;
    private int loads;
    /**
     * Event timestamp in ms, advanced by 300 on each touch so every event is later than the one
     * before.
     */
    private long time;

    @Before
    public void showList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new PlaXListView(activity);
        activity.setContentView(list);
        list.setXListViewListener(new XListViewListener() {
            public String getRequestName() {
                return "PlaXListViewTest";
            }

            public void onRefresh() {
                refreshes++;
            }

            public void onLoadMore() {
                loads++;
            }
        });
        list.setAdapter(new BaseAdapter() {
            public int getCount() {
                return 24;
            }

            public Object getItem(int position) {
                return position;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = new TextView(parent.getContext());
                // Fixed 100 px rows make each row's position predictable for the tap test.
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                row.setText("row " + position);
                return row;
            }
        });
        // Lets the list lay out its rows before any touch arrives.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, float y) {
        time += 300;
        // Every event shares downTime 0 and is sent at x = 50 with no modifier state.
        list.dispatchTouchEvent(MotionEvent.obtain(0, time, action, 50, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullingDownPastTheHeaderRefreshesAndTheSpinnerGoesAfterwards() {
        touch(MotionEvent.ACTION_DOWN, 10);
        // Moves from y 10 to y 310 in 50 px steps, a 300 px drag downward before release.
        for (int y = 60; y <= 310; y += 50) {
            touch(MotionEvent.ACTION_MOVE, y);
        }
        touch(MotionEvent.ACTION_UP, 310);
        assertEquals(1, refreshes);
        View spinner = list.findViewById(R.id.xlistview_header_progressbar);
        assertEquals(View.VISIBLE, spinner.getVisibility());

        // stop ends the refresh; a short pull afterwards must not bring the spinner back or fire a
        // load.
        list.stop();
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 60);
        assertNotEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(0, loads);
    }

    @Test
    public void tappingARowReportsItsIndexInTheAdapterWithoutTheHeader() {
        final int[] clicked = {-1};
        list.setOnItemClickListener((parent, view, position, id) -> clicked[0] = position);
        // Two columns of 100 px rows: the left column's second row holds item 2.
        touch(MotionEvent.ACTION_DOWN, 150);
        touch(MotionEvent.ACTION_UP, 150);
        assertEquals(2, clicked[0]);
    }

    @Test
    public void draggingToTheEndLoadsMore() {
        touch(MotionEvent.ACTION_DOWN, 400);
        // Drags 1400 px upward in 50 px steps, from y 400 to y -1000.
        for (int y = 350; y >= -1000; y -= 50) {
            touch(MotionEvent.ACTION_MOVE, y);
        }
        touch(MotionEvent.ACTION_UP, -1000);
        // Waits up to 2000 ms, since the load-more callback may arrive after touch handling
        // returns.
        Await.until(() -> loads == 1, 2000);
        assertEquals(0, refreshes);
    }
}
