package vn.me.magestrike;

import org.andengine.b.b.c;

/**
 * Each call shows and counts down the chat bubble of every seat's player by pSecondsElapsed.
 */
final class ChatBubbleUpdater implements c {
	final WaitingActivity activity;

	ChatBubbleUpdater(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void j() {}

	@Override
	public final void a(float pSecondsElapsed) {
		// While the message dialog shows, bubbles are neither counted down nor hidden.
		if (activity.messageDialog != null && activity.messageDialog.isShowing()) {
			return;
		}

		for (int i = 0; i < activity.seatMobIds.length; i++) {
			int playerId = activity.seatMobIds[i];
			boolean updateStatus = false;
			if (playerId != -1) {
				BubbleMessage bubbleMessage = (BubbleMessage) activity.bubbleMessages.get(playerId);
				if (bubbleMessage != null && bubbleMessage.remainingTime > 0.0F) {
					String text = bubbleMessage.text;
					// Text longer than 30 chars becomes its first 27 plus "...", which is 30 in
					// total.
					if (text.length() > 30) {
						text = text.substring(0, 27) + "...";
					}

					// Capped at 1.0, so the value only falls during the last second; 0.4 seconds
					// left passes 0.4.
					activity.seats[i].bubble.show(text, bubbleMessage.remainingTime > 1.0F ? 1.0F
						: bubbleMessage.remainingTime);

					bubbleMessage.remainingTime -= pSecondsElapsed;
					updateStatus = true;
				}
			}

			// Empty seats (-1) and expired or missing bubbles are hidden on every call.
			if (!updateStatus) {
				activity.seats[i].bubble.setVisible(false);
			}
		}
	}
}
