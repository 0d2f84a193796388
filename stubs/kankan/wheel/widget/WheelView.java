/*
 * Stand-in for the android-wheel library's WheelView (not served by a registry, and the app calls
 * a changed form of it): a vertical wheel showing five rows around the current item, framed by
 * two lines. Dragging moves the current item one row per row height; each change is told to the
 * changing listeners. A data change keeps the current item inside the new item count.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * The wheel here is a LinearLayout holding real child rows, whereas the android-wheel library's
 * WheelView is a plain View that draws its items itself.
 */
public class WheelView extends LinearLayout {

	private static final int VISIBLE_ITEMS = 5;

	private WheelViewAdapter adapter;
	private int currentItem;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private float lastY;
	private float dragOffset;
	private final Paint linePaint = new Paint();

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			int count = adapter.getItemsCount();
			if (currentItem >= count) {
				currentItem = Math.max(0, count - 1);
			}
			rebuildItems();
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(2);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = viewAdapter;
		removeAllViews();
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
			rebuildItems();
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Ignores an index outside the items. */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		rebuildItems();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void rebuildItems() {
		int count = adapter.getItemsCount();
		for (int i = 0; i < VISIBLE_ITEMS; i++) {
			int index = currentItem - VISIBLE_ITEMS / 2 + i;
			boolean shown = index >= 0 && index < count;
			View cached = i < getChildCount() ? getChildAt(i) : null;
			View item = adapter.getItem(shown ? index : 0, cached, this);
			if (item != cached) {
				if (cached != null) {
					removeViewAt(i);
				}
				addView(item, i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			item.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || getChildCount() == 0) {
			return false;
		}
		int itemHeight = Math.max(1, getChildAt(0).getHeight());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragOffset = 0;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			// A finger moving down brings earlier items to the centre.
			dragOffset += event.getY() - lastY;
			lastY = event.getY();
			int rows = Math.round(dragOffset / itemHeight);
			if (rows != 0) {
				int target = Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem - rows));
				dragOffset -= (currentItem - target) * itemHeight;
				setCurrentItem(target);
				dragOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, dragOffset));
			}
			scrollTo(0, (int) -dragOffset);
			return true;
		// Lifting the finger snaps the wheel back at once with no fling, unlike the android-wheel
		// library, whose wheel keeps scrolling and then settles on an item.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragOffset = 0;
			scrollTo(0, 0);
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (getChildCount() > VISIBLE_ITEMS / 2) {
			int itemHeight = getChildAt(VISIBLE_ITEMS / 2).getHeight();
			float top = (getHeight() - itemHeight) / 2f + getScrollY();
			canvas.drawLine(0, top, getWidth(), top, linePaint);
			canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
		}
	}
}
