/*
 * Grid adapter that shows each payment option as an icon with an optional name. The icon size is
 * computed once from the screen width, the column count, the horizontal spacing and a percentage
 * taken from PayStyle.
 */
package General.Pay.View;

import General.Pay.PayStyle;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvoto.pay.R;
import com.garvoto.quickbase.System.MyLog;

import java.util.ArrayList;

public class PayAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Activity mContext;
    private ArrayList<PayItemBase> mBase = new ArrayList<PayItemBase>();
    private PayStyle mPayStyle;
    private int mWidth = 0;
    private int mHeight = 0;

    public PayAdapter(Activity context, ArrayList<PayItemBase> payBase, PayStyle payStyle) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mBase = payBase;
        mPayStyle = payStyle;

        int splace = mPayStyle.mDivXSplace;
        int num = mPayStyle.mDivNumColumns;
        int size = mPayStyle.mDivIconSize;

        // Width left for one column after num+1 gaps, then scaled by size percent with integer
        // division. For example, screen 1080, 4 columns and spacing 20 give (1080-100)/4 = 245,
        // and size 80 gives 245*80/100 = 196. The column count must be nonzero.
        mWidth = (getScreenWidth(mContext) - ((num + 1) * splace)) / num;
        mWidth = mWidth * size / 100;
        // Icons are square.
        mHeight = mWidth;
    }

    @Override
    public int getCount() {
        return mBase.size();
    }

    @Override
    public Object getItem(int position) {
        return mBase.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A holder is built only for a newly inflated view, so layout params are set once per
        // view. This works because every item shares the same size.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.pay_div_gridview_item, null);

            mHolder.icon = (ImageView) convertView.findViewById(R.id.pay_icon);
            mHolder.name = (TextView) convertView.findViewById(R.id.pay_name);

            //提示：这里得通过代码设置，思考为什么？
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(mWidth, mHeight);
            iconParams.gravity = Gravity.CENTER;
            mHolder.icon.setLayoutParams(iconParams);
            MyLog.d(PayAdapter.class, "mWidth:" + mWidth + " mHeight:" + mHeight);


            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Guards against a null list or a position past its end, leaving the recycled view
        // unchanged.
        if (mBase != null && position < mBase.size()) {
            PayItemBase mMainBase = (PayItemBase) mBase.get(position);

            mHolder.icon.setImageResource(mMainBase.mIcon);
            // The option key is stored on the icon view's tag.
            mHolder.icon.setTag(mMainBase.mKey);

            mHolder.name.setText(mMainBase.mName);

            // The name is shown only when a style exists and asks for item titles; otherwise it is
            // removed from layout.
            if (mPayStyle != null && mPayStyle.mIsDivShowItemTitle == true) {
                mHolder.name.setVisibility(View.VISIBLE);
            } else {
                mHolder.name.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Full pixel width of the activity's default display, taken from its DisplayMetrics.
     */
    public int getScreenWidth(Activity mContext) {
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }


    public class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
