/*
 * Lists CardBase packages with their description and price, and marks one row as selected by its
 * position. setArrayList swaps in the http result's list and redraws. setSelection only records
 * the position, so the mark moves on the next redraw.
 */
package com.garvoto.spadger.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvoto.spadger.R;
import com.garvoto.spadger.model.http.CardListHttp;
import com.garvoto.spadger.model.http.base.CardBase;

import java.util.ArrayList;

public class PackageAdapter extends BaseAdapter {

	/**
	 * Starts empty so the list can draw before any data arrives.
	 */
	private ArrayList<CardBase> list;
	private String gradeValue;
	private final static String TAG = "GradeAdapter";
	private Context ctx;
	private ViewHolder viewholder;
	/**
	 * -1 matches no row, so nothing is marked until setSelection is called.
	 */
	private int clickTemp = -1;

	public PackageAdapter(Context ctx) {
		this.list = new ArrayList<CardBase>();
		this.ctx = ctx;
	}

	public void setArrayList(CardListHttp cardListHttp) {
		// Holds the http object's mBase list itself, not a copy.
		this.list = cardListHttp.mBase;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must trigger a redraw for the new mark to
	 * show.
	 */
	public void setSelection(int position) {
		clickTemp = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewholder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.package_list_item, null);
			viewholder = new ViewHolder();
			viewholder.left = (ImageView) convertView
					.findViewById(R.id.package_item_left);
			viewholder.mid = (TextView) convertView
					.findViewById(R.id.package_item_name);
			viewholder.right = (TextView) convertView
					.findViewById(R.id.package_item_price);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// Both branches set the icon so a recycled row loses its old mark. With clickTemp 2, only
		// row 2 gets xuanzhong and every other row gets weixuanzhong.
		if (clickTemp == position) {
			viewholder.left.setImageResource(R.drawable.xuanzhong);

		} else {
			viewholder.left.setImageResource(R.drawable.weixuanzhong);
		}
		viewholder.mid.setText(list.get(position).desc);
		// The price is shown after a yuan sign, for example "￥30" for a price of 30.
		viewholder.right.setText("￥" + list.get(position).price);
		return convertView;
	}

	class ViewHolder {
		ImageView left;
		TextView mid;
		TextView right;
	}

}
