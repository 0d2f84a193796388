/*
 * Builds a fixed six-row menu, shows it in a ListView and opens a screen for the tapped row. The
 * constructor fills personalList, then registers the adapter as both the list's adapter and its
 * click listener. getView draws each PersonalItem's two icons, its title text and its spacer
 * height. onItemClick maps the clicked position either to an Activity start or to a dialer Intent.
 * Row order in personalList and the position constants must stay in step, since the click switch
 * uses the raw position.
 */
package com.garvoto.spadger.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvoto.spadger.AboutUsActivity;
import com.garvoto.spadger.AnswerListActivity;
import com.garvoto.spadger.CouponeActivity;
import com.garvoto.spadger.R;
import com.garvoto.spadger.SuggestActivity;
import com.garvoto.spadger.VipCenterActivity;
import com.garvoto.spadger.model.adapter.data.PersonalItem;

import java.util.ArrayList;
import java.util.List;

public class PersonalAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {

	/**
	 * Each constant equals the index of its row as added in initPersonalMenu. Inserting or
	 * reordering a row there without renumbering these makes taps open the wrong screen.
	 */
	private final static int ANSWER_LIST = 0;
	private final static int VIP_AND_REMAIN = 1;
	private final static int COUPONS = 2;
	private final static int SUGGESTION = 3;
	private final static int ABOUT_US = 4;
	private final static int DIAL_SERVICE = 5;

	private Context ctx;
	private List<PersonalItem> personalList = new ArrayList<PersonalItem>();
	private ListView listview;

	public PersonalAdapter(ListView listview, Context ctx) {
		this.listview = listview;
		this.ctx = ctx;
		// The menu must be filled before setAdapter, so the ListView sees all six rows on its
		// first getCount call.
		initPersonalMenu();
		this.listview.setAdapter(this);
		this.listview.setOnItemClickListener(this);
	}

	public void setPersonalList() {

	}

	/**
	 * 初始化personal item
	 **/
	private void initPersonalMenu() {
		// Rows are appended in the order of the position constants: answer list 0, VIP 1, coupons
		// 2, suggestion 3, about us 4, dial service 5.
		PersonalItem item = new PersonalItem();
		item.leftId = R.drawable.dayijilu;
		item.titleId = R.string.text_answer_list;
		item.rightId = R.drawable.right;
		personalList.add(item);
		PersonalItem item1 = new PersonalItem();
		item1.leftId = R.drawable.huiyuan;
		item1.titleId = R.string.persoanl_vip_and;
		item1.rightId = R.drawable.right;
		personalList.add(item1);
		PersonalItem item2 = new PersonalItem();
		item2.leftId = R.drawable.youhuiquan;
		item2.titleId = R.string.persoanl_coupons;
		item2.rightId = R.drawable.right;
		// Only this row sets dis. getView passes it to setHeight, so this row's spacer is 30
		// pixels tall and the other rows keep PersonalItem's default.
		item2.dis = 30;
		personalList.add(item2);
		PersonalItem item3 = new PersonalItem();
		item3.leftId = R.drawable.yijian;
		item3.titleId = R.string.persoanl_suggestion;
		item3.rightId = R.drawable.right;
		personalList.add(item3);
		PersonalItem item4 = new PersonalItem();
		item4.leftId = R.drawable.guanyuwomen;
		item4.titleId = R.string.persoanl_about_us;
		item4.rightId = R.drawable.right;
		personalList.add(item4);
		PersonalItem item5 = new PersonalItem();
		item5.leftId = R.drawable.lianxikefu;
		item5.titleId = R.string.persoanl_call_service;
		item5.rightId = R.drawable.right;
		personalList.add(item5);
	}

	@Override
	public int getCount() {
		return personalList.size();
	}

	@Override
	public Object getItem(int position) {
		return personalList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means no recycled row is available. A new row is inflated and its
		// child views are kept in a ViewHolder tag, so later reuse skips the findViewById lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.personal_menu_item, null);
			viewHolder.left = (ImageView) convertView
					.findViewById(R.id.personal_item_left_img);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.personal_item_text);
			viewHolder.right = (ImageView) convertView
					.findViewById(R.id.personal_item_right_img);
			viewHolder.divider = (TextView) convertView
					.findViewById(R.id.personal_item_divider);
			viewHolder.dis = (TextView)convertView.findViewById(R.id.personal_item_dis);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		PersonalItem mPersonalItem = personalList.get(position);
		viewHolder.left.setImageResource(mPersonalItem.leftId);
		viewHolder.title.setText(mPersonalItem.titleId);
		viewHolder.right.setImageResource(mPersonalItem.rightId);
		// The height is set on every bind because a recycled view may carry the coupon row's
		// 30-pixel value into another position.
		viewHolder.dis.setHeight(mPersonalItem.dis);
		return convertView;
	}

	class ViewHolder {
		private ImageView left;
		private TextView title;
		private ImageView right;
		private TextView divider;
		private TextView dis;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long id) {
		// index is the row position, so tapping the third row gives 2, which matches COUPONS and
		// starts CouponeActivity.
		switch (index) {
		case ANSWER_LIST:
			// 答疑记录
			Intent in = new Intent(ctx,
					AnswerListActivity.class);
			ctx.startActivity(in);
			break;
		case VIP_AND_REMAIN:
			// vip and remain
			Intent in1 = new Intent(ctx,
					VipCenterActivity.class);
			ctx.startActivity(in1);
			break;
		case COUPONS:
			// 优惠券
			Intent in2 = new Intent(ctx,
					CouponeActivity.class);
			ctx.startActivity(in2);
			break;
		case SUGGESTION:
			// 意见反馈
			Intent in3 = new Intent(ctx,
					SuggestActivity.class);
			ctx.startActivity(in3);
			break;
		case ABOUT_US:
			// 关于我们
			Intent in4 = new Intent(ctx,
					AboutUsActivity.class);
			ctx.startActivity(in4);
			break;
		case DIAL_SERVICE:
			// 联系客服
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:123132321"));
			// FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is not an
			// Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
			break;

		default:
			break;
		}
	}

}
