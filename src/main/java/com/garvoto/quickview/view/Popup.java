/*
 * Wraps a PopupWindow whose layout, content and placement come from a PopupListener. The first
 * show inflates the listener's layout and makes a touch on it, or the back or menu key, dismiss
 * it. It then has the listener fill the view once and creates the window; later shows reuse that
 * window. The listener either places the window itself or returns false and leaves placement to
 * the anchor passed to show.
 */
package com.garvoto.quickview.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garvoto.quickview.R;

public class Popup {	
	public Context context;
	public PopupWindow m_popupWindow;// 弹出框对象
	public PopupListener mListener;

	public Popup(Context context, PopupListener listener) {
		this.context = context;
		this.mListener = listener;
	}

 

	/**
	 * Returns true only when a showing window was closed, so the key and touch handlers report the
	 * event as consumed.
	 */
	public boolean dismiss() {
		boolean flag = false;
		if (m_popupWindow != null && m_popupWindow.isShowing()) {
			m_popupWindow.dismiss();
			flag = true;
		}

		return flag;
	}

	/**
	 * 不显示anchor view位置
	 */
	public void show() {
		show(null);
	}

	/**
	 * show 1:锚点 anchor view show under 2:xoff y off
	 */
	public void show(final View btn) {
		// layout创建
		if (m_popupWindow == null) {
			//初始化界面
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			//获取界面资源id
			//得到view
			View view =  layoutInflater.inflate(mListener.getLayoutId(), null);
			view.setFocusableInTouchMode(true);
			view.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)
							&& event.getRepeatCount() == 0) {
						// A repeat count of 0 acts only on the first key event, not on
						// auto-repeats.
						return dismiss();
					}
					return false;
				}
			});

			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return dismiss();
				}
			});
			//在字类实现里面初始化界面
			mListener.initView(view);
			m_popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		m_popupWindow.setOutsideTouchable(true); // 点击外面敢去掉弹框
		m_popupWindow.setTouchable(true); // 可以点击
		m_popupWindow.setFocusable(true); // 是否获取焦点

		// 只使用Div形式
		if(mListener.IsDivShow(m_popupWindow)) return;
		// 弹窗显示默认样式

		// 添加动画
		m_popupWindow.setAnimationStyle(R.style.popup_style);

		// anchor view
		// 显示位置偏移
		if (btn == null) return;
		// Drops below the anchor, shifted left by half its width; with no anchor and a listener
		// returning false, show returns above without displaying anything.
		m_popupWindow.showAsDropDown(btn, -btn.getWidth() / 2, 0);
		
    
	}

	/* 弹框接口 */
	public interface PopupListener {

		/**
		 * 获取layout id
		 * @return
		 */
		int getLayoutId();
		/**
		 * 在show方法中调用初始化view
		 * @param mView
		 */
		void initView(View mView);
		/**
		 * 返回显示类型
		 * false表示：使用PopupWindow的AnchorView进行布局
		 * true表示：使用PopupWindow的RootView布局
		 * @param mPopupWindow
		 */
		boolean IsDivShow(PopupWindow mPopupWindow);
	}
}
