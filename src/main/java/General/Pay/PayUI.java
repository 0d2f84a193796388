/*
 * Hosts the payment content either in a full-screen PopupWindow anchored to a view, when the
 * parent id is positive, or in a DivDialog for any other id. initView must run before show,
 * because it creates the chosen container. show can animate pay_anim upward, and dismiss and
 * isShowing act on whichever container exists.
 */
package General.Pay;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.garvoto.animation.Anim;
import com.garvoto.pay.R;
import com.garvoto.quickview.view.DivDialog;

/** 弹出界面UI
 *
 */
public class PayUI {
	private DivDialog mDivDialog;
	private PopupWindow mWindow;
	private Activity mContext;
	private int mParentId;
	private boolean mIsAnim;
	private View mShareAnim;
	private PayStyle mShareStyle;
	
	public PayUI(Activity context, int pid, boolean isAnim, PayStyle style){
		mContext = context;
		mParentId = pid;
		mIsAnim = isAnim;
		mShareStyle = style;
	}
	
	public boolean isDialog(){
		return mDivDialog != null;
	}
	
	public void initView(View contentView){
		// Each call creates just one of mWindow and mDivDialog, which is how isDialog tells the
		// mode.
		if(mParentId > 0){
			//指定id，popupwindow
			mWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}else{
			mDivDialog = new DivDialog(mContext);
			mDivDialog.setContentView(contentView);
			mDivDialog.setFullParams(mContext);
		}
		
		mShareAnim = contentView.findViewById(R.id.pay_anim);
		// A background of zero or less keeps the layout's own background.
		if(mShareStyle.mDivBg > 0){
			//设置背景
			mShareAnim.setBackgroundResource(mShareStyle.mDivBg);
		}
	}
	
	public void show(){
		if(mParentId > 0 && mWindow != null){
			//popupwindow
			if(mIsAnim){
				Anim.setAnimBottomToTop(mContext, mShareAnim);
			}

			// Focusable lets the window get key events, which the back-key listener set in Pay
			// relies on, and touches outside do not close it.
			mWindow.setFocusable(true);
			mWindow.setTouchable(true);
			mWindow.setOutsideTouchable(false);
			// mParentId must name a view in the activity's current layout, since the window is
			// shown at its top.
			mWindow.showAtLocation((View) mContext.findViewById(mParentId), Gravity.TOP, 0, 0);
		}else if(mDivDialog != null){
			//dialog
			if(mIsAnim){
				Anim.setAnimBottomToTop(mContext, mShareAnim);
			}
			
			mDivDialog.show();
		}
	}
	
	public void dismiss(){
		if(mWindow != null && mWindow.isShowing()){
			mWindow.dismiss();
		}else if(mDivDialog != null && mDivDialog.isShowing()){
			mDivDialog.dismiss();
		}
	}
	
	public boolean isShowing(){
		boolean isShow = false;
		if(mWindow != null){
			isShow = mWindow.isShowing();
		}else if(mDivDialog != null){
			isShow = mDivDialog.isShowing();
		}
		return isShow;
	}
}
