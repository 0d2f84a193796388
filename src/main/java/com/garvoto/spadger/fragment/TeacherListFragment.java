/*
 * Shows the teacher list layout and adds an empty spacer header to its XListView; no adapter or
 * data is attached here.
 */
package com.garvoto.spadger.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.garvoto.spadger.R;
import com.garvoto.spadger.baseview.XListView;
import com.garvoto.spadger.model.adapter.TeacherListAdapter;

/**
 * 老师列表Fragment
 */
public class TeacherListFragment extends Fragment{
    private XListView listview;
    public TeacherListAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_teacher_list, container, false);
        listview = (XListView) view.findViewById(R.id.teacher_listview);
        // The spacer is a plain View given AbsListView params 200 pixels tall, which pushes the
        // first row down. Header dividers are turned off so no line is drawn under it.
        View headerView=new View(getActivity());
        headerView.setLayoutParams(new AbsListView.LayoutParams(12,200));
        listview.addHeaderView(headerView);
        listview.setHeaderDividersEnabled(false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
