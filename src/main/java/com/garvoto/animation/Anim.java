/*
 * Applies animations to popup windows, dialogs and views. Each target type has a bottom-to-top
 * shortcut that passes a fixed style or animation resource to the general method.
 */
package com.garvoto.animation;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

public class Anim {
	public static final int ANIM_BOTTOM_TOP = 0;
	public static final int ANIM_RIGHT_LEFT = 1;
	 
	/**
	 * 设置下到上动画
	 * @param mView
	 */
	public static void setAnimBottomToTop(PopupWindow mView){
		setAnimationStyle(mView, R.style.BootomToTopAnim);
	}
	
	/**
	 * 设置动画
	 * @param mView
	 */
	public static void setAnimationStyle(PopupWindow mView, int mAnimStyle){
		// A null target or a resource id of zero or less leaves the current animation unchanged.
		if(mView != null && mAnimStyle > 0){
			mView.setAnimationStyle(mAnimStyle);
		}
	}
	
	/**
	 * 设置下到上动画
	 * @param mView
	 */
	public static void setAnimBottomToTop(Dialog mView){
		setAnimationStyle(mView, R.style.BootomToTopAnim);
	}
	
	/**
	 * 设置动画
	 * @param mView
	 */
	public static void setAnimationStyle(Dialog mView, int mAnimStyle){
		if(mView != null && mAnimStyle > 0){
			mView.getWindow().setWindowAnimations(mAnimStyle);
		}
	}
	
	/**
	 * 设置下到上动画
	 * @param mView
	 */
	public static void setAnimBottomToTop(Context mContext, View mView){
		setAnimationStyle(mContext, mView, R.anim.bottom_to_top_in);
	}
	
	/**
	 * 设置动画
	 * @param mView
	 */
	public static void setAnimationStyle(Context mContext, View mView, int mAnimId){
		if(mContext != null && mView != null && mAnimId > 0){
			Animation alphaAnimation = AnimationUtils.loadAnimation(mContext, mAnimId);
			// setAnimation does not start the animation at once; a freshly loaded animation begins
			// when the view is next drawn.
			mView.setAnimation(alphaAnimation);
		}
	}

}
