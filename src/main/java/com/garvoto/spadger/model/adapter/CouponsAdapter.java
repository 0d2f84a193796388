/*
 * Binds coupon records held by a GetCouponListHttp result to rows of an XListView, and runs that
 * list's pull-to-refresh and load-more by asking the same http object for the first or next page.
 * setArraylist must run before the list can draw, because getCount and getView read the http
 * object's mBase directly. The first call attaches this adapter to the list. Every call stops the
 * list's loading indicators and, when the result is empty, tells the hosting context through
 * OnAdapterListener. Each row's background and stamp image come from the expiry timestamp first
 * and the status string second.
 */
package com.garvoto.spadger.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickview.listener.XListViewListener;
import com.garvoto.quickview.view.XListView;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.http.GetCouponListHttp;
import com.garvoto.spadger.model.http.base.CardlistBase;
import com.garvoto.spadger.model.listener.OnAdapterListener;

import org.valratro.baseutil.UtilTools;

public class CouponsAdapter extends BaseAdapter implements XListViewListener {

	private Context ctx;
	private GetCouponListHttp getCouponListHttp;
	private XListView listView;
	private OnAdapterListener onAdapterListener;
	/**
	 * Stays true until the first setArraylist call, so the adapter is attached to the list exactly
	 * once and later results only trigger a redraw.
	 */
	private boolean setAdapter=true;

	public CouponsAdapter(Context ctx, XListView listView) {
		this.ctx = ctx;
		this.listView = listView;
		initAdapterListener();
	}

	/**
	 * Reports onNoData before the redraw, then calls listView.stop() to end any running refresh or
	 * load-more animation before notifying the list of the new data.
	 */
	public void setArraylist(GetCouponListHttp getCouponListHttp) {
		this.getCouponListHttp = getCouponListHttp;
		if (getCouponListHttp.mBase.size() == 0 && onAdapterListener != null) {
			onAdapterListener.onNoData();
		}
		if(setAdapter){
			listView.setAdapter(this);
			setAdapter=false;
		}
		listView.stop();
		notifyDataSetChanged();
	}

	/**
	 * No-data callbacks are dropped unless the Context given to the constructor implements
	 * OnAdapterListener.
	 */
	private void initAdapterListener() {
		if (ctx instanceof OnAdapterListener)
			onAdapterListener = (OnAdapterListener) ctx;
	}

	@Override
	public int getCount() {
		// Reads getCouponListHttp directly, so setArraylist has to have supplied it before the
		// list asks for a count.
		return getCouponListHttp.mBase.size();
	}

	@Override
	public Object getItem(int position) {
		return getCouponListHttp.mBase.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.coupons_item, null);
			viewHolder.bg = (LinearLayout) convertView
					.findViewById(R.id.coupons_bg);
			viewHolder.id = (TextView) convertView
					.findViewById(R.id.coupons_id);
			viewHolder.description = (TextView) convertView
					.findViewById(R.id.coupons_description);
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.coupons_date);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.coupons_price);
			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.coupons_state_bg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CardlistBase card = getCouponListHttp.mBase.get(position);
		// expireTimestamp is a string of epoch milliseconds, parsed with Long.parseLong and
		// formatted as yyyy-MM-dd.
		if (card.expireTimestamp != null)
			viewHolder.date.setText("有效日期："
					+ UtilTools.getDateToString(Long.parseLong(card.expireTimestamp),
							"yyyy-MM-dd"));
		// Resets to the default look (stamp hidden, quan1 background) because convertView may be a
		// recycled row still showing the previous coupon's stamp.
		viewHolder.img.setVisibility(View.GONE);
		viewHolder.bg.setBackgroundResource(R.drawable.quan1);
		// A past expiry overrides the status: a coupon with a timestamp of 1000 and status "used"
		// gets the expired stamp. A null status, or any status other than the four listed, keeps
		// the defaults.
		if (card.expireTimestamp != null
				&& Long.parseLong(card.expireTimestamp) < System.currentTimeMillis()) {
			viewHolder.bg.setBackgroundResource(R.drawable.quan2);
			viewHolder.img.setVisibility(View.VISIBLE);
			viewHolder.img.setBackgroundResource(R.drawable.yiguoqi);
		} else if(card.status!=null){
			if (card.status.equals("used")) {
				viewHolder.img.setVisibility(View.VISIBLE);
				viewHolder.bg.setBackgroundResource(R.drawable.quan2);
				viewHolder.img.setBackgroundResource(R.drawable.yishiyong);
			} else if (card.status.equals("selling")) {
				viewHolder.img.setVisibility(View.GONE);
				viewHolder.bg.setBackgroundResource(R.drawable.quan1);
			} else if (card.status.equals("sold")) {
				viewHolder.img.setVisibility(View.GONE);
				viewHolder.bg.setBackgroundResource(R.drawable.quan1);
			} else if (card.status.equals("expired")) {
				viewHolder.img.setVisibility(View.VISIBLE);
				viewHolder.img.setBackgroundResource(R.drawable.yiguoqi);
				viewHolder.bg.setBackgroundResource(R.drawable.quan2);
			}
		}
		
		viewHolder.description.setText(card.type.desc);
		viewHolder.id.setText(card._id);
		viewHolder.price.setText("￥" + card.type.price);
		return convertView;
	}

	@Override
	public void onRefresh() {
		// Resets paging to the first page, then reissues the request.
		getCouponListHttp.initPage();
		getCouponListHttp.connectionHttp(false);
	}

	@Override
	public void onLoadMore() {
		// moveNextPage returning false means there is no further page. No request is made, so the
		// footer has to be stopped here along with the message.
		if (getCouponListHttp.moveNextPage())
			getCouponListHttp.connectionHttp(false);
		else {
			MyLog.show(ctx, R.string.xlistview_next_null);
			listView.stopLoadMore();
		}
	}

	@Override
	public String getRequestName() {
		return CouponsAdapter.class.getSimpleName();
	}

	/**
	 * Holds the child views found once per inflated row and is stored in the row's tag, so
	 * recycled rows skip findViewById.
	 */
	class ViewHolder {
		LinearLayout bg;
		TextView id;
		TextView description;
		TextView date;
		TextView price;
		ImageView img;
	}

}
