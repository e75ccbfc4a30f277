/*
 * Receives the battle's input callbacks during the tutorial and turns them into work on the
 * activity. onStart, onEnd, onReset and onCancel each post a task with runOnUiThread: the start
 * sequence, the chat keyboard, hiding the loading view, and the completion dialog. onCancel first
 * tears down the renderer and music. onDrag tests whether the point it gets lands near player2 and
 * then either ends the tutorial or restarts aiming with a retry text.
 */
package vn.me.magestrike;

import java.util.Iterator;

import vn.me.magestrike.battle.InputHandler;
import vn.me.magestrike.battle.Player;
import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.core.GameObject;

final class TutorialEventListener implements InputHandler {
   final TutorialActivity tutorial;

   TutorialEventListener(TutorialActivity activity) {
      this.tutorial = activity;
   }

   @Override
   public final void onCancel() {
      // The null check lets onCancel run when no renderer exists; destroy is called before
      // clearRenderer, while the activity still holds the renderer.
      if(this.tutorial.gameRenderer != null) {
         this.tutorial.gameRenderer.destroy();
         TutorialActivity.clearRenderer(this.tutorial);
      }

      this.tutorial.releaseMusic();
      TutorialActivity activity = this.tutorial;
      ShowTutorialDialogTask task = new ShowTutorialDialogTask(this);
      // runOnUiThread builds the dialog on the UI thread whatever thread calls onCancel, and runs
      // the task at once if already on it.
      activity.runOnUiThread(task);
   }

   @Override
   public final void onClick() {
      this.tutorial.exitWithCode(5);
   }

   @Override
   public final void onDrag(float touchX, float touchY) {
      // With stepDone set, the point is not tested: all five battleScene input flags are cleared
      // and sendFlagOnly(true) is sent, but exitWithCode is not called.
      if(this.tutorial.stepDone) {
         GameObject.globals.battleScene.isTouchEnabled = false;
         GameObject.globals.battleScene.canDrag = false;
         GameObject.globals.battleScene.isInputEnabled = false;
         GameObject.globals.battleScene.canFireButtons = false;
         GameObject.globals.battleScene.canRotate = false;
         NetworkClient client = this.tutorial.network;
         NetworkClient.sendFlagOnly(true);
      } else {
         Iterator iterator = GameObject.globals.players.iterator();
         Player target = null;

         // Each player's target is reset to where its feet are while the scan looks for player2Id.
         while(iterator.hasNext()) {
            Player player = (Player)iterator.next();
            if(player.playerId == this.tutorial.player2Id) {
               target = player;
            }

            player.targetX = player.body.target.x;
            player.targetY = player.body.target.y;
         }

         // If player2Id matches no player, target stays null and the call neither exits nor
         // restarts aiming.
         if(target != null) {
            float distanceSq = (target.body.position.x - touchX) * (target.body.position.x - touchX) + (target.body.position.y - touchY) * (target.body.position.y - touchY);
            float reach = target.radius + 10.0F;
            // The squared distance is compared with (radius + 10) squared, so no square root is
            // needed. With radius 20 the limit is 900, and a point 10 and 20 away on the two axes
            // gives 100 + 400 = 500, a hit.
            if(distanceSq <= (target.radius + 10.0F) * reach) {
               GameObject.globals.battleScene.isTouchEnabled = false;
               GameObject.globals.battleScene.canDrag = false;
               GameObject.globals.battleScene.isInputEnabled = false;
               GameObject.globals.battleScene.canFireButtons = false;
               GameObject.globals.battleScene.canRotate = false;
               NetworkClient client = this.tutorial.network;
               NetworkClient.sendFlagOnly(true);
               // Input is switched off and the flag sent before exitWithCode(5) is called.
               this.tutorial.exitWithCode(5);
            } else {
               // Sending the shot ended the aiming (EventSource.submit). No server gives the next
               // turn here, so the miss gives it back for another try. langIndex must index
               // shootRetryTexts.
               GameObject.globals.battleScene.startAiming();
               TutorialActivity activity = this.tutorial;
               String[] texts = activity.shootRetryTexts;
               int lang = this.tutorial.langIndex;
               activity.showTutorialText(texts[lang]);
            }
         }

      }
   }

   @Override
   public final void onEnd() {
      TutorialActivity activity = this.tutorial;
      ShowKeyboardTask task = new ShowKeyboardTask(this);
      activity.runOnUiThread(task);
   }

   /**
    * onFinish does nothing in the tutorial.
    */
   @Override
   public final void onFinish() {
   }

   @Override
   public final void onReset() {
      TutorialActivity activity = this.tutorial;
      HideHintTask task = new HideHintTask(this);
      activity.runOnUiThread(task);
   }

   @Override
   public final void onStart() {
      TutorialActivity activity = this.tutorial;
      StartTutorialTask task = new StartTutorialTask(this);
      activity.runOnUiThread(task);
   }
}
