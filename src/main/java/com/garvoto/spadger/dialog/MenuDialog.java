/*
 * Shows a side menu that slides in from the left over a caller-supplied bitmap, fills it with the
 * logged-in user's data from UserController.userInfoBase, and turns taps into item codes for an
 * OnDialogListener. showMenuDialog stores the context, listener, dialog and view references on the
 * single shared instance. onClick and refreshData later work on those same fields, so they act on
 * the most recently shown menu. The exit item clears stored user info before notifying the
 * listener, and a tap on the transparent area closes the menu without notifying anyone.
 */
package com.garvoto.spadger.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvoto.imageLoader.Inter.AsyncImageLoader;
import com.garvoto.spadger.R;
import com.garvoto.spadger.control.UserController;
import com.garvoto.spadger.dialog.listener.OnDialogListener;

import org.valratro.baseutil.LogUtil;
import org.valratro.baseutil.MySharedPreference;
import org.valratro.baseutil.UtilTools;

public class MenuDialog implements View.OnClickListener{
	private static final String TAG = "MenuDialog";
	private OnDialogListener dialogListener;
	
	private Context ctx;
	/**
	 * Set by the first show and never reset. refreshData does nothing until it is true, since the
	 * view fields are null before then.
	 */
	private boolean hasShowed = false;
	private RelativeLayout goToUserInfo;
	private LinearLayout answerList,saveTeachers,coupons;
	private ImageView headImg,vipState;
	private TextView mobile,expireTime,answerCount,saveCount,couponsCount,exit;
	private AsyncImageLoader asyncImageLoader;
	private UserController userController;
	private AlertDialog dialog;
	
	/**
	 * These are the codes passed to onDialogItemClicked, from 1 for the user-info header to 5 for
	 * logging out.
	 */
	public static final int MENU_ITEN_FIRST =1;// 个人中心
	public static final int MENU_ITEN_SECOND=2;// 答疑记录
	public static final int MENU_ITEN_THIRD=3;// 收藏老师
	public static final int MENU_ITEN_FOURTH=4;// 优惠券
	public static final int MENU_ITEN_FIFTH=5;// 退出登录

	private MenuDialog() {
		super();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sliding_menu_head_go: //"个人中心"
			LogUtil.d("", "点击sliding_menu_head_go");
			onSelected(MENU_ITEN_FIRST);
			break;
		case R.id.sliding_menu_answer_list: //"答疑记录"
			LogUtil.d("", "点击sliding_menu_answer_list");
			onSelected(MENU_ITEN_SECOND);
			break;
		case R.id.sliding_menu_save_teachers: //"收藏老师"
			LogUtil.d("", "点击sliding_menu_save_teachers");
			onSelected(MENU_ITEN_THIRD);
			break;
		case R.id.sliding_menu_coupons: //"优惠券"
			LogUtil.d("", "点击sliding_menu_coupons");
			onSelected(MENU_ITEN_FOURTH);
			break;
		case R.id.sliding_menu_exit: //"退出登录"
			LogUtil.d("", "点击sliding_menu_exit");
			// Created on the first logout tap with the context of the current show, then reused.
			if(userController==null){
				userController = new UserController(ctx);
			}
			// User info is cleared first, so the listener is called only after clrUserInfo
			// returns.
			userController.clrUserInfo(ctx);
			onSelected(MENU_ITEN_FIFTH);
			break;
		case R.id.menu_null: //点击透明处关闭侧滑栏
			LogUtil.d("", "点击sliding_menu_exit");
			if(dialog!=null){
				dialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	protected static MenuDialog newInstance() {
		return MenuDialogHolder.instance;
	}
	
	public void showMenuDialog(final Context ctx ,Bitmap bmp,OnDialogListener listener){
		this.ctx = ctx;
		hasShowed = true;
		this.dialogListener = listener;
		// A new dialog is built on each show and replaces the stored one, so a tap on the
		// transparent area closes only the newest menu.
		dialog = new AlertDialog.Builder(ctx, R.style.Dialog_Menu).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.LEFT);
		window.setWindowAnimations(R.style.menu_dialog);
		window.setContentView(R.layout.sliding_menu_info);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        headImg = (ImageView)window.findViewById(R.id.sliding_menu_head_img);
        vipState = (ImageView)window.findViewById(R.id.sliding_menu_head_vip);
        expireTime = (TextView)window.findViewById(R.id.sliding_menu_head_vip_time);
        mobile = (TextView)window.findViewById(R.id.sliding_menu_mobile);
        goToUserInfo = (RelativeLayout)window.findViewById(R.id.sliding_menu_head_go);
        goToUserInfo.setOnClickListener(this);
        answerList = (LinearLayout)window.findViewById(R.id.sliding_menu_answer_list);
        answerList.setOnClickListener(this);
        answerCount = (TextView)window.findViewById(R.id.sliding_menu_answer_count);
        saveTeachers = (LinearLayout)window.findViewById(R.id.sliding_menu_save_teachers);
        saveTeachers.setOnClickListener(this);
        saveCount = (TextView)window.findViewById(R.id.sliding_menu_save_teacher_count);
        coupons = (LinearLayout)window.findViewById(R.id.sliding_menu_coupons);
        coupons.setOnClickListener(this);
        couponsCount = (TextView)window.findViewById(R.id.sliding_menu_coupons_count);
        exit = (TextView)window.findViewById(R.id.sliding_menu_exit);
        exit.setOnClickListener(this);
        TextView trans = (TextView)window.findViewById(R.id.menu_null);
        trans.setOnClickListener(this);
        LinearLayout layout = (LinearLayout)window.findViewById(R.id.layout);
        layout.setBackground(new BitmapDrawable(bmp));
        // Any exception while filling in user data is logged and swallowed, leaving the menu open
        // with whatever fields were set before the failure.
        try {
			initMenuInfo();
		} catch (Exception e) {
			LogUtil.e(TAG, "初始化数据失败");
		}
	}
	
	private void initMenuInfo(){
		// With no user data loaded, the layout's default texts stay as they are.
		if(UserController.userInfoBase ==null){
			return;
		}
		initImageView(headImg, MySharedPreference.getStringExtras(ctx, R.string.user_head_img));
		if(UserController.userInfoBase.card.expire !=null){
			LogUtil.d("",UserController.userInfoBase.card.expire+"");
			try {
				// expire holds a number in a string; a value such as "abc" fails to parse, is
				// logged, and the expiry text is left unchanged.
				long time = Long.parseLong(UserController.userInfoBase.card.expire);
				expireTime.setText("(至"+UtilTools.getDateToString(time, "yyyy-MM-dd")+")");
			} catch (Exception e) {
				LogUtil.e("","类型转换异常");
			}
		}
		// Zero counts are not written, so the text view keeps whatever it showed before instead of
		// showing "0"; only the starred count, which unstarring lowers, is cleared at zero.
		if(UserController.userInfoBase.pcount.answer!=0){
			answerCount.setText(UserController.userInfoBase.pcount.answer+"次");
		}
		if(UserController.userInfoBase.pcount.starred!=0){
			saveCount.setText(UserController.userInfoBase.pcount.starred+"人");
		}else{
			saveCount.setText("");
		}
		if(UserController.userInfoBase.pcount.card!=0){
			couponsCount.setText(UserController.userInfoBase.pcount.card+"张");
		}
		if(UserController.userInfoBase.phone !=null){
			mobile.setText(UserController.userInfoBase.phone);
		}
	}
	
	private void initImageView(ImageView imageView ,String url){
		if(asyncImageLoader==null){
			asyncImageLoader = new AsyncImageLoader(ctx, R.drawable.morentouxiang);
		}
		asyncImageLoader.load(url, imageView);
	}
	
	/**
	 * Forwards a menu code to the current listener; a null listener is only logged. The dialog is
	 * not dismissed here, so closing the menu on selection is up to the listener.
	 */
	public void onSelected(int position){
		if(dialogListener!=null){
			dialogListener.onDialogItemClicked(position);
		}else{
			LogUtil.e("MenuDialog", "dialogListener==null");
		}
	}

	/**
	 * Reloads user data into the views of the last shown menu, even if that menu has since been
	 * dismissed.
	 */
	public void refreshData(){
		if(!hasShowed){
			return;
		}
		if(MenuDialogHolder.instance !=null){
			initMenuInfo();
		}
	}
	
	/**
	 * Holder Class
	 */
	private static class MenuDialogHolder{
		private final static MenuDialog instance = new MenuDialog();
	}

}
