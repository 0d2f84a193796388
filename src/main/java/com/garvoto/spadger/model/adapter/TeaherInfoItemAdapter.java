/*
 * Binds a list of teacher answer records to rows of teacher_answer_list_item, each showing the
 * question image, the grade label and the creation date. getView inflates a row only when no
 * recycled view is offered, caches its child views in a ViewHolder stored as the view's tag, and
 * on reuse only rebinds data. The question image goes through an AsyncImageLoader that the
 * constructor builds with a placeholder drawable.
 */
package com.garvoto.spadger.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvoto.imageLoader.Inter.AsyncImageLoader;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.http.base.TeaherAnswersBase;
import com.garvoto.spadger.model.utils.Globals;

import java.util.ArrayList;

import org.valratro.baseutil.UtilTools;

/**
 * 老师回复信息展示Adapter
 */
public class TeaherInfoItemAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	public ArrayList<TeaherAnswersBase> mBase = new ArrayList<TeaherAnswersBase>();
	private AsyncImageLoader asyncImageLoader = null;
	/** View 的Width*/
	private int mWidth = 0;
	/** View 的Height */
	private int mHeight = 0;

	/**
	 * The given list is kept by reference, so changes the caller makes to it appear after
	 * notifyDataSetChanged; getCount and getView index into it directly.
	 */
	public TeaherInfoItemAdapter(Context context, ArrayList<TeaherAnswersBase> base) {
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mBase = base;
		asyncImageLoader = new AsyncImageLoader(context,R.drawable.view_no_photo);
	}
	/**
	 * 设置图片的宽度
	 * @param width
	 */
	public void setWidth(int width){
		this.mWidth = width;
		// Height is width scaled by 1.89 in integer math, which truncates: a width of 100 gives
		// 189, and a width of 50 gives 9450 / 100 = 94.
		this.mHeight = this.mWidth * 189 /100;
	}

	@Override
	public int getCount() {

		return mBase.size();
	}

	@Override
	public Object getItem(int position) {

		return mBase.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.teacher_answer_list_item, null);
			viewHolder.question = (ImageView) convertView
					.findViewById(R.id.teacher_answer_list_item_question);
			viewHolder.grade = (TextView) convertView
					.findViewById(R.id.teacher_answer_list_item_grade);
			viewHolder.subject = (TextView) convertView
					.findViewById(R.id.teacher_answer_list_item_subject);
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.teacher_answer_list_item_date);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.teacher_answer_list_item_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		asyncImageLoader.load(mBase.get(position).question.imgUrl,viewHolder.question);
		// The grade is concatenated into a String to serve as the grademap key; a grade missing
		// from the map yields null, which setText shows as blank.
		viewHolder.grade.setText(Globals.grademap.get((mBase.get(position).question.grade)+""));
		viewHolder.date.setText(UtilTools.getDateToString(mBase.get(position).created, "yyyy-MM-dd"));
		return convertView;
	}
	
	public class ViewHolder {
		ImageView question;
		TextView grade;
		TextView subject;
		TextView date;
		TextView time;
	}

}
