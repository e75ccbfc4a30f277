/*
 * Holds process-wide state for the game: on creation it listens for call-state changes and screen
 * on/off broadcasts, gets the NetworkClient instance, and loads the loading drawable plus nine
 * animation frames that activities read through the getters. Background music is one looping
 * MediaPlayer created on demand, paused without losing musicStarted, and released by
 * stopBackgroundMusic or onTerminate. Activities call onUserActive on create and onUserInactive on
 * destroy, which maintain activityCount and a delayed message 0 to idleHandler.
 */
package vn.me.magestrike;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.telephony.TelephonyManager;

import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.util.AppUtils;
import vn.me.magestrike.util.Settings;

public class MageStrikeApplication extends Application {
   MediaPlayer backgroundMusic;
   /**
    * Lets playBackgroundMusic restart a paused player; stopBackgroundMusic clears it.
    */
   boolean musicStarted = false;
   /**
    * Counts live activities; onUserInactive keeps it from going below zero.
    */
   byte activityCount = 0;
   private TelephonyManager telephonyManager;
   private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);
   Handler idleHandler = new AppTickHandler(this);
   NetworkClient audioManager;
   private Drawable loadingDrawable;
   private Bitmap[] loadingFrames;


   public final void playBackgroundMusic() {
      if (Settings.getInstance(this).isSoundEnabled()) {
         // The first call creates and starts the player; create can return null, leaving the field
         // null so the next call tries again. With sound disabled nothing happens and musicStarted
         // is left as it was.
         if (this.backgroundMusic == null) {
            this.backgroundMusic = MediaPlayer.create(this, R.raw.nhacnen);
            if (this.backgroundMusic != null) {
               this.backgroundMusic.setLooping(true);
               this.backgroundMusic.start();
            }
         } else if (!this.backgroundMusic.isPlaying() && this.musicStarted) {
            this.backgroundMusic.start();
         }

         this.musicStarted = true;
      }

   }

   public final void stopBackgroundMusic() {
      this.musicStarted = false;
      if (this.backgroundMusic != null) {
         this.backgroundMusic.stop();
         this.backgroundMusic.release();
         this.backgroundMusic = null;
      }

   }

   /**
    * Pauses the player but keeps musicStarted, so playBackgroundMusic() resumes it.
    */
   public final void pauseBackgroundMusic() {
      if (this.backgroundMusic != null && this.backgroundMusic.isPlaying()) {
         this.backgroundMusic.pause();
      }
   }

   public final void onUserActive() {
      ++this.activityCount;
      // restart the 4 second delayed message
      this.idleHandler.removeMessages(0);
      this.idleHandler.sendEmptyMessageDelayed(0, 4000L);
   }

   public final void onUserInactive() {
      --this.activityCount;
      // When the last activity goes, the count is clamped to zero and the pending message 0 is
      // dropped, so it is not delivered after the delay.
      if (this.activityCount <= 0) {
         this.activityCount = 0;
         this.idleHandler.removeMessages(0);
      }

   }

   public final Drawable getLoadingDrawable() {
      return this.loadingDrawable;
   }

   public final Bitmap[] getLoadingFrames() {
      return this.loadingFrames;
   }

   @Override
   public void onCreate() {
      this.telephonyManager = (TelephonyManager)this.getSystemService("phone");
      CallStateListener callStateListener = new CallStateListener(this);
      // 32 = listen for call state changes
      this.telephonyManager.listen(callStateListener, 32);
      IntentFilter screenStateFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
      screenStateFilter.addAction("android.intent.action.SCREEN_ON");
      this.registerReceiver(this.screenReceiver, screenStateFilter);
      this.audioManager = NetworkClient.getInstance(this);
      this.loadingDrawable = this.getResources().getDrawable(R.drawable.loading);
      int[] ids = new int[]{R.drawable.loading_anim_1, R.drawable.loading_anim_2, R.drawable.loading_anim_3, R.drawable.loading_anim_4, R.drawable.loading_anim_5, R.drawable.loading_anim_6, R.drawable.loading_anim_7, R.drawable.loading_anim_8, R.drawable.loading_anim_9};
      this.loadingFrames = new Bitmap[ids.length];

      // Frames are decoded up front on the main thread during application start, one per id, in
      // the order listed.
      for(int i = 0; i < ids.length; ++i) {
         this.loadingFrames[i] = AppUtils.loadBitmap(this.getResources(), ids[i]);
      }

   }

   @Override
   public void onTerminate() {
      if (this.backgroundMusic != null) {
         this.backgroundMusic.release();
         this.backgroundMusic = null;
      }

      // Removes the receiver registered in onCreate.
      this.unregisterReceiver(this.screenReceiver);
   }
}
