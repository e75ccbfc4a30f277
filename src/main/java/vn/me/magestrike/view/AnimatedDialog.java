/*
 * Dialog shown by AnimatedDialogBuilder; its methods act on the ChatViewHolder passed to setViews,
 * and each is a no-op before then or when its target view is null.
 */
package vn.me.magestrike.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import vn.me.magestrike.R;

public final class AnimatedDialog extends Dialog {
	private ChatViewHolder views;

	public AnimatedDialog(Context context) {
		super(context, R.style.DialogCustom);
	}

	/**
	 * Shows the footer frame and starts an endless pulse that scales it from 1× to 1.5× about its
	 * centre every 500 ms; the set is built once and cached in the holder for later calls.
	 */
	public final void startAnimation() {
		if (views != null && views.footerFrame != null) {
			views.footerFrame.setVisibility(View.VISIBLE);
			AnimationSet animationSet = (AnimationSet) views.animation;
			if (animationSet == null) {
				animationSet = new AnimationSet(true);
				animationSet.setInterpolator(new DecelerateInterpolator());
				animationSet.setRepeatCount(-1);
				ScaleAnimation animation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, 1, 0.5f, 1, 0.5f);
				animation.setDuration(500);
				animation.setRepeatCount(-1);
				animationSet.addAnimation(animation);
				views.animation = animationSet;
			}
			views.footerFrame.startAnimation(views.animation);
		}
	}

	/**
	 * Writes to titleText, which the builder fills with the message view.
	 */
	public final void setMessageText(String message) {
		if (views != null && views.titleText != null) {
			views.titleText.setText(message);
		}
	}

	public final void setViews(ChatViewHolder views) {
		this.views = views;
	}
	public final void setPositiveText(String text) {
		if (views != null && views.positiveButton != null) {
			views.positiveButton.setText(text);
		}
	}
}
