/*
 * Drives a payment screen list whose rows, supplied by the caller as VipCenterPayData, are drawn
 * as a header, option, payment-method or text row according to each row's type. Clicks are routed
 * by fixed position: 1 opens a grade dialog, 2 opens a package dialog that loads cards for the
 * chosen grade over HTTP, 3 starts the coupon screen, 4 recomputes the total, and 6 to 8 choose
 * the payment method. The chosen grade, package price, card id, total and payment method live in
 * fields that getView reads on redraw and that the getters expose.
 */
package com.garvoto.spadger.model.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.CouponeActivity;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.adapter.data.VipCenterPayData;
import com.garvoto.spadger.model.http.CardListHttp;
import com.garvoto.spadger.model.http.base.CardBase;
import com.garvoto.spadger.model.http.base.GradeInfoBase;
import com.garvoto.spadger.model.utils.Globals;

import java.util.ArrayList;
import java.util.List;

public class VipCenterPayAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {

	/** 年级 */
	private static final int POSITION_GRADE = 1;
	/** 课程*/
	private static final int POSITION_PACKAGE = 2;
	/** 优惠券*/
	private static final int POSITION_COUPONS = 3;
	/** 支付金额计算 */
	private static final int POSITION_SUB = 4;

	/** 支付宝*/
	public static final int POSITION_ALIPAY = 6;
	/** 微信支付*/
	public static final int POSITION_WEIXINPAY = 7;
	/** 银联支付 */
	public static final int POSITION_YINLIANPAY = 8;

	private ArrayList<VipCenterPayData> list = new ArrayList<VipCenterPayData>();
	private Context ctx;
	private ListView listview;

	/**
	 * The click listener is attached here, but the adapter itself is attached only in
	 * setArrayList; initGrade fills the three grade choices used by the grade dialog.
	 */
	public VipCenterPayAdapter(Context ctx, ListView view) {
		this.ctx = ctx;
		listview = view;
		listview.setOnItemClickListener(this);
		initGrade();
	}

	private boolean setAdapter = true;
	/**
	 * Replaces the row list by reference. The first call also sets this adapter on the ListView,
	 * which the setAdapter flag keeps from happening again, and every call redraws.
	 */
	public void setArrayList(ArrayList<VipCenterPayData> array) {
		list = array;
		
		if(setAdapter) {
			listview.setAdapter(this);
			setAdapter = false;
		}
		this.notifyDataSetChanged();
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convert, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convert == null) {
			viewHolder = new ViewHolder();

			convert = LayoutInflater.from(ctx).inflate(
					R.layout.vip_center_pay_item, null);
			viewHolder.item = (RelativeLayout) convert
					.findViewById(R.id.vip_center_pay_item);
			viewHolder.text = (TextView) convert
					.findViewById(R.id.vip_center_pay_item_text);

			viewHolder.header = (LinearLayout) convert
					.findViewById(R.id.vip_center_pay_item_header);
			viewHolder.headerImage = (ImageView) convert
					.findViewById(R.id.vip_center_pay_item_header_img);
			viewHolder.headerType = (TextView) convert
					.findViewById(R.id.vip_center_pay_item_header_grade);
			viewHolder.headerTypeText = (TextView) convert
					.findViewById(R.id.vip_center_pay_item_header_type);
			viewHolder.headerDate = (TextView) convert
					.findViewById(R.id.vip_center_pay_item_header_date);

			viewHolder.midder = (LinearLayout) convert
					.findViewById(R.id.vip_center_pay_item_midder);
			viewHolder.midImage = (ImageView) convert
					.findViewById(R.id.vip_center_pay_item_midder_img);
			viewHolder.midTitle = (TextView) convert
					.findViewById(R.id.vip_center_pay_item_midder_title);
			viewHolder.midName = (TextView) convert
					.findViewById(R.id.vip_center_pay_item_midder_name);
			viewHolder.midright = (TextView) convert
					.findViewById(R.id.vip_center_pay_item_midder__right);
			viewHolder.midrightbg = (ImageView) convert
					.findViewById(R.id.vip_center_pay_item_midder_rightbg);
			viewHolder.endrightbg = (ImageView) convert
					.findViewById(R.id.vip_center_pay_item_edder_pay);
			convert.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convert.getTag();
		}

		VipCenterPayData mData = list.get(pos);
		// Position 3, the coupon slot handled in onItemClick, gets a fixed colour for its
		// right-hand text.
		if (pos == 3) {
			viewHolder.midright.setTextColor(0xff49bcce);
		}
		
		// On position 4, the total row, the arrow image is hidden with INVISIBLE, so the row keeps
		// its layout width; payment-method rows later hide it fully in case 2.
		if (pos == 4) {
			viewHolder.midrightbg.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.midrightbg.setVisibility(View.VISIBLE);
		}

		// Types 0 to 3 choose which of the header, middle and text sections is visible; a type
		// outside that range leaves the recycled row's sections as they were.
		switch (mData.type) {
		case 0:
			// 头布项
			viewHolder.midder.setVisibility(View.GONE);
			viewHolder.header.setVisibility(View.VISIBLE);
			viewHolder.text.setVisibility(View.GONE);

			viewHolder.headerImage.setImageResource(mData.mHeader.resid);
			viewHolder.headerType.setText("优思答疑" + mData.mHeader.type);
			viewHolder.headerTypeText.setText(mData.mHeader.typeText);
			viewHolder.headerDate.setText(mData.mHeader.date);
			break;
		case 1:
			// 中间项
			
			viewHolder.midder.setVisibility(View.VISIBLE);
			viewHolder.header.setVisibility(View.GONE);
			viewHolder.text.setVisibility(View.GONE);
			
			viewHolder.midImage.setImageResource(mData.mMidItem.resid);
			viewHolder.midTitle.setText(mData.mMidItem.title);
			
			// The total row shows the computed price rather than its stored right text; a float
			// such as 98 prints as 98.0, giving 98.0元.
			if (pos == POSITION_SUB) {
				viewHolder.midright.setText(price + "元");
			} else {
				viewHolder.midright.setText(mData.mMidItem.right);
			}
			
			viewHolder.midName.setText(mData.mMidItem.name);	
			viewHolder.endrightbg.setVisibility(View.GONE);
			break;
		case 2:
			// 底部项
			viewHolder.midder.setVisibility(View.VISIBLE);
			viewHolder.header.setVisibility(View.GONE);
			viewHolder.text.setVisibility(View.GONE);
			
			viewHolder.midImage.setImageResource(mData.mEndItem.resid);
			viewHolder.midName.setText(mData.mEndItem.title);
			viewHolder.midrightbg.setVisibility(View.GONE);
			viewHolder.endrightbg.setVisibility(View.VISIBLE);	
			// A payment-method row is marked selected when its position equals payType, so these
			// rows must sit at positions 6, 7 and 8 to match the POSITION_ constants.
			if (payType == pos) {
				viewHolder.endrightbg.setSelected(true);
			} else {
				viewHolder.endrightbg.setSelected(false);
			}
			break;
		case 3:
			// 文本
			viewHolder.midder.setVisibility(View.GONE);
			viewHolder.header.setVisibility(View.GONE);
			viewHolder.text.setVisibility(View.VISIBLE);

			viewHolder.text.setText(mData.text.text);
			break;
		}

		// Each row's dis becomes the bottom padding of the row container, spacing it from the next
		// row.
		viewHolder.item.setPadding(0, 0, 0, mData.dis);
		return convert;
	}

	class ViewHolder {
		RelativeLayout item;

		TextView text;

		LinearLayout header;
		ImageView headerImage;
		TextView headerType;
		TextView headerTypeText;
		TextView headerDate;

		LinearLayout midder;
		ImageView midImage;
		TextView midTitle;
		TextView midName;
		TextView midright;
		ImageView midrightbg;
		ImageView endrightbg;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		// Positions without a case, including 0 and 5, do nothing.
		switch (pos) {
		case POSITION_GRADE:
			selectGrade(pos);
			break;
		case POSITION_PACKAGE:
			// The package dialog gets the grade value currently selected, which is primary until
			// the grade dialog changes it.
			selectPackage(pos, gradeValue);
			break;
		case POSITION_COUPONS:
			useCoupons();
			break;
		case POSITION_SUB:
			getSub(pos);
			break;
		case POSITION_ALIPAY:
			payAli(pos);
			break;
		case POSITION_WEIXINPAY:
			payWeixin(pos);
			break;
		case POSITION_YINLIANPAY:
			payYinlian(pos);
			break;
		}
	}

	/** 年级对象实体的集合 */
	private List<GradeInfoBase.Subject> listgrade = new ArrayList<GradeInfoBase.Subject>();
	/** 年级选择grade对话框Adapter对象 */
	private GradeAdapter gridadapter;
	/** 年级选择grade对话框取消按钮 */
	private TextView btnCancel;
	/** 年级选择grade对话框确定按钮 */
	private TextView btnCertain;
	/** 年级选择grade对话框GridView控件 */
	private GridView gridView;
	/** 年级选择grade默认小学 值 */
	private String gradeValue = "primary";

	/**
	 * 初始化Grade 集合
	 */
	private void initGrade() {
		// 小学
		GradeInfoBase mbase = new GradeInfoBase();
		// Each GradeInfoBase is created only to obtain its subject object, which is filled in and
		// stored. List order is the grid order, so grid position 0 is primary, 1 is junior and 2
		// is senior.
		GradeInfoBase.Subject subject = mbase.subject;
		subject.key = "小学";
		subject.value = "primary";
		listgrade.add(subject);
		// 初中
		GradeInfoBase mbase1 = new GradeInfoBase();
		GradeInfoBase.Subject subject1 = mbase1.subject;
		subject1.key = "初中";
		subject1.value = "junior";
		listgrade.add(subject1);

		// 高中
		GradeInfoBase mbase2 = new GradeInfoBase();
		GradeInfoBase.Subject subject2 = mbase2.subject;
		subject2.key = "高中";
		subject2.value = "senior";
		listgrade.add(subject2);
	}

	/**
	 * 选择年级Grade
	 */
	private void selectGrade(final int position) {
		// show is called before setContentView because AlertDialog installs its default content
		// while being shown; setting the layout afterwards keeps the custom grade layout in place.
		final AlertDialog dialog = new AlertDialog.Builder(ctx).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_select_grade);
		btnCancel = (TextView) window.findViewById(R.id.grade_dialog_cancel);
		btnCertain = (TextView) window.findViewById(R.id.grade_dialog_certain);
		gridView = (GridView) window.findViewById(R.id.grade_grid);
		gridView.setNumColumns(3);
		// The grid is filled only when Globals.grade is set; otherwise the dialog opens with an
		// empty grid and only the two buttons respond.
		if (Globals.grade != null) {
			gridadapter = new GradeAdapter(listgrade, ctx);
			gridView.setAdapter(gridadapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos,
						long id) {
					gridadapter.setSelection(pos);
					gridadapter.notifyDataSetChanged();
					
					// A tap takes effect at once: it writes the grade's display key into the
					// clicked row's name and its value into gradeValue, while the buttons only
					// redraw and close.
					list.get(position).mMidItem.name = listgrade.get(pos).key;
					gradeValue = listgrade.get(pos).value;					
				}
			});
		}
		btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnCertain.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// Redraws the list so the row name written by the grid tap appears.
				VipCenterPayAdapter.this.notifyDataSetChanged();
				dialog.dismiss();
			}
		});

	}

	/** 套餐选择Adapter*/
	private PackageAdapter packageAdapter;
	private CardListHttp cardListHttp;
	private ListView packageListview;
	private TextView packageCancel;
	private TextView packageCertain;
	/**
	 * Keeps the last tapped package index across dialog openings; it starts at 0.
	 */
	private int positionPackage;
	private ArrayList<CardBase> cardList = new ArrayList<CardBase>();

	/**
	 * 套餐选择
	 */
	private void selectPackage(final int position, String value) {
		final AlertDialog dialog = new AlertDialog.Builder(ctx).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_select_package);

		packageCancel = (TextView) window.findViewById(R.id.package_dialog_cancel);
		packageCertain = (TextView) window.findViewById(R.id.package_dialog_certain);
		packageListview = (ListView) window.findViewById(R.id.package_listview);

		// The package adapter and the HTTP object are each created once and reused by every later
		// dialog.
		if (packageAdapter == null) {
			packageAdapter = new PackageAdapter(ctx);
		}
		packageListview.setAdapter(packageAdapter);
		packageListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				packageAdapter.setSelection(pos);
				positionPackage = pos;
				packageAdapter.notifyDataSetChanged();
			}
		});
		
		if (cardListHttp == null) {
			cardListHttp = new CardListHttp(ctx, new HttpEnd() {
				
				@Override
				public void doSucess(Message msg) {
					// On success the loaded cards are taken by reference into cardList, which the
					// Certain handler indexes with positionPackage, and they are handed to the
					// package adapter for display.
					cardList = cardListHttp.mBase;
					if (packageAdapter != null) {
						packageAdapter.setArrayList(cardListHttp);
					}
				}
				
				@Override
				public void doError(String mErrorMsg) {
					MyLog.show(ctx, mErrorMsg);
				}
			});
		}
		// Each opening requests the cards for the given grade again.
		cardListHttp.setGrade(value);
		cardListHttp.connectionHttp(false);

		packageCancel.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		packageCertain.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {				
				// Certain pressed before the list has loaded chooses nothing.
				if (positionPackage >= cardList.size())
					return;
				// Confirming stores the card's price, writes its desc and a ￥-prefixed price into
				// the clicked row, and records its _id for getItemID. It then recomputes the total
				// before redrawing.
				packagePrice = cardList.get(positionPackage).price;
				
				list.get(position).mMidItem.name = cardList.get(positionPackage).desc;
				list.get(position).mMidItem.right = "￥" + cardList.get(positionPackage).price;
				
				itemId = cardList.get(positionPackage)._id;
				
				getSub(0);
				
				VipCenterPayAdapter.this.notifyDataSetChanged();
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Holds the _id of the last confirmed card.
	 */
	private String itemId = "";
	public String getItemID() {
		return itemId;
	}

	/**
	 * 使用优惠券
	 */
	private void useCoupons() {
		Intent intent = new Intent(ctx, CouponeActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * price is the total shown on position 4 and returned by getPrice; it stays 0 until getSub
	 * runs.
	 */
	private float price;
	private float packagePrice;
	private float couponPrice;
	/**
	 * 计算支付金额
	 */
	private void getSub(int postion) {
		
		// Total is the package price less the coupon amount: a 98 package with a 10 coupon gives
		// 88.0, and with no coupon amount set the total equals the package price.
		price = packagePrice - couponPrice;
		this.notifyDataSetChanged();
	}

	private static final int POSITION_PAY_TYPE = 5;
	/**
	 * Alipay is the default, so the row at position 6 starts selected; getPayType returns 6, 7 or
	 * 8.
	 */
	private int payType = POSITION_ALIPAY;

	/**
	 * 支付宝支付
	 * @param position
	 */
	private void payAli(int position) {
		payType = POSITION_ALIPAY;
		this.notifyDataSetChanged();
	}

	
	/**
	 * 微信支付
	 * @param position
	 */
	private void payWeixin(int position) {
		payType = POSITION_WEIXINPAY;
		this.notifyDataSetChanged();
	}

	/**
	 * 银联支付
	 * @param position
	 */
	private void payYinlian(int position) {
		payType = POSITION_YINLIANPAY;
		this.notifyDataSetChanged();
	}
	
	public int getPayType() {
		return payType;
	}
	
	public float getPrice() {
		return price;
	}

}
