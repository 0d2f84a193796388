/*
 * Shows the user's card list. Once the activity is created, a CardListAdapter is bound to the
 * XListView and the first page is requested through GetCardListHttp. The request object is created
 * once and kept across view recreations. Each successful response hands the request object itself
 * to the current adapter.
 */
package com.garvoto.spadger.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;
import com.garvoto.spadger.baseview.XListView;
import com.garvoto.spadger.model.adapter.CardListAdapter;
import com.garvoto.spadger.model.http.GetCardListHttp;
import com.garvoto.spadger.model.http.base.CardlistBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的卡包Fragment
 */
public class VipCenterPackageFragment extends Fragment{

    private XListView listView;

    private CardListAdapter adapter;

    private List<CardlistBase> cardlist = new ArrayList<>();

    private GetCardListHttp  cardListHttp;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.vip_center_package, container, false);

        listView = (XListView) view.findViewById(R.id.vip_center_package_listview);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each new view gets its own adapter, which binds the list's pull listener, and the first
        // page is fetched again.
        adapter = new CardListAdapter(getActivity(),listView);
        // On a later onActivityCreated, the kept request resets its paging before the new fetch.
        if(cardListHttp != null){
            cardListHttp.initPage();
        }
        getCardList();
    }

    /**
     * Builds the request only the first time. Its callback reads the adapter field when the
     * response arrives, so it updates the adapter created most recently.
     */
    private void getCardList(){
        if(cardListHttp == null)
            cardListHttp = new GetCardListHttp(getActivity(), new HttpEnd() {
                @Override
                public void doSucess(Message msg) {
                    adapter.setArrayList(cardListHttp);
                }

                @Override
                public void doError(String mErrorMsg) {
                    MyLog.show(getActivity(),mErrorMsg);
                }
            });
        cardListHttp.connectionHttp(true);
    }
}
