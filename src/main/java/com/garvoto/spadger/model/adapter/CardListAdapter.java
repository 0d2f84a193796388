/*
 * Lists the user's own cards from a GetCardListHttp that the caller passes to setArrayList. The
 * adapter attaches itself to the list on the first such call. A card whose status is "sold" gets a
 * use button. A successful use sends the list back to page one and fetches the VIP dates, storing
 * the latest of them in UserController.userInfoBase.card.expire. The use request and the VIP
 * request are each created once and then reused.
 */
package com.garvoto.spadger.model.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.quickview.listener.XListViewListener;
import com.garvoto.spadger.R;
import com.garvoto.spadger.baseview.XListView;
import com.garvoto.spadger.control.UserController;
import com.garvoto.spadger.model.http.GetCardListHttp;
import com.garvoto.spadger.model.http.GetVipInfoHttp;
import com.garvoto.spadger.model.http.UseVipCardHttp;
import com.garvoto.spadger.model.http.base.CardlistBase;
import com.garvoto.spadger.model.listener.OnAdapterListener;

import java.text.SimpleDateFormat;
import java.util.List;

import org.valratro.baseutil.LogUtil;
import org.valratro.baseutil.UtilTools;

public class CardListAdapter extends BaseAdapter implements XListViewListener,
        View.OnClickListener {

    private static final String TAG = "CardListAdapter";
    private Context ctx;
    private XListView listView;
    private List<CardlistBase> list;
    private SimpleDateFormat sf = null;
    private boolean setAdapter = true;
    private GetCardListHttp mGetCardListHttp;
    private UseVipCardHttp useVipCardHttp;
    private GetVipInfoHttp getVipInfoHttp;
    private OnAdapterListener onAdapterListener;

    public CardListAdapter(Context ctx, XListView listView) {
        this.ctx = ctx;
        this.listView = listView;
        initAdapterListener();
        listView.setXListViewListener(this);
    }

    private void initAdapterListener() {
        if (ctx instanceof OnAdapterListener) {
            onAdapterListener = (OnAdapterListener) ctx;
        }
    }

    public void setArrayList(GetCardListHttp mGetCardListHttp) {
        this.mGetCardListHttp = mGetCardListHttp;
        if (mGetCardListHttp.mBase.size() == 0) {
            // Unlike the buy-card list, a context without the listener is allowed here, and an
            // empty reply is then just redrawn.
            if (onAdapterListener != null)
                onAdapterListener.onNoData();
        }
        // The adapter is attached only on the first data set. getCount reads mGetCardListHttp,
        // which is null until then.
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
                    R.layout.my_card_item, null);
            viewHolder.type = (TextView) convertView.findViewById(R.id.my_card_item_type);
            viewHolder.price = (TextView) convertView.findViewById(R.id.my_card_item_price);
            viewHolder.useBtn = (TextView) convertView.findViewById(R.id.my_card_item_use);
            viewHolder.state = (TextView) convertView.findViewById(R.id.my_card_item_state);
            viewHolder.userType = (ImageView) convertView.findViewById(R.id.my_card_user_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CardlistBase card = mGetCardListHttp.mBase.get(position);
        if (card.type.title != null)
            viewHolder.type.setText(card.type.title);

        // card.type.price is in yuan: 45 shows as "￥45.0".
        viewHolder.price.setText("￥" + card.type.price);
        // Only cards with status "sold" can be used. INVISIBLE keeps the button's space, so rows
        // line up. The click handler is replaced on each bind, so it sends this row's card number.
        if (card.status.equals("sold")) {
            viewHolder.useBtn.setVisibility(View.VISIBLE);
            viewHolder.useBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    useCard(card.number);
                }
            });
        } else
            viewHolder.useBtn.setVisibility(View.INVISIBLE);
        // This is the same tier-to-badge mapping as the buy list, but with this screen's own
        // drawables. type.member must not be null.
        if (card.type.member.equals("member")) {
            viewHolder.userType.setImageResource(R.drawable.card_member_hd);
        } else if (card.type.member.equals("vip")) {
            viewHolder.userType.setImageResource(R.drawable.card_vip_hd);
        } else if (card.type.member.equals("vvip")) {
            viewHolder.userType.setImageResource(R.drawable.card_vvip_hd);
        } else {
            viewHolder.userType.setImageResource(R.drawable.white_bg);
        }
        // A refunded card shows the refunded label in place of any expiry.
        if (card.status.equals("refund")) {
            viewHolder.state.setText("已退款");
        } else {
            if (card.expireTimestamp != null) {
                // An expiry of "0" means the card never expires, so the permanent label is shown.
                // Any other value is formatted as year-month-day.
                String time = Long.parseLong(card.expireTimestamp) == 0 ? "永久有效"
                        : "有效期至：" + UtilTools.getDateToString(Long.parseLong(card.expireTimestamp), "yyyy-MM-dd");
                viewHolder.state.setText(time);
            }
        }
        return convertView;
    }

    /**
     * The use request is created once and reused, and the card number is set before each send. A
     * success reloads the list from the first page so the card's new status appears, and the VIP
     * expiry the side menu shows.
     */
    private void useCard(String number) {
        if (useVipCardHttp == null)
            useVipCardHttp = new UseVipCardHttp(ctx, new HttpEnd() {

                @Override
                public void doSucess(Message msg) {
                    MyLog.show(ctx, "使用成功");
                    // A successful use resets paging and reloads, because the used card's status
                    // has changed.
                    onRefresh();
                    getVipDate();
                }

                @Override
                public void doError(String mErrorMsg) {
                    MyLog.show(ctx, mErrorMsg);
                }
            });
        LogUtil.d(TAG, number);
        // The number is set on the shared request just before each send. If sends overlap, the
        // last tapped card's number is the one sent.
        useVipCardHttp.setCardNumber(number);
        useVipCardHttp.connectionHttp(false);
    }

    /**
     * The side menu shows UserController.userInfoBase.card.expire, from the login reply: it takes
     * the latest of the stages' expiries, as that reply does.
     */
    private void getVipDate() {
        // Only a success handler is passed.
        if (getVipInfoHttp == null)
            getVipInfoHttp = new GetVipInfoHttp(ctx, new HttpEnd() {

                @Override
                public void doSucess(Message msg) {
                    // Null stages are skipped, and the largest value wins. For example, primary
                    // "100", junior null and senior "250" store "250". If all three are null, "0"
                    // is stored.
                    long expire = 0;
                    for (String time : new String[] { getVipInfoHttp.mBase.primary,
                            getVipInfoHttp.mBase.junior, getVipInfoHttp.mBase.senior }) {
                        if (time != null)
                            expire = Math.max(expire, Long.parseLong(time));
                    }
                    UserController.userInfoBase.card.expire = String.valueOf(expire);
                }
            });
        getVipInfoHttp.connectionHttp(false);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // This returns to the first page and reloads. setArrayList must have supplied the request
        // first.
        mGetCardListHttp.initPage();
        mGetCardListHttp.connectionHttp(false);
    }

    @Override
    public void onLoadMore() {
        // When moveNextPage reports no further page, a notice is shown and only the load-more
        // indicator is stopped.
        if (mGetCardListHttp.moveNextPage()) {
            mGetCardListHttp.connectionHttp(false);
        } else {
            MyLog.show(ctx, R.string.xlistview_next_null);
            listView.stopLoadMore();
        }
    }

    @Override
    public String getRequestName() {
        return CardListAdapter.class.getSimpleName();
    }

    class ViewHolder {
        TextView type, price, state;
        TextView useBtn;
        ImageView userType;
    }
}
