/*
 * Bridges the battle engine's InputHandler callbacks to MageStrikeActivity. onClick requests scene
 * 1 and onFinish requests scene 4. onCancel opens the screen chosen by activity.pendingScene, then
 * releases music and the game controller, and finishes the activity unless the scene is 3. onStart
 * and onEnd move their view work onto the UI thread through StartGameRunnable and
 * ShowKeyboardRunnable.
 */
package vn.me.magestrike;

import android.content.Intent;

import vn.me.magestrike.battle.InputHandler;
import vn.me.magestrike.battle.MessageType;
import vn.me.magestrike.inventory.PlayerState;

/**
 * Battle screen callbacks. Scene changes go through switchScene and are resolved in
 * onCancel from pendingScene.
 */
final class GameFlowListener implements InputHandler {
    final MageStrikeActivity activity;

    GameFlowListener(MageStrikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick() {
        this.activity.switchScene(1);
    }

    @Override
    public final void onDrag(float x, float y) {
    }

    @Override
    public final void onCancel() {
        Intent intent;
        // pendingScene 1 gives the result screen, board list or menu; 2 reports wins and losses,
        // then the board list or menu; 3 the overlay scene; 4 a new MageStrikeActivity.
        switch (this.activity.pendingScene) {
            case 1:
                // If PlayerState is not dirty, the result screen opens. Otherwise a finished slot
                // sends signal W and returns to the menu, and anything else opens the board list.
                if (!PlayerState.getInstance().dirty) {
                    intent = new Intent(this.activity, ResultActivity1.class);
                    this.activity.startActivity(intent);
                } else if (PlayerState.getInstance().hasFinishedSlot()) {
                    this.activity.eventManager.sendSignalW();
                    intent = new Intent(this.activity, MenuActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                } else {
                    intent = new Intent(this.activity, BoardListActivity.class);
                    this.activity.startActivity(intent);
                }
                break;
            case 2:
                // Wins and losses are sent before the branch, so they are reported whichever
                // screen follows.
                this.activity.eventManager.sendIdPairReset(this.activity.gameData.wins, this.activity.gameData.losses);
                if (PlayerState.getInstance().hasFinishedSlot()) {
                    this.activity.eventManager.sendSignalW();
                    intent = new Intent(this.activity, MenuActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                } else {
                    intent = new Intent(this.activity, BoardListActivity.class);
                    this.activity.startActivity(intent);
                }
                break;
            case 3:
                this.activity.openOverlayScene();
                break;
            case 4:
                intent = new Intent(this.activity, MageStrikeActivity.class);
                this.activity.startActivity(intent);
                break;
            // Any other pendingScene opens no screen, but the cleanup below still runs and the
            // activity still finishes.
            default:
                String message = "Ko tim thay activity can toi'| mFlagActivityGoto = " + this.activity.pendingScene;
                break;
        }

        // Music is released and gameController, if present, is destroyed for every scene,
        // including 3.
        this.activity.releaseMusic();
        if (this.activity.gameController != null) {
            this.activity.gameController.destroy();
        }

        // Scene 3 opens its overlay on this activity, so that scene keeps the activity alive;
        // every other scene finishes it.
        if (this.activity.pendingScene != 3) {
            this.activity.finish();
        }

    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onEnd() {
        // ShowKeyboardRunnable touches views, so it is posted to the UI thread.
        this.activity.runOnUiThread(new ShowKeyboardRunnable(this));
    }

    @Override
    public final void onStart() {
        // StartGameRunnable is posted to the UI thread, while the load_physic push runs at once on
        // the calling thread.
        this.activity.runOnUiThread(new StartGameRunnable(this));
        this.activity.uiManager.push(MessageType.load_physic, null);
    }

    @Override
    public final void onFinish() {
        this.activity.switchScene(4);
    }
}
