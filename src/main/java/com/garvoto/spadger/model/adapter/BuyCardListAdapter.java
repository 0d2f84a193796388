/*
 * Shows purchasable cards taken from a GetBuyCardListHttp that the caller passes to setArrayList.
 * A tapped card is handed to the context as OnBuyCardListener. getCount, getItem, onRefresh and
 * onLoadMore all read or resend that request. So setArrayList must be called before the list is
 * drawn or pulled. Refresh and load-more resend the same request, and the rows are redrawn each
 * time setArrayList is called again.
 */
package com.garvoto.spadger.model.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickview.listener.XListViewListener;
import com.garvoto.spadger.R;
import com.garvoto.spadger.baseview.XListView;
import com.garvoto.spadger.model.http.GetBuyCardListHttp;
import com.garvoto.spadger.model.http.UseVipCardHttp;
import com.garvoto.spadger.model.http.base.BuyCardBase;
import com.garvoto.spadger.model.listener.OnBuyCardListener;
import com.garvoto.spadger.view.CardBottomView;

import java.text.SimpleDateFormat;
import java.util.List;

import org.valratro.baseutil.LogUtil;

public class BuyCardListAdapter extends BaseAdapter implements XListViewListener,
        View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "BuyCardListAdapter";
    private Context ctx;
    private XListView listView;
    private List<BuyCardBase> list;
    private SimpleDateFormat sf = null;
    private boolean setAdapter = true;
    private GetBuyCardListHttp mGetCardListHttp;
    private UseVipCardHttp useVipCardHttp;
    private OnBuyCardListener buyCardListener;

    /**
     * The adapter is not attached here. Attaching waits for the first setArrayList, because
     * getCount has nothing to read before that.
     */
    public BuyCardListAdapter(Context ctx, XListView listView) {
        this.ctx = ctx;
        this.listView = listView;
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        initListener();
    }

    public void setArrayList(GetBuyCardListHttp mGetCardListHttp) {
        this.mGetCardListHttp = mGetCardListHttp;
        if (mGetCardListHttp.mBase.size() == 0) {
            // No null check is made here, so the context is expected to implement
            // OnBuyCardListener.
            buyCardListener.onNoData();
        }
        // The adapter is attached only once. Later calls just redraw, so the list is not reset to
        // its top on every page.
        if (setAdapter) {
            listView.setAdapter(this);
            setAdapter = false;
        }
        listView.stop();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGetCardListHttp.mBase.size();
    }

    @Override
    public Object getItem(int position) {
        return mGetCardListHttp.mBase.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {

        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(
                    R.layout.buy_card_item, null);
            viewHolder.type = (TextView) convertView.findViewById(R.id.buy_card_item_type);
            viewHolder.price = (TextView) convertView.findViewById(R.id.buy_card_item_price);
            viewHolder.oprice = (TextView) convertView.findViewById(R.id.buy_card_item_oprice);
            viewHolder.state = (TextView) convertView.findViewById(R.id.buy_card_item_state);
            viewHolder.userType = (ImageView) convertView.findViewById(R.id.buy_card_user_type);
            viewHolder.cardView = (CardBottomView) convertView.findViewById(R.id.card_bottom_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final BuyCardBase card = mGetCardListHttp.mBase.get(position);
        if (card.title != null)
            viewHolder.type.setText(card.title);

        // Prices are in yuan, shown as a float: 19.9 becomes "￥19.9" and 20 becomes "￥20.0".
        viewHolder.price.setText("￥" + card.price);
        // The original price is drawn struck through, next to the current price.
        viewHolder.oprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.oprice.setText("￥" + card.oprice);
        // Each tier string picks a badge. Any other value gets a plain background, which clears a
        // badge left on a recycled row. member must not be null.
        if (card.member.equals("member")) {
            viewHolder.userType.setImageResource(R.drawable.new_member);
        } else if (card.member.equals("vip")) {
            viewHolder.userType.setImageResource(R.drawable.new_vip);
        } else if (card.member.equals("vvip")) {
            viewHolder.userType.setImageResource(R.drawable.new_vvip);
        } else {
            viewHolder.userType.setImageResource(R.drawable.white_bg);
        }
        viewHolder.state.setText(card.desc);

        LinearLayout.LayoutParams params;
        // Full width with wrap-content height is applied again on every bind, and then the card
        // view is redrawn.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        viewHolder.cardView.setLayoutParams(params);
        viewHolder.cardView.invalidate();
        return convertView;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        mGetCardListHttp.initPage();
        mGetCardListHttp.connectionHttp(false);
    }

    @Override
    public void onLoadMore() {
        if (mGetCardListHttp.moveNextPage()) {
            mGetCardListHttp.connectionHttp(false);
        } else {
            MyLog.show(ctx, R.string.xlistview_next_null);
            listView.stopLoadMore();
        }
    }

    @Override
    public String getRequestName() {
        return BuyCardListAdapter.class.getSimpleName();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        // Clicks count the list's header rows, so those are subtracted first. With one header, a
        // tap on the first card gives i = 1, which becomes position 0. A tap on the header gives
        // -1, which is logged and ignored.
        int position = i - listView.getHeaderViewsCount();
        if (position < 0) {
            LogUtil.e(TAG, "onItemClick:position=" + position);
            return;
        }
        buyCard(position);
    }

    private void buyCard(int i) {
        final BuyCardBase card = mGetCardListHttp.mBase.get(i);
        // The card itself is not bought here. The whole purchase flow is left to the context.
        buyCardListener.onBuyCard(card);
    }

    private void initListener() {
        if (ctx instanceof OnBuyCardListener) {
            buyCardListener = (OnBuyCardListener) ctx;
        }
    }

    class ViewHolder {
        TextView type, price, state, oprice;
        ImageView userType;
        CardBottomView cardView;
    }
}
