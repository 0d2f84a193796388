/*
 * Shows a paged list of answered questions in a PlaXListView and opens the player for a tapped
 * entry. Data arrives through setArrayList, which points the adapter at the AnswerListHttp result
 * list, attaches the adapter on the first delivery and redraws. Pull-to-refresh and load-more
 * callbacks go back to that same AnswerListHttp object to reset or advance the page and request
 * again, so setArrayList must run before either callback fires. getView fills each row with the
 * question image, a teacher and subject title, the rating, the saving state, the avatar, the date
 * and the comment.
 */
package com.garvoto.spadger.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvoto.imageLoader.Inter.AsyncImageLoader;
import com.garvoto.plaview.PlaXListView;
import com.garvoto.plaview.lib.internal.PlaAdapterView;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickview.listener.XListViewListener;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.http.AnswerListHttp;
import com.garvoto.spadger.model.http.base.AnswerListBase;
import com.garvoto.spadger.model.utils.Globals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.valratro.baseutil.LogUtil;
import org.valratro.palette.palette.PlayActivity;

public class PlaAdapter extends BaseAdapter implements XListViewListener,
		PlaAdapterView.OnItemClickListener {

	private Context mContext;
	private List<AnswerListBase> list = new ArrayList<AnswerListBase>();
	private AnswerListHttp answerListHttp;
	private SimpleDateFormat sf = null;
	private PlaXListView listview;

	/**
	 * This stays true until the first setArrayList call, so setAdapter runs only once and later
	 * deliveries only refresh the attached adapter.
	 */
	private boolean setadapter = true;

	private AsyncImageLoader asyncImageLoader;

	private final static String TAG = "PlaAdapter";

	public void setArrayList(AnswerListHttp answerListHttp) {
		this.answerListHttp = answerListHttp;
		// list becomes a reference to mBase itself, not a copy, so getCount and getView read
		// whatever mBase holds at the time.
		list = answerListHttp.mBase;
		if (setadapter) {
			listview.setAdapter(this);
			setadapter = false;
		}
		listview.stop();
		notifyDataSetChanged();
	}

	public PlaAdapter(Context context, PlaXListView listview) {
		mContext = context;
		this.listview = listview;
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(this);
		asyncImageLoader = new AsyncImageLoader(mContext,
				R.drawable.morentouxiang);
	}

	class ViewHolder {
		ImageView question;
		TextView title;
		RatingBar ratingBar;
		TextView state;// 保存中或者成功就调用播放
		ImageView headImg;
		TextView date;
		TextView comment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.answer_pla_item, null);
			viewHolder = new ViewHolder();
			viewHolder.question = (ImageView) convertView
					.findViewById(R.id.answer_pal_item_question);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.answer_pal_item_title);
			viewHolder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.answer_pal_item_ratingbar);
			viewHolder.state = (TextView) convertView
					.findViewById(R.id.answer_pal_item_state);
			viewHolder.headImg = (ImageView) convertView
					.findViewById(R.id.answer_pal_item_head);
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.answer_pal_item_date);
			viewHolder.comment = (TextView) convertView
					.findViewById(R.id.answer_pal_item_comment);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AnswerListBase mAnswerListBase = list.get(position);
		LogUtil.d(TAG, "=================>>>>img+"
				+ mAnswerListBase.question.imgUrl);
		asyncImageLoader.load(mAnswerListBase.question.imgUrl,
				viewHolder.question);
		// A key missing from Globals.submap comes out as the text "null" through string
		// concatenation, giving the teacher nickname followed by 的null课.
		viewHolder.title.setText(""
				+ mAnswerListBase.teacher.nickname
				+ "的"
				+ Globals.submap
						.get(mAnswerListBase.question.subject) + "课");// 老师 科目
		viewHolder.ratingBar.setRating(mAnswerListBase.evaluate.score);
		// Each status check tests for null before equals to avoid a NullPointerException. "saving"
		// marks the view selected with 保存中, while "success", null or any other value shows 播放
		// unselected.
		if (mAnswerListBase.savingStatus != null&&mAnswerListBase.savingStatus.equals("saving")) {
			viewHolder.state.setSelected(true);
			viewHolder.state.setText("保存中");
		} else if (mAnswerListBase.savingStatus != null&&mAnswerListBase.savingStatus.equals("success")) {
			viewHolder.state.setSelected(false);
			viewHolder.state.setText("播放");
		} else {
			// 未知错误 当成播放直接播放
			viewHolder.state.setSelected(false);
			viewHolder.state.setText("播放");
		}
		asyncImageLoader
				.load(mAnswerListBase.teacher.avatar, viewHolder.headImg);
		// created must hold decimal epoch milliseconds; a non-numeric value makes Long.parseLong
		// throw NumberFormatException while the row is drawn.
		viewHolder.date.setText(getDateToString(Long
				.parseLong(mAnswerListBase.created)));
		if (mAnswerListBase.evaluate.comment != null) {
			viewHolder.comment.setText(mAnswerListBase.evaluate.comment);// 评论
		} else {
			viewHolder.comment.setText("暂无评论");
		}

		return convertView;
	}

	/**
	 * Formats epoch milliseconds in the device's default time zone, so 0 becomes 1970-01-01
	 * 00:00:00 when that zone is UTC.
	 */
	private String getDateToString(long time) {
		Date d = new Date(time);
		sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sf.format(d);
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

	/**
	 * XListViewListener
	 **/
	@Override
	public void onRefresh() {
		// initPage runs before connectionHttp so that the request is made with the page state it
		// sets.
		answerListHttp.initPage();
		answerListHttp.connectionHttp(false);
	}

	@Override
	public void onLoadMore() {
		// moveNextPage decides whether another page exists. When it returns false no request is
		// sent, so the load-more state is stopped here and the xlistview_next_null message is
		// shown instead.
		if (answerListHttp.moveNextPage()) {
			answerListHttp.connectionHttp(false);
		} else {
			MyLog.show(mContext, R.string.xlistview_next_null);
			listview.stopLoadMore();
		}
	}

	@Override
	public String getRequestName() {
		return getClass().getSimpleName();
	}

	@Override
	public void onItemClick(PlaAdapterView<?> parent, View view, int position,
			long id) {
		LogUtil.d(TAG, "==================>>>position:" + position);
		AnswerListBase answer = list.get(position);
		Intent in = new Intent(mContext, PlayActivity.class);
		// The answer id, the audio value and the question image URL are passed as extras under
		// these three keys.
		in.putExtra("answerID", answer.answerID);
		in.putExtra("audioID", answer.audio);
		in.putExtra("imgUrl", answer.question.imgUrl);
		mContext.startActivity(in);
	}

}
