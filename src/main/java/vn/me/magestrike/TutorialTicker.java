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
import vn.me.magestrike.util.AppUtils;

/**
 * Per-frame tutorial driver. It is idle while textPending is set.
 */
final class TutorialTicker extends GameObject {
   final TutorialActivity tutorial;

   TutorialTicker(TutorialActivity activity) {
      this.tutorial = activity;
   }

   @Override
   public final void update() {
   }

   @Override
   public final void update(float delta, GameObject source) {
      if(!this.tutorial.textPending) {
         // At most one dead player is handled per tick because of the break.
         if(!this.tutorial.hintShown) {
            Iterator iterator = globals.players.iterator();

            while(iterator.hasNext()) {
               Player player = (Player)iterator.next();
               if(player.playerId == Session.profile.id || player.playerId == this.tutorial.player2Id) {
                  if(player.isDead()) {
                     TutorialActivity activity = this.tutorial;
                     ShowErrorDialogTask task = new ShowErrorDialogTask(this);
                     activity.runOnUiThread(task);
                     TutorialActivity.onPlayerHit(this.tutorial);
                     break;
                  }
               }
            }
         }

         // The ready flag is cleared first so the shot fires once. points must hold at least one
         // entry, since get(0) throws on an empty list.
         if(globals.inputState.pendingShot.ready) {
            globals.inputState.pendingShot.ready = false;
            BitmapTexture aimed = (BitmapTexture)globals.inputState.pendingShot.points.get(0);
            globals.inputState.pendingShot.points.clear();
            Batch batch = new Batch();
            batch.start = 1;
            batch.end = 1;
            batch.count = globals.localPlayer.playerId;
            batch.limit = -1;
            batch.kind = -1;
            float angle = (float)Math.toRadians(aimed.angle);
            // Angle is in degrees and power is sqrt(force). For force 4, angle 90° and diagonal
            // 100, velocity is about (0, 200).
            float power = FloatMath.sqrt(aimed.force);
            float velocityX = Layout.diagonal * power * FloatMath.cos(angle);
            float velocityY = power * Layout.diagonal * FloatMath.sin(angle);
            // The shot starts radius + 2 from the player's center along the aim. With radius 10,
            // that is 12 units out.
            float offsetX = (globals.localPlayer.radius + 2.0F) * FloatMath.cos(angle);
            float distance = globals.localPlayer.radius + 2.0F;
            float offsetY = FloatMath.sin(angle) * distance;
            float startX = offsetX + globals.localPlayer.body.center.x;
            float startY = offsetY + globals.localPlayer.body.center.y;
            BitmapTexture shot = new BitmapTexture();
            shot.scale = 1.0F;
            shot.velocityX = velocityX;
            shot.velocityY = velocityY;
            shot.startX = startX;
            shot.startY = startY;
            float[] launch = AppUtils.computeLaunchVector(velocityX, velocityY, startX, startY);
            shot.launchX = launch[0];
            shot.launchY = launch[1];
            shot.launchZ = launch[2];
            shot.state = 0;
            batch.jobs.add(shot);
            // After stepDone, the batch carries two identical shots, and a world point is added at
            // the launch spot.
            if(this.tutorial.stepDone) {
               Vector2 point = new Vector2(shot.launchX, shot.launchY);
               Vector2 zero = new Vector2(0.0F, 0.0F);
               globals.world.addPoint(point, zero);
               BitmapTexture secondShot = new BitmapTexture();
               secondShot.scale = 1.0F;
               secondShot.velocityX = velocityX;
               secondShot.velocityY = velocityY;
               secondShot.startX = startX;
               secondShot.startY = startY;
               float[] secondLaunch = AppUtils.computeLaunchVector(velocityX, velocityY, startX, startY);
               secondShot.launchX = secondLaunch[0];
               secondShot.launchY = secondLaunch[1];
               secondShot.launchZ = secondLaunch[2];
               secondShot.state = 0;
               batch.jobs.add(secondShot);
            }

            this.tutorial.stateManager.dispatch(MessageType.fire, batch);
         }

         if(globals.turnController.buttons.isAnimating()) {
            this.tutorial.stopSteps();
         } else if(globals.turnController.canShoot && !this.tutorial.stepsActive && this.tutorial.actionQueue.size() > 0) {
            TutorialStep step = (TutorialStep)this.tutorial.actionQueue.get(0);
            if(step.stepType == TutorialStepType.huongdansudungitem && step.state != TutorialStepState.XuLyXong) {
               this.tutorial.showShootControls();
            }
         }

         if(!globals.turnController.buttons.isAnimating() && globals.turnController.hasPendingAction()) {
            ItemButton[] buttons = globals.turnController.buttons.getButtons();

            for(int index = 0; index < buttons.length; ++index) {
               ItemButton button = buttons[index];
               if(button.isWaitingRequest()) {
                  // actionQueue must not be empty here, since get(0) throws before the null check
                  // runs.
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
                  // The banDoubleShoot step goes to the tail and runs after the current head is
                  // removed.
                  this.tutorial.actionQueue.add(next);
                  TutorialActivity.onShotSetup(this.tutorial);
                  globals.turnController.canShoot = false;
                  this.tutorial.stopSteps();
                  button.state = ButtonState.WAITING_RESPONSE;
               }
            }
         }

         // While chatDelay is positive, the queue waits. A delay of 1.5 with delta 0.5 holds it
         // for three ticks.
         if(this.tutorial.chatDelay > 0.0F) {
            this.tutorial.chatDelay -= delta;
         } else if(this.tutorial.actionQueue.size() > 0) {
            TutorialStep step = (TutorialStep)this.tutorial.actionQueue.get(0);
            TutorialActivity.processStep(this.tutorial, step);
            // Only the head is processed each tick. It stays queued until its state is XuLyXong,
            // so one step may span many ticks.
            if(step.state == TutorialStepState.XuLyXong) {
               this.tutorial.actionQueue.remove(0);
            }
         }

      }
   }
}
