/*
 * Draws and counts down each seat's chat bubble, kept in the activity's sparse cache by player id;
 * SeatPanel.showChat starts a bubble at 7 seconds and each a call here takes the elapsed seconds
 * off it.
 */
package vn.me.magestrike;

import org.andengine.b.b.c;

final class SceneUpdateHandler implements c {
	final WaitingActivity activity;

	SceneUpdateHandler(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void j() {}

	@Override
	public final void a(float pSecondsElapsed) {
		// While the message dialog shows, no bubble is drawn, hidden or counted down.
		if (activity.messageDialog != null && activity.messageDialog.isShowing()) {
			return;
		}

		for (int i = 0; i < activity.seatPlayerIds.length; i++) {
			int playerId = activity.seatPlayerIds[i];
			boolean updateStatus = false;
			// Seat id -1 marks an empty seat; its bubble gets the false call, like a bubble whose
			// time ran out.
			if (playerId != -1) {
				BubbleMessage bubbleMessage = (BubbleMessage) activity.sparseCache.get(playerId);
				if (bubbleMessage != null && bubbleMessage.remainingTime > 0.0F) {
					String text = bubbleMessage.text;
					// A 40-character message becomes its first 27 characters plus three dots, 30
					// in all.
					if (text.length() > 30) {
						text = text.substring(0, 27) + "...";
					}

					// The second argument caps at 1: 0.4 s left passes 0.4, 5 s left passes 1.
					activity.seatPanels[i].avatar.setText(text, bubbleMessage.remainingTime > 1.0F ? 1.0F
						: bubbleMessage.remainingTime);

					bubbleMessage.remainingTime -= pSecondsElapsed;
					updateStatus = true;
				}
			}

			if (!updateStatus) {
				activity.seatPanels[i].avatar.a(false);
			}
		}
	}
}
