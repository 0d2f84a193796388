/*
 * Loads the answer list from the server and hands it to a PlaAdapter bound to the PlaXListView.
 * The view is found in onCreateView and the adapter is built in onActivityCreated. Only after that
 * does getList fire the request, so the success callback finds a ready adapter.
 */
package com.garvoto.spadger.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvoto.plaview.PlaXListView;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.adapter.PlaAdapter;
import com.garvoto.spadger.model.http.AnswerListHttp;
import com.garvoto.spadger.model.http.base.AnswerListBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * 答案列表
 */
public class AnswerListFragment extends Fragment {

    private static final String TAG = "AnswerListFragment";
    private PlaXListView listview;
    private PlaAdapter adapter;
    private List<AnswerListBase> list = new ArrayList<>();
    private Context ctx;
    private AnswerListHttp answerListHttp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_answer_list, container, false);
        listview = (PlaXListView) view.findViewById(R.id.answer_listview);
        ctx = getActivity();
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new PlaAdapter(ctx, listview);
        getList();
    }

    private void getList() {
        // The request object is created once and reused, so later calls only reconnect with the
        // same callback.
        if (answerListHttp == null) {
            answerListHttp = new AnswerListHttp(ctx, new HttpEnd() {
                @Override
                public void doSucess(Message msg) {
                    if (adapter != null) {
                        // Passes the request object itself rather than the local list field.
                        adapter.setArrayList(answerListHttp);
                    }

                }

                @Override
                public void doError(String mErrorMsg) {
                    // Errors are shown as a toast and nothing else changes here.
                    MyLog.show(ctx, mErrorMsg);
                }
            });
        }
        // connectionHttp(true) runs on every call, including the first one right after creation.
        answerListHttp.connectionHttp(true);
    }

}
