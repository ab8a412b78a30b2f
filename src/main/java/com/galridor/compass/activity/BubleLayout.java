/*
 * Shrinks the layout to 80% of its size around its centre over 100 ms while it is pressed, and
 * holds that size until release clears the animation and restores full size.
 */
package com.galridor.compass.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

public class BubleLayout extends FrameLayout {
	private Animation anim;
	public BubleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		anim = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(100);
		anim.setRepeatCount(0);
		anim.setFillAfter(true);
		anim.setFillEnabled(true);
	}
	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		if(pressed){
			// Clearing first makes a repeated press restart the shrink from full size.
			clearAnimation();
			startAnimation( anim);
		} else {
			clearAnimation();
		}
	}
	
}
