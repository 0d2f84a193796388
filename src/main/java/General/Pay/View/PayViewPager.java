/*
 * Splits the PayBase payment list into pages of columns times rows items and gives each page its
 * own PayGridView inside a ViewPager. It also styles the cancel button, title, background and
 * page-dot indicator from PayStyle. After layout it sets the pager height to the first grid's
 * measured height by polling. Lifecycle and activity-result calls go to the pay started by
 * onPayChick if there is one, otherwise to the current page's grid. The constructor calls init,
 * which must run before notifyDataSetChanged.
 */
package General.Pay.View;

import General.Pay.PayBase;
import General.Pay.PayUI;
import General.Pay.PayUM;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvoto.pay.R;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickview.view.PointView;

import java.util.ArrayList;

public class PayViewPager implements View.OnClickListener {

    private PayPageAdapter mPayPageAdapter;
    private ArrayList<View> mPageViews = new ArrayList<View>();
    private ArrayList<PayGridView> mShareGridView = new ArrayList<PayGridView>();
    private ArrayList<PayItemBase> mBase = new ArrayList<PayItemBase>();
    private int mPagerNum = 0;
    private PointView mPointView;
    private Button mCancel;
    private TextView mTitle;
    private RelativeLayout mLL;
    private ViewPager viewPager;
    private Activity mContext;
    private PayUI mShareUI;
    private PayBase mPayBase;
    private View mView;

    public PayViewPager(PayUI shareUI, Activity context, View parent, PayBase payBase) {
        mContext = context;
        mView = parent;
        mShareUI = shareUI;
        mPayBase = payBase;
        mBase = payBase.getPayList();
        init();
    }

    public Activity getContext() {
        return mContext;
    }

    public PayUI getShareUI() {
        return mShareUI;
    }

    public PayBase getPayBase() {
        return mPayBase;
    }

    public void init() {
        // Items per page. For example, 4 columns and 2 rows give 8, and both must be nonzero.
        mPagerNum = mPayBase.mPayStyle.mDivNumColumns * mPayBase.mPayStyle.mDivPageRows;
    }

    public void notifyDataSetChanged() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Page count by rounding up: 17 items at 8 per page give 2 + 1 = 3 pages, and 16 items
        // give exactly 2.
        int length = mBase.size() / mPagerNum + (mBase.size() % mPagerNum > 0 ? 1 : 0);
        for (int index = 0; index < length; index++) {
            ArrayList<PayItemBase> mItemBase = new ArrayList<PayItemBase>();
            // Copies the slice [index*mPagerNum, index*mPagerNum+mPagerNum), cut at the list end.
            // With 17 items and 8 per page, page 2 holds only item 16.
            for (int x = index * mPagerNum; x < mBase.size() && x < (mPagerNum * index + mPagerNum); x++) {
                mItemBase.add(mBase.get(x));
            }

            View item = inflater.inflate(R.layout.pay_div_gridview, null);
            mPageViews.add(item);

            PayGridView mItemShareGridView = new PayGridView(this, item, mItemBase);
            mItemShareGridView.notifyDataSetChanged();
            mShareGridView.add(mItemShareGridView);

        }

        mCancel = (Button) mView.findViewById(R.id.pay_cancel);
        if (mCancel != null) {

            // The exit style sets both the text appearance and, through the PayButton styleable,
            // the background. A missing background (-1) keeps the button's own.
            mCancel.setTextAppearance(mContext, mPayBase.mPayStyle.mDivExitStyle);

            TypedArray buttonAttrs = mContext.obtainStyledAttributes(null, R.styleable.PayButton,
                    R.style.Widget_Button_PayDiv, mPayBase.mPayStyle.mDivExitStyle);
            int id = buttonAttrs.getResourceId(R.styleable.PayButton_android_background, -1);
            if (id != -1) {
                mCancel.setBackgroundResource(id);
            }

            mCancel.setOnClickListener(this);

            // The click listener is attached even when the button is then hidden.
            boolean isShow = mPayBase.mPayStyle.mIsDivShowExitBtn;
            if (!isShow) {
                mCancel.setVisibility(View.GONE);
            }
        }

        mTitle = (TextView) mView.findViewById(R.id.pay_title);
        boolean isShow = mPayBase.mPayStyle.mIsDivShowTitle;
        if (mTitle != null && !isShow) {
            mTitle.setVisibility(View.GONE);
        }
        mLL = (RelativeLayout) mView.findViewById(R.id.pay_ll);
        if (mLL != null) {
            mLL.setBackgroundColor(mPayBase.mPayStyle.mDivThumb);
        }
        mPointView = (PointView) mView.findViewById(R.id.pay_point);
        if (mPointView != null) {
            mPointView.setTotalPage(mPageViews.size());
            mPointView.setCurrentPage(0);

            // The dot indicator is hidden when there is only one page or none.
            if (mPageViews.size() <= 1) {
                mPointView.setVisibility(View.GONE);
            }
        }
        viewPager = (ViewPager) mView.findViewById(R.id.pay_view);

        if (mPayPageAdapter == null) {
            mPayPageAdapter = new PayPageAdapter();
        }
        viewPager.setAdapter(mPayPageAdapter);
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());

        // The handler is created only once, so the height polling starts only on the first call.
        if (TopHandler == null) {
            TopHandler = new Handler(mContext.getMainLooper());
            TopHandler.postDelayed(mToastThread, 10);
        }

    }


    /**
     * 等待第一页表格完成布局后，按其高度设置ViewPager的高度
     */
    private Runnable mToastThread = new Runnable() {
        @Override
        public void run() {
            // Reposts itself every 10 ms on the main looper until the first grid reports a nonzero
            // height, then gives the pager that height with MATCH_PARENT width as LinearLayout
            // params. With no pages it stops without resizing.
            if (TopHandler != null && mShareGridView != null && mShareGridView.size() > 0) {
                int height = mShareGridView.get(0).getHeight();
                if (height <= 0) {
                    TopHandler.postDelayed(mToastThread, 10);
                } else {
                    LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, height);
                    viewPager.setLayoutParams(pagerParams);
                }
            }
        }
    };
    private Handler TopHandler;

    @Override
    public void onClick(View v) {
        // Only the cancel button closes the chooser.
        if (v == mCancel) {
            mShareUI.dismiss();
        }
    }

    public void onDoDestroy() {
        // A pay started through onPayChick takes priority. Otherwise the call goes to the grid on
        // the current page, which forwards it to the pay started from its own click.
        if (mItem != null) {
            mItem.onDestroy();
        } else {
            int mIndex = viewPager.getCurrentItem();
            PayGridView mShare = mShareGridView.get(mIndex);
            if (mShare != null) {
                mShare.onDoDestroy();
            }
        }
    }

    public void onDoPause() {

        // Same routing as onDoDestroy.
        if (mItem != null) {
            mItem.onPause();
        } else {
            int mIndex = viewPager.getCurrentItem();
            PayGridView mShare = mShareGridView.get(mIndex);
            if (mShare != null) {
                mShare.onDoPause();
            }
        }

    }

    public void onDoResume() {

        // Same routing as onDoDestroy.
        if (mItem != null) {
            mItem.onResume();
        } else {
            int mIndex = viewPager.getCurrentItem();
            PayGridView mShare = mShareGridView.get(mIndex);
            if (mShare != null) {
                mShare.onDoResume();
            }
        }

    }

    public void onDoResult(int requestCode, int resultCode, Intent data) {

        // Same routing as onDoDestroy, passing the activity result through unchanged.
        if (mItem != null) {
            mItem.onActivityResult(requestCode, resultCode, data);
        } else {
            int mIndex = viewPager.getCurrentItem();
            PayGridView mShare = mShareGridView.get(mIndex);
            if (mShare != null) {
                mShare.onDoResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * Pages are prebuilt views from mPageViews. Each view is its own key object, so
     * instantiateItem adds and returns it, destroyItem removes it, and isViewFromObject compares
     * by identity.
     */
    class PayPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mPageViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mPageViews.get(position));
            return mPageViews.get(position);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        /**
         * No pager state is saved, and restoreState ignores what it is given.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void finishUpdate(View container) {

        }
    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {


        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Only page selection is handled, and it moves the dot indicator to the new page.
         */
        @Override
        public void onPageSelected(int index) {

            if (mPointView != null) {
                mPointView.setCurrentPage(index);
            }
        }

    }

    /**
     * Set only by onPayChick, separate from the instance each PayGridView keeps.
     */
    private PayUM mItem;

    /**
     * Starts the pay for the first item whose key equals num; with duplicate keys the first one
     * wins, and when nothing matches nothing happens. The chooser is not dismissed here, unlike a
     * grid click.
     */
    public void onPayChick(int num) {
        for (int x = 0; x < mBase.size(); x++) {
            PayItemBase mItemBase = mBase.get(x);
            if (mItemBase.mKey == num) {
                Class mClass = mItemBase.mClass;
                try {
                    if (mClass != null) {
                        mItem = (PayUM) mClass.newInstance();
                        mItem.setActivity(mContext);
                        mItem.doPay(mPayBase);
                    } else {
                        MyLog.show(mContext, R.string.pay_div_msg_error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLog.show(mContext, R.string.pay_div_msg_error);
                }
                break;
            }
        }
    }
}
