/*
 * Supplies subject key/value entries to a grid view. It fetches them itself on construction
 * through SubjectInfoHttp and redraws once the response replaces the list. Each cell shows the
 * entry's key and is drawn selected when that key equals subjectKey. A separate index, set by
 * setSelection, decides which entry getSubjectKey and getSubjectValue return, so the highlight and
 * the reported choice are set independently.
 */
package com.garvoto.spadger.model.adapter.data;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.http.SubjectInfoHttp;
import com.garvoto.spadger.model.http.base.SubjectInfoBase;

import java.util.ArrayList;
import java.util.List;

import org.valratro.baseutil.LogUtil;

public class SubjectAdapter extends BaseAdapter {
	private static final String TAG = "SubjectAdapter";

	private List<SubjectInfoBase> list = new ArrayList<SubjectInfoBase>();
	private SubjectInfoHttp subjectInfoHttp;
	private Context ctx;
	private ViewHolder viewholder;
	/**
	 * -1 means nothing is chosen; the two getters then return null.
	 */
	private int clickTemp = -1;
	private String subjectKey = "";

	class ViewHolder {

		TextView text;

	}

	public SubjectAdapter(Context ctx) {

		this.ctx = ctx;
		// Starts the network load right away; until it succeeds the adapter reports zero items.
		setArrayList();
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

	public void setSelection(int position) {

		clickTemp = position;

	}

	private void setArrayList() {
		// The request object is built once and reused on later calls.
		if (subjectInfoHttp == null) {
			subjectInfoHttp = new SubjectInfoHttp(ctx, new HttpEnd() {

				@Override
				public void doSucess(Message msg) {
					list.clear();
					// Adopts the request's own list by reference rather than copying its items.
					list = subjectInfoHttp.mBase;
					notifyDataSetChanged();
				}

				@Override
				public void doError(String mErrorMsg) {
					LogUtil.d(TAG, "setArrayList:" + mErrorMsg);
					MyLog.show(ctx, mErrorMsg);
				}
			});
		}
		subjectInfoHttp.connectionHttp(true);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewholder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.subject_grid_item, null);
			viewholder = new ViewHolder();
			viewholder.text = (TextView) convertView
					.findViewById(R.id.subject_item_text);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Highlight depends only on subjectKey, not on the index from setSelection.
		if (subjectKey.equals(list.get(position).key)) {
			viewholder.text.setSelected(true);
		} else {
			viewholder.text.setSelected(false);
		}

		viewholder.text.setText(list.get(position).key);

		return convertView;
	}

	public String getSubjectValue() {
		return clickTemp != -1 ? list.get(clickTemp).value : null;
	}

	public String getSubjectKey() {
		return clickTemp != -1 ? list.get(clickTemp).key : null;
	}

	public void setSubjectKey(String subjectKey) {
		this.subjectKey = subjectKey;
	}

}
