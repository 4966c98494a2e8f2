package com.zalnelix.phone.android.info.util;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.EnumMap;

/**
 * 动画池: the module's shared animations, made once by init.
 */
public class AnimationPool {

	public enum AnimationType {
		/**
		 * a view popping in: it grows from nothing to full size, centred, while fading in
		 */
		VIEW_IN_ANIMATION
	}

	private static final EnumMap<AnimationType, Animation> pool =
			new EnumMap<AnimationType, Animation>(AnimationType.class);

	/**
	 * 初始化动画池; later calls keep the animations already made.
	 */
	public static synchronized void init(Context context) {
		if (!pool.isEmpty()) {
			return;
		}
		AnimationSet viewIn = new AnimationSet(false);
		ScaleAnimation scale = new ScaleAnimation(0f, 1f, 0f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setInterpolator(new OvershootInterpolator());
		viewIn.addAnimation(scale);
		viewIn.addAnimation(new AlphaAnimation(0f, 1f));
		viewIn.setDuration(300);
		pool.put(AnimationType.VIEW_IN_ANIMATION, viewIn);
	}

	/**
	 * The pooled animation of that type; init must have run.
	 */
	public static synchronized Animation getAnimation(AnimationType type) {
		return pool.get(type);
	}

	/**
	 * 进入动画: slides in from the right while fading in, over duration ms.
	 */
	public static AnimationSet getEnterAnimationSet(int duration) {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f));
		set.addAnimation(new AlphaAnimation(0f, 1f));
		set.setDuration(duration);
		return set;
	}

	/**
	 * 退出动画: slides out to the left while fading out, over duration ms.
	 */
	public static AnimationSet getExitAnimationSet(int duration) {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f));
		set.addAnimation(new AlphaAnimation(1f, 0f));
		set.setDuration(duration);
		return set;
	}
}
