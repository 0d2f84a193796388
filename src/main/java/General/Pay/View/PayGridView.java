/*
 * One page of the payment grid. It binds a PayAdapter to the page's GridView with column and
 * spacing values from PayStyle. On a click it closes the PayUI and creates the chosen PayUM class
 * by reflection. It then gives that instance the activity and starts the payment, and keeps the
 * instance so lifecycle and activity-result calls can be forwarded to it.
 */
package General.Pay.View;

import General.Pay.PayStyle;
import General.Pay.PayUM;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garvoto.pay.R;
import com.garvoto.quickbase.System.MyLog;

import java.util.ArrayList;

public class PayGridView implements AdapterView.OnItemClickListener {

    private ArrayList<PayItemBase> mBase = new ArrayList<PayItemBase>();
    private GridView mGridView;
    private PayAdapter mShareAdapter;
    private View mView;
    private PayViewPager mShareViewPager;

    public PayGridView(PayViewPager payViewPager, View view, ArrayList<PayItemBase> base) {
        mShareViewPager = payViewPager;
        mView = view;
        mBase = base;
    }

    /**
     * Returns 0 until notifyDataSetChanged has found the grid and layout has run. PayViewPager
     * polls this value.
     */
    public int getHeight() {
        return mGridView != null ? mGridView.getHeight() : 0;
    }

    /**
     * Looks the grid up inside the page view, so the view must contain pay_gridview. The adapter
     * is created once and reused on later calls.
     */
    protected void notifyDataSetChanged() {
        mGridView = (GridView) mView.findViewById(R.id.pay_gridview);
        if (mGridView != null) {
            PayStyle mStyle = mShareViewPager.getPayBase().mPayStyle;

            mGridView.setNumColumns(mStyle.mDivNumColumns);
            mGridView.setHorizontalSpacing(mStyle.mDivXSplace);
            mGridView.setVerticalSpacing(mStyle.mDivYSplace);
            if (mShareAdapter == null) {
                mShareAdapter = new PayAdapter(mShareViewPager.getContext(), mBase,
                        mShareViewPager.getPayBase().mPayStyle);
            }
            mGridView.setAdapter(mShareAdapter);
            mGridView.setOnItemClickListener(this);
            mShareAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The pay method last started from this page. Each forwarding method below does nothing until
     * a click sets it.
     */
    private PayUM mItem;


    public void onDoDestroy() {
        if (mItem != null) {
            mItem.onDestroy();
        }
    }

    public void onDoPause() {
        if (mItem != null) {
            mItem.onPause();
        }
    }

    public void onDoResume() {
        if (mItem != null) {
            mItem.onResume();
        }
    }

    public void onDoResult(int requestCode, int resultCode, Intent data) {
        if (mItem != null) {
            mItem.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from PayAdapter.getItem, that is, from this page's slice of the list.
        PayItemBase mItemBase = (PayItemBase) parent.getItemAtPosition(position);

        // The chooser is dismissed before the payment starts, whether or not instantiation
        // succeeds.
        mShareViewPager.getShareUI().dismiss();

        Class mClass = mItemBase.mClass;
        try {
            if (mClass != null) {
                // newInstance needs an accessible no-argument constructor. A failure, like a null
                // class, shows the pay_div_msg_error message.
                mItem = (PayUM) mClass.newInstance();
                mItem.setActivity(mShareViewPager.getContext());
                mItem.doPay(mShareViewPager.getPayBase());
            } else {
                MyLog.show(mShareViewPager.getContext(), R.string.pay_div_msg_error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.show(mShareViewPager.getContext(), R.string.pay_div_msg_error);
        }
    }
}
