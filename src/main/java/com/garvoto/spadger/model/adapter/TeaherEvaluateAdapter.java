/*
 * Loads and shows the evaluations of the one teacher given by uid, owning its own
 * TeacherEvaluatesHttp. The constructor makes this object the XListBlurView's adapter and listener
 * and then calls onRefresh; because no request exists yet, that goes through setArrayList, which
 * creates it. Each success replaces the row list with the request's result list, notifies the view
 * and ends its refresh state, and errors show a toast and end it too. Later refreshes reset the
 * page on the same request, and load-more advances it.
 */
package com.garvoto.spadger.model.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvoto.imageLoader.Inter.AsyncImageLoader;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickbase.System.MyTextUtils;
import com.garvoto.quickbase.System.MyTime;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.quickview.listener.XListViewListener;
import com.garvoto.spadger.R;
import com.garvoto.spadger.baseview.XListBlurView;
import com.garvoto.spadger.dialog.listener.OnDialogListener;
import com.garvoto.spadger.model.http.TeacherEvaluatesHttp;
import com.garvoto.spadger.model.http.base.EvaluatesBase;
import com.garvoto.spadger.model.listener.OnAdapterListener;

import java.util.ArrayList;

public class TeaherEvaluateAdapter extends BaseAdapter implements XListViewListener {
	/**
	 * Empty until the first success; after that it is the request's own result list, with no copy.
	 */
	private ArrayList<EvaluatesBase> list = new ArrayList<EvaluatesBase>();
	private Context mContext;
	private XListBlurView mListView;
	private TeacherEvaluatesHttp mTeacherEvaluatesHttp;
	private AsyncImageLoader asyncImageLoader = null;
	private OnAdapterListener onAdapterListener;

	/**
	 * The teacher id set on the request each time setArrayList runs; fixed for the adapter's
	 * lifetime.
	 */
	private int uid;
	private OnDialogListener dialogListener = new OnDialogListener() {

		@Override
		public void onDialogItemSelectedText(String autokey, String autovalue) {

		}

		@Override
		public void onDialogItemClicked(int i) {
			// Only item 1 acts: it sends the request again through setArrayList.
			switch (i) {
			case 1:
				setArrayList();
				break;
			}
		}
	};

	public TeaherEvaluateAdapter(Context context, XListBlurView listView, int uid) {
		mContext = context;
		mListView = listView;
		this.uid = uid;
		initAdapterListener();
		// Shows the default avatar drawable while a student avatar loads.
		asyncImageLoader = new AsyncImageLoader(mContext, R.drawable.morentouxiang);
		listView.setXListViewListener(this);
		listView.setAdapter(this);
		// Starts the first load; with no request yet, onRefresh falls through to setArrayList.
		onRefresh();

	}

	private void initAdapterListener() {
		if (mContext instanceof OnAdapterListener)
			onAdapterListener = (OnAdapterListener) mContext;
	}

	/**
	 * Creates the request on first use and then reuses it; the uid is set again before each send.
	 */
	public void setArrayList() {
		if (mTeacherEvaluatesHttp == null) {
			mTeacherEvaluatesHttp = new TeacherEvaluatesHttp(mContext, new HttpEnd() {

				@Override
				public void doSucess(Message msg) {
					// onNoData fires on an empty result, yet the empty list is still assigned so
					// old rows clear.
					if (mTeacherEvaluatesHttp.mBase.size() == 0 && onAdapterListener != null) {
						onAdapterListener.onNoData();
					}
					list = mTeacherEvaluatesHttp.mBase;
					notifyDataSetChanged();
					mListView.stop();
				}

				@Override
				public void doError(String mErrorMsg) {
					MyLog.show(mContext, mErrorMsg);
					mListView.stop();
				}
			});
		}
		mTeacherEvaluatesHttp.setUid(uid);
		mTeacherEvaluatesHttp.connectionHttp(true);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
		EvaluatesBase mItemBase = list.get(position);
		asyncImageLoader.load(mItemBase.student.avatar, mHolder.headImg);
		if (MyTextUtils.isEmpty(mItemBase.student.nickname)) {
			mHolder.name.setText("");
		} else {
			mHolder.name.setText(mItemBase.student.nickname);
		}
		mHolder.ratingBar.setRating(mItemBase.evaluate.score);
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
	public void onRefresh() {
		// Once the request exists, refresh resets paging and sends again without calling setUid,
		// relying on the uid already set.
		if (mTeacherEvaluatesHttp != null) {
			mTeacherEvaluatesHttp.initPage();
			mTeacherEvaluatesHttp.connectionHttp(true);
		} else {
			setArrayList();
		}
	}

	@Override
	public void onLoadMore() {
		if (mTeacherEvaluatesHttp != null) {
			// If there is no next page, a message is shown and the load-more state ends; before
			// the first load nothing happens.
			if (mTeacherEvaluatesHttp.moveNextPage()) {
				mTeacherEvaluatesHttp.connectionHttp(true);
			} else {
				MyLog.show(mContext, R.string.xlistview_next_null);
				mListView.stopLoadMore();
			}
		}

	}

	@Override
	public String getRequestName() {
		// Returns "TeaherEvaluateAdapter" for this class.
		return this.getClass().getSimpleName();
	}

}
