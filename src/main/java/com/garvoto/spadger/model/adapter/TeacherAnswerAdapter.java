/*
 * Lists a teacher's answers in an XListView and opens the player for a tapped row. Every count,
 * item and row is read directly from the TeacherAnswersHttp result list mBase. The adapter is
 * attached to the list only on the first setArrayList call, so the list never queries it before
 * mTeacherAnswersHttp is set. Refresh and load-more callbacks ask that same object to reset or
 * advance its page and request again. An empty delivery is reported to the hosting Context when it
 * implements OnAdapterListener.
 */
package com.garvoto.spadger.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvoto.imageLoader.Inter.AsyncImageLoader;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickview.listener.XListViewListener;
import com.garvoto.quickview.view.XListView;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.http.TeacherAnswersHttp;
import com.garvoto.spadger.model.http.base.TeaherAnswersBase;
import com.garvoto.spadger.model.listener.OnAdapterListener;
import com.garvoto.spadger.model.utils.Globals;

import org.valratro.baseutil.UtilTools;
import org.valratro.palette.palette.PlayActivity;

public class TeacherAnswerAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
		 XListViewListener {
	private Context mContext;
	private AsyncImageLoader asyncImageLoader = null;
	private TeacherAnswersHttp mTeacherAnswersHttp;
	private boolean setAdapter = true;
	private XListView mXListView;

	private OnAdapterListener onAdapterListener;

	public TeacherAnswerAdapter(Context context, XListView listView) {
		this.mContext = context;
		asyncImageLoader = new AsyncImageLoader(context, R.drawable.view_no_photo);
		this.mXListView = listView;
		mXListView.setOnItemClickListener(this);
		initAdapterListener();
		mXListView.setXListViewListener(this);
	}

	/**
	 * If the Context does not implement OnAdapterListener, onAdapterListener stays null and empty
	 * results are not reported.
	 */
	private void initAdapterListener() {
		if (mContext instanceof OnAdapterListener) {
			onAdapterListener = (OnAdapterListener) mContext;
		}
	}

	public void setArrayList(TeacherAnswersHttp mTeacherAnswersHttp) {
		this.mTeacherAnswersHttp = mTeacherAnswersHttp;
		// This is checked on every delivery, so an empty refresh result also triggers onNoData.
		if (mTeacherAnswersHttp.mBase.size() == 0 && onAdapterListener != null) {
			onAdapterListener.onNoData();
		}
		// The first call attaches the adapter, while later calls call stop() on the list instead;
		// every call then redraws through notifyDataSetChanged.
		if (setAdapter) {
			setAdapter = false;
			mXListView.setAdapter(this);
		}else {
			mXListView.stop();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mTeacherAnswersHttp.mBase.size();
	}

	@Override
	public Object getItem(int position) {
		return mTeacherAnswersHttp.mBase.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.teacher_answer_list_item, null);

			viewHolder.question = (ImageView) convertView.findViewById(R.id.teacher_answer_list_item_question);
			viewHolder.grade = (TextView) convertView.findViewById(R.id.teacher_answer_list_item_grade);
			viewHolder.subject = (TextView) convertView.findViewById(R.id.teacher_answer_list_item_subject);
			viewHolder.date = (TextView) convertView.findViewById(R.id.teacher_answer_list_item_date);
			viewHolder.time = (TextView) convertView.findViewById(R.id.teacher_answer_list_item_time);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		asyncImageLoader.load(mTeacherAnswersHttp.mBase.get(position).question.imgUrl, viewHolder.question);
		// grade is an int; Globals.grademap is keyed by its text.
		viewHolder.grade.setText(Globals.grademap.get(String.valueOf(mTeacherAnswersHttp.mBase.get(position).question.grade)));
		// A subject missing from Globals.submap shows as the text null, since concatenation turns
		// a null value into that string.
		viewHolder.subject.setText(""+Globals.submap.get(mTeacherAnswersHttp.mBase.get(position).question.subject));
		// created is formatted with the pattern yyyy-MM-dd, which carries no time of day.
		viewHolder.date.setText(UtilTools.getDateToString(mTeacherAnswersHttp.mBase.get(position).created, "yyyy-MM-dd"));
		return convertView;
	}

	class ViewHolder {
		ImageView question;
		TextView grade;
		TextView subject;
		TextView date;
		TextView time;
	}

	@Override
	public void onRefresh() {
		mTeacherAnswersHttp.initPage();
		mTeacherAnswersHttp.connectionHttp(false);
	}

	@Override
	public void onLoadMore() {
		// When moveNextPage returns false no request is sent, so the load-more state is stopped
		// here and the xlistview_next_null message is shown.
		if (mTeacherAnswersHttp.moveNextPage()) {
			mTeacherAnswersHttp.connectionHttp(false);
		} else {
			MyLog.show(mContext, R.string.xlistview_next_null);
			mXListView.stopLoadMore();
		}
	}

	@Override
	public String getRequestName() {
		// This uses the class literal, so a subclass would still report TeacherAnswerAdapter.
		return TeacherAnswerAdapter.class.getSimpleName();
	}

	/**
	 * With one header row, a click at position 3 reads mBase index 2 and sends that answer's
	 * extras to PlayActivity.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position counts the XListView's header row, which is taken off to index mBase.
		TeaherAnswersBase answer = mTeacherAnswersHttp.mBase.get(position - mXListView.getHeaderViewsCount());
		Intent in = new Intent(mContext, PlayActivity.class);
		in.putExtra("answerID", answer.answerID);//答案id
		in.putExtra("audioID", answer.audio);//音频地址
		in.putExtra("imgUrl", answer.question.imgUrl); //题目图片
		mContext.startActivity(in);
	}

}
