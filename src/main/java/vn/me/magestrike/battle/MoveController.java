package vn.me.magestrike.battle;

import java.util.ArrayList;

import vn.me.magestrike.core.GameObject;

/**
 * Sends the local player's walk once it has stopped on the ground (or after a second of walking)
 * and the item slots picked for use. Each walk sent raises the controller's actionCount.
 */
public final class MoveController extends GameObject {
    @Override
    public final void update() {
    }

    @Override
    public final void update(float dt, GameObject parent) {
        TurnController player = globals.turnController;
        if (player == null) return;
        MoveHistory history = player.moveQueue;
        int n = history.moves.size();
        if (n > 0 && !player.inAir && (history.moves.get(n - 1).type == 0 || history.time >= 1f)) {
            globals.eventSource.sendMoves(player.playerId, player.body.target.x, player.body.target.y, new ArrayList(history.moves));
            history.clear();
            player.actionCount++;
        }
        ItemPanel hud = globals.battleScene.hud;
        request(hud.getEquipSlots());
        request(hud.getInventorySlots());
    }

    private void request(ItemButton[] slots) {
        for (ItemButton slot : slots) {
            if (slot.isWaitingRequest()) {
                globals.eventSource.useItem(slot.itemId);
                slot.state = ButtonState.WAITING_RESPONSE;
            }
        }
    }
}
