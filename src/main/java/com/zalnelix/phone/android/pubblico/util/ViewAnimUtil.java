/*
 * Plays an animation on a view above the rest of the screen by moving it into a full-screen
 * transparent overlay on the activity's decor view, then putting it back. The constructor builds
 * the overlay, so the Context must be an Activity. startAnim saves the view's parent, layout
 * params and bounds, moves it into the overlay at its window position and starts the AnimationSet;
 * its end listener reverses those steps and calls the optional ViewAnimEventListener. animEndState
 * lets that restore run once per start.
 */
package com.zalnelix.phone.android.pubblico.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;

/**
 * Tool for view animation, make Anim image fly to Another position
 * 
 * 
 */
public class ViewAnimUtil {

	private Activity context;

	// Anim element
	private View animView;

	// Last anim element's parent
	private ViewGroup animViewParent;

	// Anim element's layout params in its original parent
	private ViewGroup.LayoutParams animViewParams;

	// overlay layout added to the activity's decor view
	private ViewGroup animLayout;

	// view's location mode <Left Top Width Height>
	private int[] viewLocation = new int[4];

	// state of whether animation stopped -> make sure executed onlyOne
	private boolean animEndState = true;

	/**
	 * 
	 * @param context
	 *            activity get by view
	 */
	public ViewAnimUtil(Context context) {
		// Throws ClassCastException for a Context that is not an Activity.
		this.context = (Activity) context;
		createAnimLayout();
	}

	private void setAnimView(View view) {
		animView = view;
		// The view ignores clicks while animating; onAnimationEnd turns clicks back on.
		animView.setClickable(false);
		// Must run before addViewToAnimLayout, which changes the view's parent and params.
		animViewParent = (ViewGroup) view.getParent();
		animViewParams = view.getLayoutParams();
		viewLocation[0] = animView.getLeft();
		viewLocation[1] = animView.getTop();
		viewLocation[2] = animView.getWidth();
		viewLocation[3] = animView.getHeight();
	}

	// 将目标view从父布局中移除，加入到动画view布局中
	private void addViewToAnimLayout() {
		int startLocation[] = new int[2];
		// Window coordinates become margins in the overlay, so the view is drawn where it was
		// before moving.
		animView.getLocationInWindow(startLocation);
		animViewParent.removeView(animView);
		animLayout.addView(animView);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = startLocation[0];
		lp.topMargin = startLocation[1];

		animView.setLayoutParams(lp);
	}

	private void createAnimLayout() {

		ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView();
		animLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		// Transparent so the screen beneath stays visible.
		animLayout.setBackgroundResource(android.R.color.transparent);// 重要
		// Hidden until startAnim shows it.
		animLayout.setVisibility(View.GONE);
		rootView.addView(animLayout);
	}

	/**
	 * Start anim
	 * 
	 * @param view
	 *            start view
	 */
	public void startAnim(View view, AnimationSet animSet) {

		setAnimView(view);

		// Replaces any listener the caller already set on animSet.
		animSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				Logger.i("anim start");
				animEndState = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Logger.i("anim end1");
				// Make sure executed only once
				if (!animEndState) {
					animEndState = true;
					Logger.i("anim end2");
					animView.clearAnimation();
					ViewGroup vg = (ViewGroup) animView.getParent();
					vg.removeView(animView);
					// Re-added as the parent's last child with its saved params.
					animViewParent.addView(animView, animViewParams);
					// Restores the saved bounds at once instead of waiting for the next layout
					// pass.
					animView.layout(viewLocation[0], viewLocation[1],
							viewLocation[0] + viewLocation[2],
							viewLocation[1] + viewLocation[3]);
					animView.setClickable(true);
					animLayout.setVisibility(View.GONE);
					if (viewAnimEventListener != null) {
						viewAnimEventListener.animEnd();
					}
				}
			}

		});

		addViewToAnimLayout();
		// Shown before the animation starts so its first frame is drawn in the overlay.
		animLayout.setVisibility(View.VISIBLE);
		animView.startAnimation(animSet);
	}

	public void setViewAnimEventListener(
			ViewAnimEventListener viewAnimEventListener) {
		this.viewAnimEventListener = viewAnimEventListener;
	}

	public interface ViewAnimEventListener {
		public void animEnd();
	}

	private ViewAnimEventListener viewAnimEventListener;

}
