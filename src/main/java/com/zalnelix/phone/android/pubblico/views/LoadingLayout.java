/*
 * Stacks a content view, a translucent black mask and a centered loading container inside one
 * RelativeLayout, and changes their visibility to show or hide a loading state. Children added
 * later draw on top, so setContentView should be called before setLoadingView for the mask and
 * loading view to cover the content. showLoading and showContent are guarded by the isLoading
 * flag, so a repeated call in the same state does nothing. Each of them also skips any view that
 * has not been set yet.
 */
package com.zalnelix.phone.android.pubblico.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 提供一个加载框的布局。
 * <ul>
 *   <li>
 *     通过 {@link #setContentView(View)} 和 {@link #setContentView(int)} 设置一个主要的显示控件。
 *   </li>
 *   <li>
 *     通过 {@link #setLoadingView(View)} 设置一个显示在主要显示控件之上的加载框控件，同时还有一个遮蔽于主显示控件和加载框控件之间的背景，用于表示加载过程中不可响应界面事件。
 *   </li>
 *   <li>
 *     调用 {@link #showLoading()} 来显示加载框控件，调用 {@link #showContent()} 来恢复主显示控件内容。
 *   </li>
 *  </ul>
 *
 */
public class LoadingLayout extends RelativeLayout {

	private View mContentView = null;
	private LinearLayout mLoadingView = null;
	/**
	 * A clickable full-size button that sits behind the loading view; while it is visible it takes
	 * touches, so the content underneath does not respond.
	 */
	private ImageButton mLoadingBackgroundView = null;
	private Animation mEnterAnimation = null;
	private Animation mExiAnimation = null;
	
	private final Context context;
	private final LayoutInflater mInflater;
	
	//Loading
	//加载时候遮罩背景。透明度
	private int mDefaultAlpha = 136; // 0-255
	
	// Status
	/**
	 * 加载过程中时候显示原 {@link #mContentView}。
	 */
	private boolean isHowContentViewWhileLoading = true;
	
	/**
	 * 当前状态是否是正在加载。
	 */
	private boolean isLoading = false;
	
	
	/**
	 * Both constructors load the platform fade-in and fade-out animations as the defaults for the
	 * loading container.
	 */
	public LoadingLayout(Context context) {
		super(context);
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mEnterAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
		mExiAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mEnterAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
		mExiAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
	}
	
	/**
	 * 将给定的 {@link View} 设置为主要显示控件。
	 * 
	 * @param v 将要显示的 {@link View}
	 * @return 自身
	 */
	public LoadingLayout setContentView(View v) {
		this.mContentView = v;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		// Each call adds another child; an earlier content view stays in the layout but is no
		// longer tracked or toggled.
		addView(mContentView, lp);
		
		return this;
	}
	
	/**
	 * 将给定的 {@link View} 设置为主要显示控件。
	 * 
	 * @param resid 将要显示的 {@link View} 的资源编号
	 * @return 自身
	 */
	public LoadingLayout setContentView(int resid) {
		// Inflated without a parent, so the layout attributes on the resource's root are replaced
		// by the fill-parent params below.
		mContentView = mInflater.inflate(resid, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		addView(mContentView, lp);
		
		return this;
	}
	
	/**
	 * 将给定的 {@link View} 设置为加载过程中显示的控件，默认包含一个蒙版时时刻保持不可响应界面事件
	 * 
	 * @param v 将要显示的 {@link View}
	 * @return 自身
	 */
	public LoadingLayout setLoadingView(View v){
		// The mask and the container are created and added only once, and later calls just swap
		// the container's child. Both start GONE until showLoading.
		if(mLoadingBackgroundView == null){
			mLoadingBackgroundView = new ImageButton(context);
			ColorDrawable cd = new ColorDrawable(Color.BLACK);
			// An alpha of 136 out of 255 gives the black mask roughly 53% opacity.
			cd.setAlpha(mDefaultAlpha);
			mLoadingBackgroundView.setBackgroundDrawable(cd);
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
			addView(mLoadingBackgroundView, lp);
			mLoadingBackgroundView.setVisibility(View.GONE);
			mLoadingBackgroundView.setClickable(true);
		}
		
		if(mLoadingView == null){
			mLoadingView = new LinearLayout(getContext());
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			mLoadingView.setPadding(10, 10, 10, 10);
			mLoadingView.setGravity(Gravity.CENTER);
			addView(mLoadingView, lp);
			mLoadingView.setVisibility(View.GONE);
		}
		// Clearing first keeps exactly one child, which getLoadingView returns as child 0.
		mLoadingView.removeAllViews();
		mLoadingView.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		
		return this;
	}
	
	/**
	 * 设置在加载过程中是否还显示 {@link #mContentView}。
	 * 
	 * @param show 是否显示
	 * @return 自身
	 */
	public LoadingLayout setShowContentViewWhileLoading(boolean show){
		this.isHowContentViewWhileLoading = show;
		return this;
	}

	/**
	 * 显示LoadingView和加载过程。
	 */
	public void showLoading(){
		if(isLoading){
			return;
		}
		
		isLoading = true;
		if(mContentView != null){
			// After setShowContentViewWhileLoading(false) the content is GONE, leaving only the
			// mask and the loading view visible.
			mContentView.setVisibility(isHowContentViewWhileLoading?View.VISIBLE:View.GONE);
		}
		
		if(mLoadingBackgroundView != null){
			mLoadingBackgroundView.setVisibility(View.VISIBLE);
		}
		if(mLoadingView != null){
			mLoadingView.setVisibility(View.VISIBLE);
			if(mEnterAnimation != null){
				mLoadingView.startAnimation(mEnterAnimation);
			}
		}
	}

	/**
	 * 恢复主显示控件，并不再显示LoadingView。
	 */
	public void showContent() {
		if(!isLoading){
			return;
		}
		isLoading = false;
		if(mLoadingView != null){
			if(mExiAnimation != null)
				mLoadingView.startAnimation(mExiAnimation);
			mLoadingView.setVisibility(View.GONE);
		}
		
		if(mLoadingBackgroundView != null){
			mLoadingBackgroundView.setVisibility(View.GONE);
		}
		
		if(mContentView != null){
			mContentView.setVisibility(View.VISIBLE);
		}
	}
	
	public View getContentView(){
		return mContentView;
	}
	
	/**
	 * Requires setLoadingView to have run; before that the container is null and this call throws.
	 */
	public View getLoadingView(){
		return mLoadingView.getChildAt(0);
	}
	
	/**
	 * 加载框出现时的动画。
	 * 
	 * @param mEnterAnimation 默认为淡入动画
	 */
	public void setEnterAnimation(Animation mEnterAnimation) {
		// Passing null turns the enter animation off, since showLoading checks for null before
		// starting it.
		this.mEnterAnimation = mEnterAnimation;
	}

	/**
	 * 加载框消失时的动画。
	 * 
	 * @param mExiAnimation 默认为淡出动画
	 */
	public void setExiAnimation(Animation mExiAnimation) {
		// A null value makes showContent skip the exit animation.
		this.mExiAnimation = mExiAnimation;
	}

	public boolean isLoading() {
		return isLoading;
	}
}
