/*
 * Dispatches battle messages by their what code. Most codes forward message.obj to uiManager.push
 * under a matching MessageType, and a few show Toasts. Codes 502, 505, 514 and 522 also notify
 * GameObject.globals.eventSource. StartGameRunnable sets sceneChangePending to true, and codes 504
 * and 516 clear it again.
 */
package vn.me.magestrike;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Iterator;

import vn.me.magestrike.battle.MessageType;
import vn.me.magestrike.battle.Player;
import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.model.Mob;

/**
 * Routes battle messages to uiManager. sceneChangePending gates chat bubbles and eventSource
 * callbacks.
 */
final class GameMessageHandler extends Handler {
    final MageStrikeActivity activity;

    GameMessageHandler(MageStrikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        Mob mob;
        switch (message.what) {
            // Chat line: arg1 is the speaker's playerId and obj is the text. Only the first player
            // with that id says it, and an unknown id is ignored.
            case 9:
                String text = (String) message.obj;
                if (this.activity.sceneChangePending) {
                    // globals and its player list are both null-checked, so a chat message that
                    // arrives with no players loaded does nothing.
                    if (GameObject.globals != null && GameObject.globals.players != null) {
                        Iterator iterator = GameObject.globals.players.iterator();

                        while (iterator.hasNext()) {
                            Player player = (Player) iterator.next();
                            if (player.playerId == message.arg1) {
                                player.say(text);
                                break;
                            }
                        }
                    }
                }
                break;
            case 10:
                Toast.makeText(this.activity, (String) message.obj, Toast.LENGTH_SHORT).show();
                break;
            // Player left: arg1 is their id and obj their name. The Toast always shows, but the
            // switch to scene 2 happens only during a battle when the id equals
            // Session.profile.id, so profile must be set then.
            case 14:
                int playerId = message.arg1;
                String playerName = (String) message.obj;
                Toast.makeText(this.activity.getBaseContext(), playerName + " " + this.activity.getString(R.string.has_left_the_game), Toast.LENGTH_SHORT).show();
                if (this.activity.sceneChangePending && Session.profile.id == playerId) {
                    this.activity.switchScene(2);
                }
                break;
            case 19:
                int playerId2 = message.arg1;
                break;
            // For 502, 505, 514 and 522 the uiManager push always happens, but eventSource is
            // called only during a battle and when globals exists.
            case 502:
                this.activity.uiManager.push(MessageType.move, message.obj);
                if (this.activity.sceneChangePending && GameObject.globals != null) {
                    GameObject.globals.eventSource.onMove();
                }
                break;
            case 503:
                this.activity.uiManager.push(MessageType.bonus, message.obj);
                break;
            case 504:
                // 504 and 516 clear sceneChangePending, which stops chat and eventSource callbacks
                // until StartGameRunnable sets it again.
                this.activity.sceneChangePending = false;
                this.activity.uiManager.push(MessageType.start_game, null);
                break;
            case 505:
                this.activity.uiManager.push(MessageType.fire, message.obj);
                if (this.activity.sceneChangePending && GameObject.globals != null) {
                    GameObject.globals.eventSource.onFire();
                }
                break;
            case 514:
                this.activity.uiManager.push(MessageType.nexturn, message.obj);
                if (this.activity.sceneChangePending && GameObject.globals != null) {
                    // A new turn reports through onMove, the same callback a move uses.
                    GameObject.globals.eventSource.onMove();
                }
                break;
            case 515:
                // Death: arg1 is looked up with findRoomById. A found Mob gets facing 0, a missing
                // one skips only that step, and the id is pushed boxed as an Integer either way.
                mob = this.activity.gameData.findRoomById(message.arg1);
                if (mob != null) {
                    mob.facing = 0;
                }
                this.activity.uiManager.push(MessageType.some_one_dead, Integer.valueOf(message.arg1));
                break;
            case 516:
                this.activity.sceneChangePending = false;
                break;
            case 519:
                this.activity.uiManager.push(MessageType.player_infor, null);
                break;
            case 522:
                this.activity.uiManager.push(MessageType.using_skill, message.obj);
                if (this.activity.sceneChangePending && GameObject.globals != null) {
                    GameObject.globals.eventSource.onSkill();
                }
                break;
            case 530:
                // chargeDialog is dismissed and the start Toast shown only if the dialog exists;
                // done_loading is pushed in both cases.
                if (this.activity.chargeDialog != null) {
                    this.activity.chargeDialog.dismiss();
                    Toast.makeText(this.activity.getBaseContext(), this.activity.getString(R.string.the_game_has_been_started), Toast.LENGTH_SHORT).show();
                }
                this.activity.uiManager.push(MessageType.done_loading, null);
                break;
            case 545:
                this.activity.uiManager.push(MessageType.tranformation, message.obj);
                break;
            case 568:
                this.activity.uiManager.push(MessageType.push, message.obj);
                break;
            // Unlisted codes are dropped.
            default:
                break;
        }
    }
}
