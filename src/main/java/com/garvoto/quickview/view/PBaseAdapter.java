/*
 * Groups a list of strings into sections by first character, for a list with pinned headers and a
 * side index. The constructor runs init once. init puts each entry under its first character, or
 * under "#" when that character does not match FORMAT, then sorts the keys and records where each
 * section starts. The position-to-section lookups use those starts, and so do the header methods.
 * Subclasses supply getItem and getView, and call initHeaderView and then drawHeaderView for each
 * row.
 */
package com.garvoto.quickview.view;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garvoto.quickview.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract  class PBaseAdapter extends BaseAdapter implements SectionIndexer, PListView.PinnedHeaderAdapter {
 
	// 用户设置的列表数据
	private List<String> mDatas = new ArrayList<String>();
	// 用户设置头显示的数据
	private List<String> mValues = new ArrayList<String>();
	// 存放所有读到的符合条件的头数据
	private Map<String, List<String>> mMap = new HashMap<String, List<String>>();
	// 存放所有独立的头数据
	private List<String> mSections = new ArrayList<String>();
	// 存放每个头对应的位置
	private List<Integer> mPositions = new ArrayList<Integer>();
	// 存放每个头对应第一次出现的位置
	private Map<String, Integer> mIndexer = new HashMap<String, Integer>();
	// 匹配头的正则表达式
	private final static String FORMAT = "^[a-z,A-Z].*$";
	
	/**
	 * 记录的位置，-1 表示没有记录
	 */
	private int mLocationPosition = -1;

	public PBaseAdapter(Context context, List<String> datas,
			List<String> values) {
		// The caller's list is kept by reference, so getCount follows later changes to it while
		// sections and starts stay as init computed them.
		this.mDatas = datas;
		// May be null; when an entry exists at a row's position, it replaces the section key as
		// that row's header text.
		this.mValues = values;
		init();
	}

	public PBaseAdapter(Context context, List<String> datas) {
		this(context, datas, null);
	}
 
	
	public Map<String, Integer> getIndexer(){
		return mIndexer;
	}
	
	/**
	 * Each entry must be non-empty, since substring(0, 1) throws on an empty string; keys are
	 * case-sensitive, so "a" and "A" are separate sections. Starts come from group sizes, so they
	 * match rows only when mDatas is already ordered by the sorted sections.
	 */
	private void init() {
		String firstName = "";
		// 读取列表中符合要求的字符
		for (int i = 0; i < mDatas.size(); i++) {
			// 读取头字母
			firstName = mDatas.get(i).substring(0, 1);
			// 判断头字母是否符合要求
			if (firstName.matches(FORMAT)) {
				if (mSections.contains(firstName)) {
					mMap.get(firstName).add(mDatas.get(i));
				} else {
					mSections.add(firstName);
					List<String> list = new ArrayList<String>();
					list.add(mDatas.get(i));
					mMap.put(firstName, list);
				}
			} else {
				if (mSections.contains("#")) {
					mMap.get("#").add(mDatas.get(i));
				} else {
					mSections.add("#");
					List<String> list = new ArrayList<String>();
					list.add(mDatas.get(i));
					mMap.put("#", list);
				}
			}
		}
		// 排序
		Collections.sort(mSections);
		// 索引条以 "#" 结尾时，把 "#" 移到最后
		if (mSections.size() > 0 && PBladeView.isEndOf()
				&& !mSections.get(mSections.size() - 1).equals("#")
				&& mSections.contains("#")) {
			// Example: ["Anna", "Bob", "Ben", "1x"] sorts to ["#", "A", "B"] because "#" orders
			// before letters; this loop and the add below give ["A", "B", "#"].
			for (int i = 0; i < mSections.size(); i++) {
				if (mSections.get(i).equals("#")) {
					mSections.remove(i);
					break;
				}
			}
			mSections.add("#");
		}


		// Running offsets: with sizes 1, 2 and 1, mPositions becomes [0, 1, 3] and mIndexer maps A
		// to 0, B to 1 and # to 3.
		int position = 0;
		for (int i = 0; i < mSections.size(); i++) {
			// 获得第一次出现的位置
			mIndexer.put(mSections.get(i), position);
			// 存放每个section的position
			mPositions.add(position);
			// 计算position
			position += mMap.get(mSections.get(i)).size();
		}
	}
 
	 
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 初始化ViewHolder
	 * @param convertView
	 * @param mViewHodler
	 * 在你的getViewHolder方法中快速调用
	 */
	public void initHeaderView(View convertView, PViewHolder mViewHodler ){
		if(convertView==null||mViewHodler==null)return;
		mViewHodler.mHeaderParent=(LinearLayout) convertView.findViewById(R.id.plistview_header_ll);
		mViewHodler.mHeaderText=(TextView) convertView.findViewById(R.id.plistview_header_text);
	}
	
	/**
	 * <b>绘制Header的方法</b>
	 * 
	 * @param position
	 * @param mViewHodler
	 */
	public void drawHeaderView(int position ,PViewHolder mViewHodler) {
		if(mViewHodler==null||mViewHodler.mHeaderParent==null||mViewHodler.mHeaderText==null)return;
		int section = getSectionForPosition(position);
		// The header shows only on the first row of a section; other rows use GONE so the header
		// takes no space.
		if (getPositionForSection(section) == position) {
			mViewHodler.mHeaderParent.setVisibility(View.VISIBLE);
			if (mValues != null && mValues.size() > position) {
				mViewHodler.mHeaderText.setText(mValues.get(position));
			} else {
				mViewHodler.mHeaderText.setText(mSections.get(section));
			}
		} else {
			mViewHodler.mHeaderParent.setVisibility(View.GONE);
		}

	}
 

	@Override
	public int getPinnedHeaderState(int position) {
		// 0: 不显示, 1: 显示, 2: 被下一个头推上去
		if ((position >= 0)
				&& (mLocationPosition == -1 || mLocationPosition != position)) {
			mLocationPosition = -1;
			// 通过当前的position获取section的position
			int section = getSectionForPosition(position);
			// 通过当前section获取后一个section的position
			int nextSectionPosition = getPositionForSection(section + 1);
			// 如果 当前position 加一等于 后一个section的position
			if (nextSectionPosition != -1
					&& position == nextSectionPosition - 1) {
				// Here the row is the last of its section, e.g. position 2 when the next section
				// starts at 3, so the pinned header is pushed up; the last section gets -1 for the
				// next start and stays at 1.
				return 2;
			}
			return 1;
		}
		return 0;
	}

	@Override
	public void configurePinnedHeader(TextView header, int position, int alpha) {
		if (header == null || position < 0)
			return;

		// 通过当前 的position获取当前的section的position
		int section = getSectionForPosition(position);
		// 获取当前section
		String title = (String) getSections()[section];
		if (mValues != null && mValues.size() > position) {
			title = mValues.get(position);
		}
		if (title != null) {
			header.setVisibility(View.VISIBLE);
			// 设置当前section
			header.setText(title);
		}
	}
 
	@Override
	public Object[] getSections() {
		return mSections.toArray();
	}

	// 获得本组Position
	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= mSections.size()) {
			return -1;
		}
		return mPositions.get(section);
	}

	// 获得position所在的组
	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= getCount()) {
			return -1;
		}
		// On a miss, binarySearch returns -(insertion point) - 1, so -index - 2 is the last start
		// below position: with starts [0, 1, 3], position 2 gives -3, which maps to section 1.
		int index = Arrays.binarySearch(mPositions.toArray(), position);
		return index >= 0 ? index : -index - 2;
	}

	
	 /**
     * 在Adapter中定义一个ViewHolder类 用来保存Header的View
     * 
     */
	public class PViewHolder {
		public LinearLayout mHeaderParent;
		public TextView  mHeaderText;
	}
}
