/*
 * Feeds raw touches into a BattleScene: a down records touchPosition unless the item panel is
 * open, a move updates it only while a touch is tracked, and cancel resets it to the (-1, -1)
 * no-touch marker. While no drag aim is running, a down also reaches the panel and HUD, and a
 * press beyond the chat button's corner hides the turn banner and pauses the scene.
 */
package vn.me.magestrike.battle;

import vn.me.magestrike.input.TouchListener;

final class BattleTouchListener implements TouchListener {

    final BattleScene scene;

    BattleTouchListener(BattleScene battleScene) {
        scene = battleScene;
    }

    @Override
    public final void onTouchDown(float x, float y) {
        if (scene.hud == null) {
            return;
        }
        if (!scene.hud.isOpen()) {
            scene.touchPosition.set(x, y);
        }
        if (scene.isMoving) {
            return;
        }
        if (scene.hud.isOpen()) {
            scene.hud.drag(x, y);
            scene.hud.hover(x, y);
        }
        if (scene.isHudVisible) {
            scene.hud.onTouch(x, y);
        }
        if (!scene.isChatVisible || scene.isPaused || scene.hud.isOpen()) {
            return;
        }
        if (x > scene.chatButtonPos.x && y > scene.chatButtonPos.y) {
            BattleScene.endPlayerTurn();
            scene.pause();
        }
    }

    @Override
    public final void onTouchMove(float x, float y) {
        if (scene.touchPosition.x == -1f) {
            // touch not handled, do nothing
        } else {
            scene.touchPosition.set(x, y);
        }
    }

    @Override
    public final void onTouchCancel() {
        scene.touchPosition.set(-1f, -1f);
    }
}
