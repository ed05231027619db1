/*
 * Loads an animation resource by id through AnimationUtils, which throws for an unknown id.
 */
package com.brideria.view;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 加载动画资源。
 */
public class AnimationLoader {

	public static Animation load(Context context, int animId) {
		return AnimationUtils.loadAnimation(context, animId);
	}
}
