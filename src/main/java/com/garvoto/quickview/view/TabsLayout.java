/*
 * Arranges a list of tab labels into rows that wrap at the screen width minus this view's side
 * spacing. setValue inflates one tab view per label into an invisible vertical holder. A
 * main-thread Handler then polls every 10 ms until that holder has a width, which means the tabs
 * have been measured. A TabTask walks the measured tabs in order and sums each width with its
 * margins and padding; whenever the sum passes the available width, it emits a new horizontal row
 * of freshly inflated copies. Taps and long presses on any tab are forwarded, with the tab's
 * index, to the listeners set on this view.
 */
package com.garvoto.quickview.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvoto.quickbase.System.MyLayout;
import com.garvoto.quickview.R;

import java.util.ArrayList;
import java.util.List;

public class TabsLayout extends LinearLayout implements
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    private Activity mContext;

    private AdapterView.OnItemClickListener mListener;
    private AdapterView.OnItemLongClickListener mLongListener;

    /**
     * Horizontal space reserved on each side, in pixels. initStyle builds it from margin and
     * padding attributes, and setValue subtracts it from the screen width.
     */
    private int mSplaceLeft = 0;
    private int mSplaceRight = 0;
    private int mTabsLayout = R.layout.view_tabslayout;
    private boolean mIsAnim = true;
    private int mGravity = Gravity.CENTER_HORIZONTAL;
    private Animation mExpandAnim;

    /**
     * Labels from the last setValue call, stored even when that call returns early.
     */
    private String[] mValue;

    /**
     * Width available for one row: the screen width minus mSplaceLeft and mSplaceRight.
     */
    private int mScreenWidth;
    /**
     * Invisible vertical holder where tabs are laid out only so their widths can be read; it is
     * emptied once the rows are built.
     */
    private LinearLayout mHideLayout;

    /**
     * Non-null only while the measurement poll is pending, and setValue starts no new poll while
     * it is set.
     */
    private Handler TopHandler;

    public TabsLayout(Context context) {
        super(context);
        initStyle(context, null, R.style.DivTabsLayout);
    }

    public TabsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context, attrs, R.style.DivTabsLayout);
    }

    public TabsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle(context, attrs, defStyle);
    }

    public void initStyle(Context context, AttributeSet attrs, int defStyle) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabsLayout,
                defStyle, 0);

        // A specific left margin wins over the general margin only when it is greater than zero,
        // and padding is added on top by the same rule. Example: layout_margin 16, no marginLeft
        // and padding 8 give mSplaceLeft = 16 + 8 = 24.
        int mMargin = typedArray.getDimensionPixelOffset(R.styleable.TabsLayout_android_layout_margin, 0);
        int mLeft = typedArray.getDimensionPixelOffset(R.styleable.TabsLayout_android_layout_marginLeft, 0);
        if (mLeft > 0) {
            mSplaceLeft = mLeft;
        } else {
            mSplaceLeft = mMargin;
        }

        int mPadding = typedArray.getDimensionPixelOffset(R.styleable.TabsLayout_android_padding, 0);
        int mPaddingLeft = typedArray.getDimensionPixelOffset(R.styleable.TabsLayout_android_paddingLeft, 0);
        if (mPaddingLeft > 0) {
            mSplaceLeft = mSplaceLeft + mPaddingLeft;
        } else {
            mSplaceLeft = mSplaceLeft + mPadding;
        }

        int mRight = typedArray.getDimensionPixelOffset(R.styleable.TabsLayout_android_layout_marginRight, 0);
        int mPaddingRight = typedArray.getDimensionPixelOffset(R.styleable.TabsLayout_android_paddingRight, 0);
        if (mRight > 0) {
            mSplaceRight = mRight;
        } else {
            mSplaceRight = mMargin;
        }
        if (mPaddingRight > 0) {
            mSplaceRight = mSplaceRight + mPaddingRight;
        } else {
            mSplaceRight = mSplaceRight + mPadding;
        }

        // Custom attributes: the layout inflated for each tab (it must contain a TextView with id
        // tabstext), whether rows animate in, and the gravity of each row.
        mTabsLayout = typedArray.getResourceId(R.styleable.TabsLayout_tabs_layout,
                R.layout.view_tabslayout);
        mIsAnim = typedArray.getBoolean(R.styleable.TabsLayout_tabs_anim, true);
        mGravity = typedArray.getInt(R.styleable.TabsLayout_android_gravity, Gravity.CENTER_HORIZONTAL);

        typedArray.recycle();

        // The holder is added during construction so it exists before setValue, which rebuilds it.
        addHideLayout(context);
    }

    public void addHideLayout(Context mContext) {
        mHideLayout = new LinearLayout(mContext);
        mHideLayout.setOrientation(VERTICAL);
        mHideLayout.setLayoutParams(MyLayout.getWrapLinearLayout());
        // INVISIBLE rather than GONE, so the holder still goes through layout and its tabs get
        // real widths.
        mHideLayout.setVisibility(INVISIBLE);
        addView(mHideLayout);
    }

    public void setValue(Activity mContext, int mResId) {
        String[] mValue = mContext.getResources().getStringArray(mResId);
        setValue(mContext, mValue);
    }

    public void setValue(Activity mContext, String[] mValue) {
        this.mContext = mContext;
        this.mValue = mValue;

        // Null or empty input leaves any existing rows untouched.
        if (mContext == null || mValue == null || mValue.length <= 0) {
            return;
        }

        // Drops the rows from a previous call along with the old holder.
        removeAllViews();

        addHideLayout(mContext);

        // Example: a 1080 px screen with 24 px reserved on each side leaves 1032 px per row.
        mScreenWidth = MyLayout.getScreenWidth(mContext);
        mScreenWidth = mScreenWidth - mSplaceLeft - mSplaceRight;

        // The animation is loaded only when tabs_anim is true, and initLayout checks it for null
        // to decide whether rows animate.
        if (mIsAnim) {
            mExpandAnim = AnimationUtils.loadAnimation(mContext, R.anim.expand);
        }

        for (int i = 0; i < mValue.length; i++) {
            View view = initView(mValue[i], i);
            view.setTag(i);
            mHideLayout.addView(view);
        }

        // The Handler uses the main looper, so the polling Runnable runs on the UI thread where
        // view widths can be read.
        if (TopHandler == null && mHideLayout.getChildCount() > 0) {
            TopHandler = new Handler(mContext.getMainLooper());
            TopHandler.postDelayed(mToastThread, 10);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longListener) {
        this.mLongListener = longListener;
    }

    /**
     * Builds one horizontal row with the configured gravity. When animation is on, the row also
     * gets a LayoutAnimationController that plays the expand animation on its children.
     */
    private LinearLayout initLayout() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(HORIZONTAL);
        layout.setGravity(mGravity);

        if (mExpandAnim != null) {
            layout.setAnimationCacheEnabled(true);
            LayoutAnimationController controller = new LayoutAnimationController(mExpandAnim);
            layout.setLayoutAnimation(controller);
        }

        return layout;
    }

    /**
     * Inflates one tab without a parent and wires its text view so a tap or long press reports
     * this index. The listeners receive the text view as the view, a null AdapterView and id 0.
     */
    private View initView(String text, final int mPostion) {
        View view = LayoutInflater.from(mContext).inflate(mTabsLayout, null);
        final TextView textView = (TextView) view.findViewById(R.id.tabstext);
        textView.setText(text);
        // addLayout reads this tag back so the row copy keeps the same index.
        textView.setTag(mPostion);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(null, textView, mPostion, 0);
            }
        });
        textView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onItemLongClick(null, textView, mPostion, 0);
                // Returning false leaves the long press unconsumed, so a normal click can still
                // follow it.
                return false;
            }
        });

        return view;
    }

    /**
     * Fresh copies are inflated for the row because the measured views are still children of the
     * holder, and a view can have only one parent.
     */
    private void addLayout(List<TextView> items) {
        LinearLayout layout = initLayout();
        for (TextView nv : items) {
            layout.addView(initView(nv.getText().toString(),
                    (int) nv.getTag()));
        }
        addView(layout);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null) {
            mListener.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (mLongListener != null) {
            mLongListener.onItemLongClick(parent, view, position, id);
        }
        // Always returns false, whatever the listener returns.
        return false;
    }

    // Polls until the hidden layout has been measured, then splits the tabs into rows
    private Runnable mToastThread = new Runnable() {
        @Override
        public void run() {
            // A null handler means the poll has already finished, so a leftover post does nothing.
            if (TopHandler == null || mHideLayout == null) {
                return;
            }

            int width = mHideLayout.getWidth();
            if (width <= 0) {
                TopHandler.postDelayed(mToastThread, 10);
            } else {
                // The handler is cleared after the task starts, so a later setValue can start a
                // new poll.
                new TabTask().execute();
                TopHandler.removeCallbacks(mToastThread);
                TopHandler = null;
            }
        }
    };

    /**
     * Groups the measured tabs into rows. It keeps the running row width and the pending tabs
     * between callbacks, so one instance serves one pass.
     */
    class TabTask extends AsyncTask<Void, TextView, Boolean> {
        int lineWidth = 0;
        LinearLayout lineLayout = null;
        List<TextView> items = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            items = new ArrayList<TextView>();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The background step only hands each tab on to onProgressUpdate, which runs on the UI
            // thread and does the row splitting in list order.
            for (int i = 0; i < mHideLayout.getChildCount(); i++) {
                View view = mHideLayout.getChildAt(i);
                TextView tv = (TextView) view.findViewById(R.id.tabstext);
                publishProgress(tv);
            }
            return true;
        }

        @Override
        protected void onProgressUpdate(TextView... values) {
            super.onProgressUpdate(values);
            int margingLeft = 0, margingRight = 0;

            ViewGroup.LayoutParams p = values[0].getLayoutParams();
            if (p != null && p instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) p;
                margingLeft = lp.leftMargin;
                margingRight = lp.rightMargin;
            }

            margingLeft = margingLeft + values[0].getPaddingLeft();
            margingRight = margingRight + values[0].getPaddingRight();
            // Running width of the current row, including this tab's margins and padding.
            lineWidth = lineWidth + values[0].getWidth() + margingLeft + margingRight;
            // Example: with 1032 px per row and each tab adding 340 px, three tabs reach 1020 and
            // stay in the row. The fourth reaches 1360, so the first three become a row and the
            // fourth starts the next one.
            if (lineWidth > mScreenWidth) {
                addLayout(items);
                items.clear();
                items.add(values[0]);
                // The new row restarts from this tab's bare width, without its margins and
                // padding.
                lineWidth = values[0].getWidth();
            } else {
                items.add(values[0]);
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Flushes the last row, which never passes the width check and so is still pending.
            addLayout(items);

            // Clearing the holder leaves it empty, so only the rows added by addLayout show.
            mHideLayout.removeAllViews();
        }
    }
}
