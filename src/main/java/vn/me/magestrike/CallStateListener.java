/*
 * Keeps background music in step with phone calls: any non-idle call state pauses it, and a return
 * to idle resumes it.
 */
package vn.me.magestrike;

import android.telephony.PhoneStateListener;

final class CallStateListener extends PhoneStateListener {
    final MageStrikeApplication application;

    CallStateListener(MageStrikeApplication application) {
        this.application = application;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // State 0 is TelephonyManager.CALL_STATE_IDLE; musicStarted stops the end of a call from
        // starting music that was never playing.
        if (state == 0) {
            if (application.musicStarted) {
                application.playBackgroundMusic();
            }
        } else {
            application.pauseBackgroundMusic();
        }

    }
}
