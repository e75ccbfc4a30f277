/*
 * Hands every message to the research screen and drops any that arrive while researchScreen is
 * null.
 */
package vn.me.magestrike;

import android.os.Handler;
import android.os.Message;

final class ResearchMessageHandler extends Handler {
	final ResearchActivity activity;
	ResearchMessageHandler(ResearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if(activity.researchScreen != null) {
			activity.researchScreen.handleMessage(msg);
		}
	}
	
}
