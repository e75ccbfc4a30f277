/*
 * Start-of-battle step posted to the UI thread by GameFlowListener.onStart; it does nothing while
 * touchEnabled is true. Otherwise it hides the loading view and sends wins and losses. It starts
 * looping music if sound is on and no player exists. It then calls onGameStarted, sets
 * sceneChangePending so GameMessageHandler begins forwarding chat and eventSource callbacks, and
 * shows dialog 2 for queued sessions.
 */
package vn.me.magestrike;

import android.media.MediaPlayer;
import android.view.View;

import vn.me.magestrike.config.Layout;
import vn.me.magestrike.model.Session;

final class StartGameRunnable implements Runnable {
    final GameFlowListener listener;

    StartGameRunnable(GameFlowListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (!this.listener.activity.touchEnabled) {
            if (this.listener.activity.loadingView != null) {
                this.listener.activity.loadingView.setVisibility(View.INVISIBLE);
                this.listener.activity.onLoadingHidden();
            }

            this.listener.activity.eventManager.sendIdPairE(this.listener.activity.gameData.wins, this.listener.activity.gameData.losses);
            if (Layout.soundEnabled && this.listener.activity.musicPlayer == null) {
                try {
                    Session session = Session.getInstance();
                    // Picks one of four raw ids counted up from track1; for example, selected 6
                    // gives track1 + 2.
                    this.listener.activity.musicPlayer = MediaPlayer.create(this.listener.activity, session.selected % 4 + R.raw.track1);
                    // MediaPlayer.create returns null when it cannot build a player, and in that
                    // case no music plays.
                    if (this.listener.activity.musicPlayer != null) {
                        this.listener.activity.musicPlayer.setLooping(true);
                        this.listener.activity.musicPlayer.start();
                        this.listener.activity.musicPlayer.setVolume(0.3F, 0.3F);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            this.listener.activity.onGameStarted();
            this.listener.activity.sceneChangePending = true;
            // The sessions size is checked under the sessions lock, and dialog 2 is shown only
            // when entries exist.
            synchronized (this.listener.activity.gameData.sessions) {
                if (this.listener.activity.gameData.sessions.size() > 0) {
                    this.listener.activity.showDialog(2);
                }
            }
        }
    }
}
