/*
 * Periodic tick. On message 0, and only while application.activityCount is above 0, it sends
 * signal M through audioManager if that manager is connected. It then queues another message 0 on
 * idleHandler 4000 ms later. Once the count drops to 0 nothing is requeued, so the cycle stops.
 */
package vn.me.magestrike;

import android.os.Handler;
import android.os.Message;

final class AppTickHandler extends Handler {
    final MageStrikeApplication application;

    AppTickHandler(MageStrikeApplication application) {
        this.application = application;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 0 && application.activityCount > 0) {
            if (application.audioManager.isConnected()) {
                application.audioManager.sendSignalM();
            }

            application.idleHandler.sendEmptyMessageDelayed(0, 4000L);
        }

    }
}
