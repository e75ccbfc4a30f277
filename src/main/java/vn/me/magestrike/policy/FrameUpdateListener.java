/*
 * Per-frame callback that finishes loading on the first frame while loadingDialog is still set: it
 * marks the game running, dismisses the dialog and calls onGameReady.
 */
package vn.me.magestrike.policy;

final class FrameUpdateListener implements org.andengine.b.b.c {
	final ISimpleLayoutGameActivity activity;

	FrameUpdateListener(ISimpleLayoutGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void j() {
	}

	@Override
	public final void a(final float secondsElapsedSinceLastFrame) {
		if (activity.loadingDialog != null) {
			activity.gameRunning = true;
			activity.loadingDialog.dismiss();
			// Clearing the field makes every later frame skip this whole block.
			activity.loadingDialog = null;
			activity.g().c().b((org.andengine.b.b.c) activity.updateListener);
			activity.onGameReady();

			// A pending dialog takes precedence; the queued one is tried only when none was shown.
			if (!activity.tryShowPendingDialog()) {
				activity.tryShowQueuedDialog();
			}
		}
	}
}
