/*
 * BaseAdapter over a list of bitmaps: each row is an inflated grid item whose ImageView shows the
 * bitmap at that position, and the position doubles as the id.
 */
package org.valratro.palette.palette.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import org.valratro.palette.R;

/**
 * Grid of canvas thumbnails, one ImageView per bitmap of the list it was built with.
 */
public class PaletteCanvasAdapter extends BaseAdapter {

	private List<Bitmap> list;
	private Context ctx;

	public PaletteCanvasAdapter(Context ctx, List<Bitmap> list) {
		this.ctx = ctx;
		// The list is kept by reference, so later changes to it show after notifyDataSetChanged.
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
		// Recycled rows are reused, and only the bitmap is reset each time.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.palette_canvas_grid_item, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.palette_canvas_item))
				.setImageBitmap(list.get(position));
		return convertView;
	}

}
