/*
 * Binds evaluations held by a TeacherEvaluatesHttp that the caller supplies into rows of a plain
 * XListView; the rows read the request's mBase list directly, with no copy. The caller passes the
 * request through setArrayList, which attaches this adapter the first time and on later calls ends
 * the view's refresh or load-more state, then notifies. Refresh and load-more reuse the same
 * request, resetting or advancing its page, and have no response callback of their own.
 */
package com.garvoto.spadger.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvoto.imageLoader.Inter.AsyncImageLoader;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickbase.System.MyTextUtils;
import com.garvoto.quickbase.System.MyTime;
import com.garvoto.quickview.listener.XListViewListener;
import com.garvoto.quickview.view.XListView;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.http.TeacherEvaluatesHttp;
import com.garvoto.spadger.model.http.base.EvaluatesBase;
import com.garvoto.spadger.model.listener.OnAdapterListener;

public class TeaherDetailEvaluateAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, XListViewListener {
	private Context mContext;
	private XListView mXListView;
	private TeacherEvaluatesHttp mTeacherEvaluatesHttp;
	private AsyncImageLoader asyncImageLoader = null;
	private OnAdapterListener onAdapterListener;
	/**
	 * True until the first setArrayList call, so the adapter is attached to the view exactly once.
	 */
	private boolean setAdapter = true;

	/**
	 * The adapter is not attached here; getCount reads mTeacherEvaluatesHttp, so it is attached
	 * only once setArrayList has supplied that object.
	 */
	public TeaherDetailEvaluateAdapter(Context mContext, XListView mXListView) {
		this.mContext = mContext;
		asyncImageLoader = new AsyncImageLoader(mContext, R.drawable.view_no_photo);
		this.mXListView = mXListView;
		this.mXListView.setOnItemClickListener(this);
		initAdapterListener();
		mXListView.setXListViewListener(this);

	}

	private void initAdapterListener() {
		if (mContext instanceof OnAdapterListener)
			onAdapterListener = (OnAdapterListener) mContext;
	}

	public void setArrayList(TeacherEvaluatesHttp mTeacherEvaluatesHttp) {
		this.mTeacherEvaluatesHttp = mTeacherEvaluatesHttp;
		if (setAdapter) {
			setAdapter = false;
			mXListView.setAdapter(this);
		} else {
			mXListView.stop();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Counts the request's live result list, so the count changes whenever that list does.
		return mTeacherEvaluatesHttp.mBase.size();
	}

	@Override
	public Object getItem(int position) {
		return mTeacherEvaluatesHttp.mBase.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.teacher_evaluate_item, null);
			mHolder.headImg = (ImageView) convertView.findViewById(R.id.evaluate_head_img);
			mHolder.name = (TextView) convertView.findViewById(R.id.evaluate_name);
			mHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.evaluate_ratingbar);
			mHolder.comment = (TextView) convertView.findViewById(R.id.evaluate_comment);
			mHolder.date = (TextView) convertView.findViewById(R.id.evaluate_date);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		EvaluatesBase mItemBase = mTeacherEvaluatesHttp.mBase.get(position);
		// The avatar is loaded whether or not it is empty.
		asyncImageLoader.load(mItemBase.student.avatar, mHolder.headImg);
		// An empty nickname is set to "" so a recycled row doesn't keep the previous student's
		// name.
		if (MyTextUtils.isEmpty(mItemBase.student.nickname)) {
			mHolder.name.setText("");
		} else {
			mHolder.name.setText(mItemBase.student.nickname);
		}
		mHolder.ratingBar.setRating(mItemBase.evaluate.score);
		// An empty comment shows fixed placeholder text.
		if (MyTextUtils.isEmpty(mItemBase.evaluate.comment)) {
			mHolder.comment.setText("暂无评论");
		} else {
			mHolder.comment.setText(mItemBase.evaluate.comment);
		}
		mHolder.date.setText(MyTime.formatFullTime(mItemBase.created));
		return convertView;
	}

	class ViewHolder {
		private ImageView headImg;
		private TextView name;
		private RatingBar ratingBar;
		private TextView comment;
		private TextView date;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onRefresh() {
		// This depends on setArrayList having supplied the request; the refresh state is ended
		// only by a later setArrayList call.
		mTeacherEvaluatesHttp.initPage();
		mTeacherEvaluatesHttp.connectionHttp(false);
	}

	@Override
	public void onLoadMore() {
		// When there is no next page, a message is shown and the load-more state ends at once.
		if (mTeacherEvaluatesHttp.moveNextPage()) {
			mTeacherEvaluatesHttp.connectionHttp(false);
		} else {
			MyLog.show(mContext, R.string.xlistview_next_null);
			mXListView.stopLoadMore();
		}

	}

	@Override
	public String getRequestName() {
		return TeaherDetailEvaluateAdapter.class.getSimpleName();
	}

}
