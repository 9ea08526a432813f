package com.toolkit.android.common.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Fades views. animate(view, kind, visibility, animated, listener): kind {@link #FADE_IN} (101)
 * shows the view from transparent, {@link #FADE_OUT} (105) fades it away; at the end the view
 * takes the given visibility and the listener is told. Not animated, it ends at once.
 */
public final class AlphaAnimator {
	public static final int FADE_IN = 101;
	public static final int FADE_OUT = 105;
	private static final long DURATION = 250;

	/** Told when a fade has ended. */
	public interface OnAnimationEndListener {
		void onAnimationEnd(View view);
	}

	private static final AlphaAnimator INSTANCE = new AlphaAnimator();

	public static AlphaAnimator getInstance() {
		return INSTANCE;
	}

	private AlphaAnimator() {
	}

	public void animate(final View view, int kind, final int endVisibility, boolean animated,
			final OnAnimationEndListener listener) {
		final boolean in = kind == FADE_IN;
		if (in) {
			view.setAlpha(0f);
			view.setVisibility(View.VISIBLE);
		}
		if (!animated) {
			end(view, in, endVisibility, listener);
			return;
		}
		view.animate().alpha(in ? 1f : 0f).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				view.animate().setListener(null);
				end(view, in, endVisibility, listener);
			}
		});
	}

	private static void end(View view, boolean in, int endVisibility, OnAnimationEndListener listener) {
		view.setAlpha(1f);
		view.setVisibility(endVisibility);
		if (listener != null) {
			listener.onAnimationEnd(view);
		}
	}
}
