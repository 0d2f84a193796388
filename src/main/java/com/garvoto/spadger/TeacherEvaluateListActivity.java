/*
 * Shows the evaluations of one teacher, with four tabs labelled all, good, middle and low.
 * onCreate builds the adapter, starts the request for the teacher_uid extra, then collects the
 * tabs in tag order. Clicking a tab marks only that tab as selected. Results reach the adapter as
 * the request object itself, and an empty result brings in the no-data view.
 */
package com.garvoto.spadger;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.quickview.view.XListView;
import com.garvoto.spadger.control.BaseActivity;
import com.garvoto.spadger.model.adapter.TeaherDetailEvaluateAdapter;
import com.garvoto.spadger.model.http.TeacherEvaluatesHttp;
import com.garvoto.spadger.model.listener.OnAdapterListener;
import com.garvoto.umengupdate.update.Annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class TeacherEvaluateListActivity extends BaseActivity implements
		View.OnClickListener, OnAdapterListener {
	private XListView listView;
	private TextView nodata;
	private TeacherEvaluatesHttp mTeacherEvaluatesHttp;
	private TeaherDetailEvaluateAdapter mAdapter;

	@ViewInject(click = "onClick", id = R.id.teacher_evaluate_all)
	private TextView all;
	@ViewInject(click = "onClick", id = R.id.teacher_evaluate_good)
	private TextView good;
	@ViewInject(click = "onClick", id = R.id.teacher_evaluate_mid)
	private TextView mid;
	@ViewInject(click = "onClick", id = R.id.teacher_evaluate_low)
	private TextView low;

	/**
	 * These values are indexes into viewlist, which initList fills in the same order; changing
	 * either order breaks the mapping from tag to tab.
	 */
	private static final int TAG_ALL = 0;
	private static final int TAG_GOOD = 1;
	private static final int TAG_MID = 2;
	private static final int TAG_LOW = 3;
	private List<TextView> viewlist = new ArrayList<TextView>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_evaluate_list);

		setHeaderColor();
		listView = (XListView) findViewById(R.id.teacher_evaluate_list_listview);
		nodata = (TextView) findViewById(R.id.null_data);
		nodata.setVisibility(View.GONE);
		mAdapter = new TeaherDetailEvaluateAdapter(mContext, listView);
		init();
		initList();
	}

	private void init() {
		if (mTeacherEvaluatesHttp == null) {
			mTeacherEvaluatesHttp = new TeacherEvaluatesHttp(mContext,
					new HttpEnd() {
						@Override
						public void doSucess(Message msg) {
							mAdapter.setArrayList(mTeacherEvaluatesHttp);
						}

						@Override
						public void doError(String mErrorMsg) {
							MyLog.show(mContext, mErrorMsg);
						}
					});
		}
		// The uid is set even when the extra is missing, in which case 0 is sent.
		mTeacherEvaluatesHttp.setUid(getIntent()
				.getIntExtra("teacher_uid", 0));
		mTeacherEvaluatesHttp.connectionHttp(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.teacher_evaluate_all:
			setSelect(TAG_ALL);
			break;
		case R.id.teacher_evaluate_good:
			setSelect(TAG_GOOD);
			break;
		case R.id.teacher_evaluate_mid:
			setSelect(TAG_MID);
			break;
		case R.id.teacher_evaluate_low:
			setSelect(TAG_LOW);
			break;
		}
	}

	private void initList() {
		viewlist.add(all);
		viewlist.add(good);
		viewlist.add(mid);
		viewlist.add(low);
	}

	private void setSelect(int state) {

		// For example, state 2 selects mid and clears all, good and low. setSelect changes only
		// the selection state and issues no new request.
		viewlist.get(state).setSelected(true);
		for (int i = 0; i < viewlist.size(); i++) {
			if (i != state)
				viewlist.get(i).setSelected(false);
			else
				viewlist.get(i).setSelected(true);
		}
	}

	@Override
	public void onNoData() {
		// Registering the hidden no-data text as the empty view lets the list show it when the
		// adapter has no rows.
		listView.setEmptyView(nodata);
	}

}
