/*
 * Lists a teacher's answers. onCreate wires the list and its adapter, and init fetches the answers
 * and hands the finished request object to the adapter. The no-data text starts hidden and becomes
 * the list's empty view only when the adapter reports no data.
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
import com.garvoto.spadger.model.adapter.TeacherAnswerAdapter;
import com.garvoto.spadger.model.http.TeacherAnswersHttp;
import com.garvoto.spadger.model.listener.OnAdapterListener;

public class TeacherAnswerListActivity extends BaseActivity implements
		OnAdapterListener {
	private XListView listview;
	private TextView nodata;
	private TeacherAnswersHttp mTeacherAnswersHttp;
	private TeacherAnswerAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_answer_list);
		setHeaderColor();
		listview = (XListView) findViewById(R.id.teacher_answer_list_listview);
		nodata = (TextView) findViewById(R.id.null_data);
		nodata.setVisibility(View.GONE);
		mAdapter = new TeacherAnswerAdapter(mContext, listview);

		init();
	}

	public void init() {
		if (mTeacherAnswersHttp == null) {
			mTeacherAnswersHttp = new TeacherAnswersHttp(mContext,
					new HttpEnd() {

						@Override
						public void doSucess(Message msg) {
							mAdapter.setArrayList(mTeacherAnswersHttp);
						}

						@Override
						public void doError(String mErrorMsg) {
							MyLog.show(mContext, mErrorMsg);
						}
					});
		}
		// A missing or zero teacher_uid leaves the request's uid untouched, so the request goes
		// out with whatever uid it already holds.
		if (getIntent().getIntExtra("teacher_uid", 0) != 0)
			mTeacherAnswersHttp.setUid(getIntent().getIntExtra("teacher_uid",
					0));

		mTeacherAnswersHttp.connectionHttp(true);
	}

	@Override
	public void onNoData() {
		listview.setEmptyView(nodata);
	}
}
