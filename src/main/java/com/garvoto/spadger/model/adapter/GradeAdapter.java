/*
 * Fills a grid with labels, one per entry, each showing the entry's key. setSelection only records
 * the chosen position. getView then marks the matching cell selected and clears the mark on every
 * other cell, so a recycled view never keeps an old selection.
 */
package com.garvoto.spadger.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvoto.spadger.R;
import com.garvoto.spadger.model.http.base.GradeInfoBase;

import java.util.List;

/**
 * Grid of grade labels; the row at clickTemp shows as selected, -1 means none.
 */
public class GradeAdapter extends BaseAdapter {

	private List<GradeInfoBase.Subject> list;
	private Context ctx;
	/**
	 * -1 matches no position, so no cell starts out selected.
	 */
	private int clickTemp = -1;

	public GradeAdapter(List<GradeInfoBase.Subject> list, Context ctx) {
		this.list = list;
		this.ctx = ctx;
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
	 * Nothing is redrawn here; the grid shows the new choice only when getView runs again, for
	 * example after notifyDataSetChanged.
	 */
	public void setSelection(int position) {
		clickTemp = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.subject_grid_item, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.subject_item_text);
		text.setText(list.get(position).key);
		text.setSelected(position == clickTemp);
		return convertView;
	}
}
