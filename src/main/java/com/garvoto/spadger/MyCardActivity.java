/*
 * Lists the user's coupons. onCreate sets up the header and list, then fetches the cards with
 * GetCardListHttp. The request object itself is handed to CardListAdapter as its data source.
 */
package com.garvoto.spadger;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.baseview.XListView;
import com.garvoto.spadger.control.BaseActivity;
import com.garvoto.spadger.model.adapter.CardListAdapter;
import com.garvoto.spadger.model.http.GetCardListHttp;
import com.garvoto.spadger.model.listener.OnAdapterListener;
import com.garvoto.spadger.view.HeaderView;

/**
 * 我的优惠劵
 */
public class MyCardActivity extends BaseActivity implements OnAdapterListener {
	private XListView listView;
	private TextView nullData;
	private CardListAdapter adapter;
	
	private GetCardListHttp cardListHttp;
	private HeaderView headerView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_card);
		headerView = (HeaderView) findViewById(R.id.header_view);
		setHeaderShow(headerView, true, R.drawable.common_back_hd, 0, true, R.drawable.logo2x, R.string.my_card_title, false, 0, 0);
		setHeaderColor();
		listView = (XListView) findViewById(R.id.my_card_listview);
		nullData = (TextView) findViewById(R.id.null_data);
		nullData.setVisibility(View.GONE);
		adapter = new CardListAdapter(this, listView);
		
		// Fetches as soon as the screen is built.
		getCardList();
	}
	
	@Override
	public void onHeaderLeftClicked() {
		finish();
	}
	
	private void getCardList() {
		// The request and its callback are created once and reused on any later call.
		if (cardListHttp == null) {
			cardListHttp = new GetCardListHttp(this, new HttpEnd() {
				
				@Override
				public void doSucess(Message msg) {
					// An empty result shows the no-data text, and the adapter is still given the
					// empty request so the list is cleared.
					if (cardListHttp.mBase.size() < 1) {
						nullData.setVisibility(View.VISIBLE);
					}
					adapter.setArrayList(cardListHttp);
				}
				
				@Override
				public void doError(String mErrorMsg) {
					// On error only a message is shown; the list keeps whatever it had before.
					MyLog.show(MyCardActivity.this, mErrorMsg);
				}
			});
		}
		cardListHttp.connectionHttp(true);
	}
	

	@Override
	public void onNoData() {
		// Called back by the adapter, which was given this activity as its listener.
		listView.setEmptyView(nullData);
	}


}
