/*
 * Static helpers that start an animation on the given view and return the Animation object, plus
 * one that resets a view's size through new RelativeLayout parameters. Every animation keeps its
 * end state with setFillAfter.
 */
package com.elreren.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public class AnimationView {

	/**
	 * 旋转
	 * 
	 * @param frombegin
	 *            起始度数 如从90度开始，就是90
	 * @param toend
	 *            结束度数 如从0旋转到180度，就是180
	 * */
	public static final Animation AnimationRotate(View view, float frombegin,
			float toend) {
		AnimationSet animationSet = new AnimationSet(true);
		// Pivots on the view's centre; with one reverse repeat the view turns from frombegin to
		// toend and back, 400 ms each way, 800 ms in all. The returned object is the inner
		// rotation, not the set that is actually started.
		RotateAnimation alpShowAnimRotate = new RotateAnimation(frombegin,
				toend, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		alpShowAnimRotate.setDuration(400);
		alpShowAnimRotate.setFillAfter(true);
		alpShowAnimRotate.setRepeatCount(1);
		alpShowAnimRotate.setRepeatMode(Animation.REVERSE);
		animationSet.addAnimation(alpShowAnimRotate);

		view.startAnimation(animationSet);

		return alpShowAnimRotate;
	}

	/**
	 * 简单动画
	 * 
	 */
	public static final Animation AnimationTran(View imgShow, float x, float y,
			float a, float b) {
		// x and y are the start and end X offsets, a and b the start and end Y offsets, in pixels.
		Animation alpChangeAnimIn = new TranslateAnimation(x, y, a, b);
		alpChangeAnimIn.setDuration(500);
		alpChangeAnimIn.setFillAfter(true);

		imgShow.startAnimation(alpChangeAnimIn);

		return alpChangeAnimIn;
	}

	/**
	 * 缩放动画
	 * 
	 */
	public static final Animation AnimationSet(View imgShow, float x, float y,
			float a, float b) {
		AnimationSet animationSet = new AnimationSet(true);
		Animation alpShowAnimScale = new ScaleAnimation(x, y, a, b,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// 120000 ms makes the scale, around the view's centre, run for two minutes.
		alpShowAnimScale.setDuration(120000);
		alpShowAnimScale.setFillAfter(true);
		animationSet.addAnimation(alpShowAnimScale);
		imgShow.startAnimation(animationSet);

		return alpShowAnimScale;
	}

	public static final void setViewHW(View view, int x, int y) {// 第一个是宽度，第二个是高度
		// A fresh params object replaces the old one, so any rules or margins set on the view
		// earlier are lost.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				x, y);// 设置布局的宽度和高度
		layoutParams.bottomMargin = 0;// 设置底部空间
		view.setLayoutParams(layoutParams);// 重新设置布局方式
	}
}
