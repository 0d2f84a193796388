/*
 * Builds a fixed seven-row profile list from a UserInfoMy object and renders each row with a
 * title, a value, an optional remote image, a spacer and a divider. The list starts empty, so
 * nothing shows until initInfo runs; initInfo replaces the rows but does not call
 * notifyDataSetChanged itself. getView reuses row views through a ViewHolder tag and loads images
 * with an AsyncImageLoader that falls back to a default drawable.
 */
package com.garvoto.spadger.model.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvoto.imageLoader.Inter.AsyncImageLoader;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.adapter.data.UserInfoItem;
import com.garvoto.spadger.model.adapter.data.UserInfoMy;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的信息展示
 *
 */
public class UserInfoAdapter extends BaseAdapter {
	private Activity ctx;
	private List<UserInfoItem> list = new ArrayList<UserInfoItem>();
	private ViewHolder viewHolder;
	private AsyncImageLoader mAsyncImageLoader;
	
	public UserInfoAdapter(Activity ctx) {
		this.ctx = ctx;
		mAsyncImageLoader = new AsyncImageLoader(ctx, R.drawable.morentouxiang);
	}
	
	/**
	 * Clearing first lets the method be called again with fresh user data without rows piling up;
	 * the order of the adds below is the display order.
	 */
	public void initInfo(UserInfoMy user) {
		if(list.size() > 0) {
			list.clear();
		}
		UserInfoItem userInfoItem = new UserInfoItem();
		userInfoItem.itemTitle = "用户姓名";
		userInfoItem.itemName = user.username;
		list.add(userInfoItem);
		
		userInfoItem = new UserInfoItem();
		userInfoItem.itemTitle = "用户头像";
		// The avatar row carries an image URL instead of a value text, and sets dis to 30, which
		// getView uses as the spacer height under it.
		userInfoItem.imgUrl = user.imgUrl;
		userInfoItem.dis = 30;
		userInfoItem.showDivider = true;
		list.add(userInfoItem);
		
		userInfoItem = new UserInfoItem();
		userInfoItem.itemTitle = "就读年级";
		userInfoItem.itemName = user.grade;
		list.add(userInfoItem);
		
		userInfoItem = new UserInfoItem();
		userInfoItem.itemTitle = "学生性别";
		userInfoItem.itemName = user.sex;
		list.add(userInfoItem);
		
		userInfoItem = new UserInfoItem();
		userInfoItem.itemTitle = "出生日期";
		userInfoItem.itemName = user.date;
		list.add(userInfoItem);
		
		userInfoItem = new UserInfoItem();
		userInfoItem.itemTitle = "手机号码";
		userInfoItem.itemName = user.phoneNum;
		list.add(userInfoItem);
		
		// The last row has only a title and, like the avatar row, sets showDivider.
		userInfoItem = new UserInfoItem();
		userInfoItem.itemTitle = "修改密码";
		userInfoItem.showDivider = true;
		list.add(userInfoItem);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int pos) {
		return list.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int pos, View convert, ViewGroup parent) {
		// The holder is a field, but it is reset and refilled on every call, so nothing carries
		// over from one row to the next.
		viewHolder = null;
		if(convert == null) {
			viewHolder = new ViewHolder();
			convert = LayoutInflater.from(ctx).inflate(R.layout.personal_info_item, null);
			viewHolder.title = (TextView) convert.findViewById(R.id.personal_info_title);
			viewHolder.right = (ImageView) convert.findViewById(R.id.personal_info_right_img);
			viewHolder.divider = (TextView) convert.findViewById(R.id.personal_info_divider);
			viewHolder.dis = (TextView) convert.findViewById(R.id.personal_info_dis);
			viewHolder.name = (TextView) convert.findViewById(R.id.personal_info_name);
			
			convert.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convert.getTag();
		}
		
		UserInfoItem user = list.get(pos);
		viewHolder.title.setText(user.itemTitle);
		viewHolder.name.setText(user.itemName);
		// Only rows with a non-empty imgUrl show the right-side image and start a load into it;
		// the others hide it with GONE, so it takes no space.
		if(user.imgUrl != null && user.imgUrl.length() > 0) {
			viewHolder.right.setVisibility(View.VISIBLE);
			mAsyncImageLoader.load(user.imgUrl, viewHolder.right);
		} else {
			viewHolder.right.setVisibility(View.GONE);
		}

		// TextView.setHeight takes pixels, so dis is a pixel height for the spacer view.
		viewHolder.dis.setHeight(user.dis);
		// Rows flagged with showDivider, here the avatar and password rows, have the divider view
		// removed with GONE.
		if(user.showDivider) {
			viewHolder.divider.setVisibility(View.GONE);
		}
		
		return convert;
	}

	class ViewHolder {
		private TextView title;
		private TextView name;
		private ImageView right;
		private TextView divider;
		private TextView dis;
	}
}
