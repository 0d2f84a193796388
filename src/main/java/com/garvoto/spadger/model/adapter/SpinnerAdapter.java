/*
 * Backs SelectView's drop-down. Each row is the platform's single-line text layout showing an
 * entry's key, and the position doubles as the row id.
 */
package com.garvoto.spadger.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvoto.spadger.model.http.base.GradeInfoBase;

import java.util.List;

/**
 * Drop-down list of labels for SelectView.
 */
public class SpinnerAdapter extends BaseAdapter {

	private Context ctx;
	private List<GradeInfoBase.Subject> list;

	public SpinnerAdapter(Context ctx, List<GradeInfoBase.Subject> list) {
		this.ctx = ctx;
		this.list = list;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_list_item_1 is itself a TextView, which is why convertView is
			// cast directly without a findViewById lookup.
			convertView = LayoutInflater.from(ctx).inflate(android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView).setText(list.get(position).key);
		return convertView;
	}
}
