package vn.me.magestrike;

import android.media.MediaPlayer;

import java.util.Iterator;

import vn.me.magestrike.battle.Player;
import vn.me.magestrike.config.Layout;
import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.model.Session;

/**
 * Starts the session unless trainingFinished is set, in which case the whole run does nothing.
 */
final class StartTutorialTask implements Runnable {
   final TutorialEventListener parent;

   StartTutorialTask(TutorialEventListener listener) {
      this.parent = listener;
   }

   @Override
   public final void run() {
      if(!this.parent.tutorial.trainingFinished) {
         if(this.parent.tutorial.progressPanel != null) {
            this.parent.tutorial.progressPanel.dismiss();
            TutorialActivity.hideProgress(this.parent.tutorial);
         }

         // Music is created only when none exists, so repeated starts do not stack players.
         if(Layout.soundEnabled && this.parent.tutorial.music == null) {
            try {
               Session settings = Session.getInstance();
               TutorialActivity activity = this.parent.tutorial;
               // For a non-negative selected, the offset is 0..3, added to the first track. A negative
               // selected gives a negative offset.
               int offset = settings.selected % 4;
               activity.music = MediaPlayer.create(activity, R.raw.track1 + offset);
               if (activity.music != null) {
                  this.parent.tutorial.music.setLooping(true);
                  this.parent.tutorial.music.start();
               }
            } catch (IllegalStateException e) {
               e.printStackTrace();
            }
         }

         this.parent.tutorial.gameRenderer.scene.add(this.parent.tutorial.gameListener);
         this.parent.tutorial.gameRenderer.scene.add(this.parent.tutorial.stepListener);
         TutorialActivity activity = this.parent.tutorial;
         // This already runs on the UI thread, so the start dialog is built at once, before
         // markTrainingFinished.
         ShowStartDialogTask task = new ShowStartDialogTask(this);
         activity.runOnUiThread(task);
         TutorialActivity.markTrainingFinished(this.parent.tutorial);
         GameObject.globals.soundManager.stopAll();
         // The local player's turn starts here, as done_loading starts it in a match.
         GameObject.globals.battleScene.showBanner(true);
         Iterator iterator = GameObject.globals.players.iterator();

         while(iterator.hasNext()) {
            Player player = (Player)iterator.next();
            // Only the first player matching player2Id is hidden.
            if(player.playerId == this.parent.tutorial.player2Id) {
               player.isHidden = true;
               break;
            }
         }

      }
   }
}
