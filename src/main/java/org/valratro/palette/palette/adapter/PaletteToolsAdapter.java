/*
 * Supplies a fixed set of six drawing tools to a grid, each shown as a text label with an icon
 * above it. The tools are built once in the constructor in a fixed order, so a position always
 * names the same tool. A single highlighted position is kept in clickTemp and set through
 * setSelection. getView draws that item with blue text, the selected background and the active
 * icon, and every other item with the plain style.
 */
package org.valratro.palette.palette.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.valratro.palette.R;
import org.valratro.palette.palette.base.PaletteTools;

public class PaletteToolsAdapter extends BaseAdapter {

	private List<PaletteTools> list = new ArrayList<PaletteTools>();
	private Context ctx;
	private ViewHolder viewholder;
	private final static String TAG="GradeAdapter";
	/**
	 * -1 means nothing is highlighted, since no position equals it.
	 */
	private int clickTemp = -1; // 标识选择的Item

	private String gradeValue;

	public PaletteToolsAdapter(Context ctx) {
		// initTools does not use ctx, so it can run before ctx is assigned.
		initTools();
		this.ctx = ctx;
	}

	/**
	 * Each tool pairs an active and an inactive drawable. getView picks between them by clickTemp
	 * and does not read isSelected.
	 */
	private void initTools(){
		PaletteTools tool = new PaletteTools();
		tool.description="手写板";
		tool.isSelected=false;
		tool.selectedDraw = R.drawable.painter_fingercanvas_active;
		tool.unSelectedDraw = R.drawable.painter_fingercanvas;
		list.add(tool);
		tool = new PaletteTools();
		tool.description="高亮笔";
		tool.isSelected=false;
		tool.selectedDraw = R.drawable.painter_highlightpen_active;
		tool.unSelectedDraw = R.drawable.painter_highlightpen;
		list.add(tool);
		tool = new PaletteTools();
		tool.description="橡皮擦";
		tool.isSelected=false;
		tool.selectedDraw = R.drawable.painter_eraser_active;
		tool.unSelectedDraw = R.drawable.painter_eraser;
		list.add(tool);
		tool = new PaletteTools();
		tool.description="画笔";
		tool.isSelected=false;
		tool.selectedDraw = R.drawable.painter_pen_active;
		tool.unSelectedDraw = R.drawable.painter_pen;
		list.add(tool);
		tool = new PaletteTools();
		tool.description="上传图片";
		tool.isSelected=false;
		tool.selectedDraw = R.drawable.painter_camera_active;
		tool.unSelectedDraw = R.drawable.painter_camera;
		list.add(tool);
		tool = new PaletteTools();
		tool.description="新增画板";
		tool.isSelected=false;
		tool.selectedDraw = R.drawable.painter_addcanvas_active;
		tool.unSelectedDraw = R.drawable.painter_addcanvas;
		list.add(tool);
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
	 * Only stores the position. Items change their look the next time getView runs, for example
	 * after notifyDataSetChanged.
	 */
	public void setSelection(int position) {
		clickTemp = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取指定位置的view

		viewholder = null;
		// A view is inflated only when none is recycled, and its label is cached in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.palette_tools_grid_item, null);
			viewholder = new ViewHolder();
			viewholder.item = (TextView) convertView
					.findViewById(R.id.palette_dialog_tools_item);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// 动态的设置状态
		if (clickTemp == position) {
			// For setSelection(2), the third tool gets blue text, the selected background and its
			// active icon, which the second argument of setCompoundDrawablesWithIntrinsicBounds
			// places on top.
			viewholder.item.setTextColor(ctx.getResources().getColor(
					R.color.my_color_blue));
			viewholder.item
					.setBackgroundResource(R.drawable.painter_selectedbg);
			viewholder.item.setCompoundDrawablesWithIntrinsicBounds(0, list.get(position).selectedDraw, 0, 0);
		} else {
			// Every style the selected branch sets is reset here, because a recycled view may
			// arrive styled as selected. The transparent color is replaced at once by the border
			// drawable on the next line.
			viewholder.item.setTextColor(ctx.getResources().getColor(
					R.color.my_color_black));// 重置
			viewholder.item.setBackgroundColor(Color.TRANSPARENT);
			viewholder.item.setBackgroundResource(R.drawable.palette_dialog_tools_border);
			viewholder.item.setCompoundDrawablesWithIntrinsicBounds(0, list.get(position).unSelectedDraw, 0, 0);
		}
		viewholder.item.setText((String) list.get(position).description);
		return convertView;
	}

	class ViewHolder {
		TextView item;
	}

}
