/*
 * Runs the tutorial's per-frame logic as a GameObject whose update(delta, source) does nothing
 * while textPending is set. Each tick it may post the error dialog when the local or second player
 * is dead, fire a pending aimed shot as a MessageType.fire batch, and stop steps while the HUD is
 * open. It also finishes the item step when an equip slot waits a request, queuing a
 * banDoubleShoot step. Last, it either counts chatDelay down or processes the head of the
 * actionQueue it shares with the activity.
 */
package vn.me.magestrike;

import android.util.FloatMath;

import java.util.Iterator;

import vn.me.magestrike.battle.ButtonState;
import vn.me.magestrike.battle.ItemButton;
import vn.me.magestrike.battle.MessageType;
import vn.me.magestrike.battle.Player;
import vn.me.magestrike.config.Layout;
import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.model.Batch;
import vn.me.magestrike.model.BitmapTexture;
import vn.me.magestrike.model.LaunchEntry;
import vn.me.magestrike.util.AppUtils;

final class TutorialTicker extends GameObject {
   final TutorialActivity tutorial;

   TutorialTicker(TutorialActivity activity) {
      this.tutorial = activity;
   }

   /**
    * The no-argument update is empty; all tick work needs delta and lives in the overload below.
    */
   @Override
   public final void update() {
   }

   @Override
   public final void update(float delta, GameObject source) {
      // While textPending is true the whole tick is skipped, so chatDelay keeps its value and the
      // queue doesn't advance.
      if(!this.tutorial.textPending) {
         if(!this.tutorial.hintShown) {
            Iterator iterator = globals.players.iterator();

            while(iterator.hasNext()) {
               Player player = (Player)iterator.next();
               // Only the logged-in profile's player and player2 are checked, and the first of
               // them found dead ends the scan.
               if(player.playerId == Session.profile.id || player.playerId == this.tutorial.player2Id) {
                  if(player.isDead()) {
                     TutorialActivity activity = this.tutorial;
                     ShowErrorDialogTask task = new ShowErrorDialogTask(this);
                     activity.runOnUiThread(task);
                     // The dialog is only posted here; markHintShown is called in the same tick,
                     // and the scan runs only while hintShown is false.
                     TutorialActivity.markHintShown(this.tutorial);
                     break;
                  }
               }
            }
         }

         // The visible flag is cleared first so the shot fires once. tiles must hold at least one
         // entry, since get(0) throws on an empty list.
         if(globals.eventSource.actionLayer.visible) {
            globals.eventSource.actionLayer.visible = false;
            LaunchEntry aimed = (LaunchEntry)globals.eventSource.actionLayer.tiles.get(0);
            globals.eventSource.actionLayer.tiles.clear();
            Batch batch = new Batch();
            batch.start = 1;
            batch.end = 1;
            batch.count = globals.localPlayer.playerId;
            batch.limit = -1;
            batch.kind = -1;
            float angle = (float)Math.toRadians(aimed.angle);
            // Angle is in degrees and the speed factor is sqrt(power). For power 0.25, angle 90° and
            // diagonal 100, velocity is about (0, 50).
            float power = FloatMath.sqrt(aimed.power);
            float velocityX = Layout.diagonal * power * FloatMath.cos(angle);
            float velocityY = power * Layout.diagonal * FloatMath.sin(angle);
            // The start point sits radius + 2 from the player's centre along the aim; for radius
            // 10 and angle 0 it is 12 units to the right.
            float offsetX = (globals.localPlayer.radius + 2.0F) * FloatMath.cos(angle);
            float distance = globals.localPlayer.radius + 2.0F;
            float offsetY = FloatMath.sin(angle) * distance;
            float startX = offsetX + globals.localPlayer.body.position.x;
            float startY = offsetY + globals.localPlayer.body.position.y;
            BitmapTexture shot = new BitmapTexture();
            shot.scale = 1.0F;
            shot.x1 = velocityX;
            shot.y1 = velocityY;
            shot.x2 = startX;
            shot.y2 = startY;
            // computeLaunchVector must return at least three values, read in order as angle, force
            // and delay.
            float[] launch = AppUtils.computeLaunchVector(velocityX, velocityY, startX, startY);
            shot.angle = launch[0];
            shot.force = launch[1];
            shot.delay = launch[2];
            shot.pointCount = 0;
            batch.jobs.add(shot);
            // With stepDone set, a second shot built from the same velocity and start point is
            // added, and a shadow is cast at the first shot's (angle, force).
            if(this.tutorial.stepDone) {
               Vector2 point = new Vector2(shot.angle, shot.force);
               Vector2 zero = new Vector2(0.0F, 0.0F);
               globals.shadow.castShadow(point, zero);
               BitmapTexture secondShot = new BitmapTexture();
               secondShot.scale = 1.0F;
               secondShot.x1 = velocityX;
               secondShot.y1 = velocityY;
               secondShot.x2 = startX;
               secondShot.y2 = startY;
               float[] secondLaunch = AppUtils.computeLaunchVector(velocityX, velocityY, startX, startY);
               secondShot.angle = secondLaunch[0];
               secondShot.force = secondLaunch[1];
               secondShot.delay = secondLaunch[2];
               secondShot.pointCount = 0;
               batch.jobs.add(secondShot);
            }

            // The batch is pushed as a single fire message whether it holds one shot or two.
            this.tutorial.stateManager.push(MessageType.fire, batch);
         }

         // While the HUD is open, stopSteps runs every tick. Otherwise, the shoot controls are
         // shown on each tick where input is on, no steps are active and the head step is an
         // unfinished huongdansudungitem.
         if(globals.battleScene.hud.isOpen()) {
            this.tutorial.stopSteps();
         } else if(globals.battleScene.isInputEnabled && !this.tutorial.stepsActive && this.tutorial.actionQueue.size() > 0) {
            // The size check before get(0) keeps this branch from reading an empty queue.
            TutorialStep step = (TutorialStep)this.tutorial.actionQueue.get(0);
            if(step.stepType == TutorialStepType.huongdansudungitem && step.state != TutorialStepState.XuLyXong) {
               this.tutorial.showShootControls();
            }
         }

         // Equip slots are checked only while aiming with the HUD closed.
         if(!globals.battleScene.hud.isOpen() && globals.battleScene.isAiming()) {
            ItemButton[] buttons = globals.battleScene.hud.getEquipSlots();

            for(int index = 0; index < buttons.length; ++index) {
               ItemButton button = buttons[index];
               // The loop doesn't break, so every slot waiting a request in this pass runs this
               // block and appends its own banDoubleShoot step.
               if(button.isWaitingRequest()) {
                  // Nothing checks the queue size here, so actionQueue must hold a step or get(0)
                  // throws; the null check only covers a null entry.
                  TutorialStep current = (TutorialStep)this.tutorial.actionQueue.get(0);
                  if(current != null && current.stepType == TutorialStepType.huongdansudungitem) {
                     current.state = TutorialStepState.XuLyXong;
                  }

                  globals.localPlayer.syncPosition();
                  TutorialActivity activity = this.tutorial;
                  String[] texts = activity.doubleShotSuccessTexts;
                  int lang = this.tutorial.langIndex;
                  activity.showTutorialText(texts[lang]);
                  TutorialStep next = new TutorialStep(this.tutorial);
                  next.stepType = TutorialStepType.banDoubleShoot;
                  // The new banDoubleShoot step goes to the end of the queue, behind any steps
                  // still pending.
                  this.tutorial.actionQueue.add(next);
                  TutorialActivity.markStepDone(this.tutorial);
                  globals.battleScene.isInputEnabled = false;
                  this.tutorial.stopSteps();
                  button.state = ButtonState.WAITING_RESPONSE;
               }
            }
         }

         // chatDelay holds the queue back by time, not ticks. From 1.0 with delta 0.4 it reads
         // 0.6, 0.2, then -0.2, so the head step is processed on the fourth tick.
         if(this.tutorial.chatDelay > 0.0F) {
            this.tutorial.chatDelay -= delta;
         } else if(this.tutorial.actionQueue.size() > 0) {
            TutorialStep step = (TutorialStep)this.tutorial.actionQueue.get(0);
            // processAction runs on the head step every tick until its state becomes XuLyXong.
            // Only then is the step removed, so later steps wait behind it.
            TutorialActivity.processAction(this.tutorial, step);
            if(step.state == TutorialStepState.XuLyXong) {
               this.tutorial.actionQueue.remove(0);
            }
         }

      }
   }
}
