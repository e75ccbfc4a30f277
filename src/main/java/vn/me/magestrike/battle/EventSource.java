package vn.me.magestrike.battle;

import java.util.ArrayList;

import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.inventory.PlayerState;
import vn.me.magestrike.model.BitmapTexture;
import vn.me.magestrike.model.LaunchEntry;
import vn.me.magestrike.model.Layer;

/**
 * Sends what the local player does in battle (shots, walks, items, end of turn) with the room and
 * game ids of PlayerState. Nothing is sent before register() or in tutorial mode. A shot is not
 * sent again until the server answers with a move, shot or skill.
 */
public final class EventSource {
    /** Shots waiting to be sent, as LaunchEntry tiles. */
    public final Layer actionLayer = new Layer();
    public boolean tutorialMode;
    private NetworkClient client;
    private boolean waiting;

    public final void register(NetworkClient client) {
        this.client = client;
    }

    private boolean online() {
        return client != null && !tutorialMode;
    }

    /** Sends the queued shots (104/4: angle, power) and ends the local aiming. In tutorial mode the
     * shots stay queued: the tutorial fires them itself. */
    public final void submit() {
        PlayerState state = PlayerState.getInstance();
        for (int i = 0; i < actionLayer.tiles.size(); i++) {
            LaunchEntry entry = (LaunchEntry) actionLayer.tiles.get(i);
            BitmapTexture shot = new BitmapTexture();
            shot.index = (int) entry.angle;
            shot.scale = entry.power;
            if (online() && !waiting) NetworkClient.sendPosition(state.wins, state.losses, shot);
        }
        waiting = true;
        if (!tutorialMode) {
            actionLayer.tiles.clear();
            actionLayer.visible = false;
        }
        GameObject.globals.battleScene.stopAiming();
    }

    /** 104/2: the walk as (code, frames) runs and where the feet ended. */
    final void sendMoves(int playerId, float x, float y, ArrayList moves) {
        PlayerState state = PlayerState.getInstance();
        if (online()) NetworkClient.sendItemList(state.wins, state.losses, playerId, x, y, moves);
    }

    /** 104/22: use the item. */
    final void useItem(int itemId) {
        PlayerState state = PlayerState.getInstance();
        if (online()) NetworkClient.sendIdTriple(state.wins, state.losses, itemId);
    }

    /** 104/21: the turn's time ran out. */
    final void endTurn() {
        PlayerState state = PlayerState.getInstance();
        if (online()) NetworkClient.sendIdPairF(state.wins, state.losses);
    }

    public final void onMove() {
        waiting = false;
    }

    public final void onFire() {
        waiting = false;
    }

    public final void onSkill() {
        waiting = false;
    }
}
