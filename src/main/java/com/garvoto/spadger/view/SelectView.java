/*
 * Shows a clickable text bar that, once a subject list and listener are supplied through
 * setArrayList, opens a popup list of those subjects. Picking one puts its key on the bar, stores
 * its value and reports the value to the listener. The bar's selected state is flipped on click
 * and flipped back when the popup closes, so it is selected only while the popup is open. A new
 * popup and adapter are built on every click, so a list passed later is shown the next time the
 * bar is clicked.
 */
package com.garvoto.spadger.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvoto.quickbase.System.MyLog;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.adapter.SpinnerAdapter;
import com.garvoto.spadger.model.http.base.GradeInfoBase;

import java.util.List;

public class SelectView extends LinearLayout implements View.OnClickListener {

	private TextView bar;
	private List<GradeInfoBase.Subject> list;
	private SelectBarListener listener;
	private Context context;
	/**
	 * Value of the last subject chosen from the popup or set by setDefaultView; it stays null
	 * until one of those runs.
	 */
	private String value;

	public interface SelectBarListener {
		void onSelected(String s);
	}

	public SelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}

	public SelectView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public SelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	/**
	 * Inflates the bar layout with this view as its root, so the bar becomes a child of this
	 * layout; only the text view gets the click listener.
	 */
	private void initView(Context context) {
		LinearLayout bar_box = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.select_view_bar, this);
		bar = (TextView) bar_box.findViewById(R.id.select_bar_text);
		bar.setOnClickListener(this);
	}

	public void setRightDrawable(int id) {
		bar.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
	}

	/**
	 * 初始化默认值
	 * 
	 * @param position
	 */
	public void setDefaultView(int position) {
		// Needs setArrayList to have run first and a position inside the list, otherwise list.get
		// throws; it sets the text and value without calling the listener.
		value = list.get(position).value;
		bar.setText(list.get(position).key);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_bar_text:
			// With no list there is nothing to show, so only a log message appears and the
			// selected state is left unchanged.
			if (list == null) {
				MyLog.show(context, "list为空");
				return;
			} else {
				if (bar.isSelected()) {
					bar.setSelected(false);
				} else {
					bar.setSelected(true);
				}
				showPopwin();
			}
		}
	}

	public void setArrayList(List<GradeInfoBase.Subject> subjects, SelectBarListener listener) {
		this.list = subjects;
		this.listener = listener;
	}

	public void setBackGround(int resid) {
		bar.setBackgroundResource(resid);
	}

	public void setTextColor(int color) {
		bar.setTextColor(color);
	}

	private void showPopwin() {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.pop_grade, null);
		ListView lv = (ListView) contentView.findViewById(R.id.grade_listview);
		SpinnerAdapter ad = new SpinnerAdapter(context, list);
		lv.setAdapter(ad);
		// The last argument makes the popup focusable; together with the background set below,
		// touches outside the popup close it.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The bar only supplies the window; the popup is centred horizontally in that window
		// rather than placed under the bar.
		popupWindow.showAtLocation(bar, Gravity.CENTER_HORIZONTAL, 0, 0);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				bar.setText(list.get(arg2).key);
				value = list.get(arg2).value;
				// The listener given to setArrayList must be non-null by now.
				listener.onSelected(value);
				popupWindow.dismiss();
			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Undoes the flip made in onClick, for example false to true on opening and back
				// to false here, whether the popup closed by a pick or an outside touch.
				if (bar.isSelected()) {
					bar.setSelected(false);
				} else {
					bar.setSelected(true);
				}
			}
		});
	}
}
