/*
 * Lists the teachers the user has saved. FavorTeacherListAdapter gets the list and this activity
 * as its listener, and onNoData makes the hidden empty text the list's empty view. ShareSDK is
 * started in onCreate and stopped in onDestroy, so it covers the screen's whole lifetime.
 */
package com.garvoto.spadger;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvoto.spadger.baseview.XListView;
import com.garvoto.spadger.control.BaseActivity;
import com.garvoto.spadger.model.adapter.FavorTeacherListAdapter;
import com.garvoto.spadger.model.listener.OnAdapterListener;
import com.garvoto.spadger.view.HeaderView;

import cn.sharesdk.framework.ShareSDK;

/**
 * 收藏的老师
 */
public class FavorTeacherActivity extends BaseActivity implements OnAdapterListener {
	private XListView listView;
	private TextView nullData;
	private HeaderView headerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Started before the layout and adapter are set up, so the SDK is already running when
		// they are created.
		ShareSDK.initSDK(this);
		setContentView(R.layout.activity_favor_teacher);
		headerView = (HeaderView) findViewById(R.id.header_view);
		setHeaderShow(headerView, true, R.drawable.common_back_hd, 0, true, R.drawable.logo2x, R.string.favor_teacher_title, false, 0, 0);
		setHeaderColor();
		listView = (XListView) findViewById(R.id.favor_teacher_listview);
		nullData = (TextView) findViewById(R.id.null_data);
		nullData.setVisibility(View.GONE);
		new FavorTeacherListAdapter(listView, this);
	}

	@Override
	public void onNoData() {
		listView.setEmptyView(nullData);
	}

	@Override
	public void onDestroy() {
		// Stopped before super.onDestroy, matching the start in onCreate.
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}
}
