package vn.me.magestrike;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

import vn.me.magestrike.callback.NetworkClient;

final class ResumeClickListener implements d {
    final SeatPanel owner;

    ResumeClickListener(SeatPanel owner) {
        this.owner = owner;
    }

    /**
     * Seat tap shows loading and the friend invite list, then calls sendSignalS on the client.
     */
    @Override
    public void a(c pButtonSprite) {
        owner.activity.notifyInfo();
        owner.activity.roomListScene.show(owner.activity.scene);
        NetworkClient client = owner.activity.eventManager;
        client.sendSignalS();
    }
}
