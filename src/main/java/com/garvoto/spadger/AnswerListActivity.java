/*
 * Lists the user's answer records. AnswerListAdapter is created with this activity and the list,
 * and this activity serves as its OnAnswerAdapterListener. When onNoData is called, it sets the
 * empty-data text as the list's empty view.
 */
package com.garvoto.spadger;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvoto.spadger.baseview.XListView;
import com.garvoto.spadger.control.BaseActivity;
import com.garvoto.spadger.model.adapter.AnswerListAdapter;
import com.garvoto.spadger.model.listener.OnAnswerAdapterListener;
import com.garvoto.spadger.view.HeaderView;

/**
 * 我的答疑记录
 */
public class AnswerListActivity extends BaseActivity implements OnAnswerAdapterListener {
	private XListView listView;
	private TextView nullData;
	private HeaderView headerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_list);
		headerView = (HeaderView) findViewById(R.id.header_view);
		setHeaderShow(headerView, true, R.drawable.common_back_hd, 0, true, R.drawable.logo2x, R.string.text_answer_list, false, 0, 0);
		setHeaderColor();
		listView = (XListView) findViewById(R.id.answer_list_listview);
		nullData = (TextView) findViewById(R.id.null_data);
		// The text is hidden at first. Once onNoData makes it the empty view, the ListView
		// controls its visibility from the adapter's contents.
		nullData.setVisibility(View.GONE);
		// The adapter object is not stored here; only the list and the listener argument tie it to
		// this screen.
		new AnswerListAdapter(this, listView);
	}

	@Override
	public void onNoData() {
		listView.setEmptyView(nullData);
	}
}
