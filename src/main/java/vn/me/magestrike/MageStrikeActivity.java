/*
 * Hosts the battle screen: onCreate wires the chat row, builds a GameEngine that renders into a
 * GLSurfaceView, registers the engine's event source and a turn listener, and attaches a message
 * handler for a fixed set of ids. Lifecycle calls keep engine, GL view and music in step: onPause
 * ticks the engine and releases its renderer before pausing the view, and onResume resumes the
 * view and posts the engine's resume. Touches reach the engine only after onGameStarted sets
 * touchEnabled. switchScene records pendingScene and pauses the engine, and openOverlayScene later
 * runs the superclass top-activity check for scene 3.
 */
package vn.me.magestrike;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import vn.me.magestrike.battle.EventQueue;
import vn.me.magestrike.battle.InputHandler;
import vn.me.magestrike.config.Layout;
import vn.me.magestrike.core.GameEngine;
import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.glsurfaceview.GLSurfaceView;
import vn.me.magestrike.inventory.Limits;
import vn.me.magestrike.inventory.PlayerState;
import vn.me.magestrike.model.Session;
import vn.me.magestrike.policy.IWinActivity;
import vn.me.magestrike.util.AppUtils;
import vn.me.magestrike.view.AnimatedDialog;
import vn.me.magestrike.view.AnimatedDialogBuilder;
import vn.me.magestrike.view.LoadingView;

public class MageStrikeActivity extends IWinActivity {
   LinearLayout chatLayout;
   private Button chatButton;
   EditText chatEditText;
   private boolean resumed;
   EventQueue uiManager;
   MediaPlayer musicPlayer;
   private GLSurfaceView glSurfaceView;
   GameEngine gameController;
   LoadingView loadingView;
   PlayerState gameData;
   private InputHandler gameListener;
   AnimatedDialog chargeDialog;
   private long lastTouchTime = 0L;
   private int firstRunCount;
   boolean sceneChangePending = false;
   int pendingScene = -1;
   boolean touchEnabled = false;
   private boolean dialogShowing;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The key is absent on a first install, so the count starts at 5; each onCreate passes
      // firstRunCount > 0 to initialize and then stores one less, so stored values 5, 4, 3, 2 and
      // 1 pass true, and from 0 on it passes false and is no longer lowered.
      this.firstRunCount = this.cachePrefs.getInt("FIRST_MageStrikeActivityInt", 5);
      // debugMode is the negation of isVietnamese, so it is true for any session that is not
      // Vietnamese.
      Layout.debugMode = !this.sessionManager.isVietnamese();
      this.uiManager = EventQueue.getInstance();
      this.setContentView(R.layout.magestrike_activity);
      this.chatLayout = (LinearLayout)this.findViewById(R.id.layout_chat);
      this.chatButton = (Button)this.findViewById(R.id.button_chat);
      this.chatEditText = (EditText)this.findViewById(R.id.editText_chat);
      this.loadingView = (LoadingView)this.findViewById(R.id.loadingview);
      this.chatLayout.setOnClickListener(new MageStrikeClickListener(this));
      this.chatEditText.setOnEditorActionListener(new SubmitEditorAction(this));
      this.chatEditText.setOnKeyListener(new EnterKeyListener(this));
      this.chatButton.setOnClickListener(new SubmitClickListener(this));
      this.glSurfaceView = (GLSurfaceView)this.findViewById(R.id.glsurfaceview);
      // musicEnabled is taken from the vibrate setting, while soundEnabled, which onResume uses
      // for engine audio and for the music player, comes from the sound setting.
      Layout.musicEnabled = this.sessionManager.isVibrateEnabled();
      Layout.soundEnabled = this.sessionManager.isSoundEnabled();
      this.glSurfaceView.chooseDefaultConfig();
      this.gameController = new GameEngine();
      this.gameController.setView(this.glSurfaceView);
      this.gameController.initialize(this, Limits.width, Limits.height, this.firstRunCount > 0);
      // Count down the remaining first-run launches and persist it
      if (this.firstRunCount > 0) {
         --this.firstRunCount;
         SharedPreferences.Editor editor = this.cachePrefs.edit();
         editor.putInt("FIRST_MageStrikeActivityInt", this.firstRunCount);
         editor.commit();
      }

      // These lines dereference GameObject.globals, so they must run after initialize above.
      GameObject.globals.eventSource.register(this.eventManager);
      this.glSurfaceView.setRenderer(this.gameController.getRenderer());
      // Routes the listed message ids to messageHandler; that field is set by its initializer when
      // the activity object is built, so it is not null here even though it is declared further
      // down.
      this.attachHandler(new int[]{505, 14, 514, 502, 515, 516, 519, 10, 522, 503, 530, 9, 504, 545, 569, 19, 568}, this.messageHandler);
      this.gameData = PlayerState.getInstance();
      this.gameListener = new GameFlowListener(this);
      GameObject.globals.battleScene.setTurnListener(this.gameListener);
      ((MageStrikeApplication)this.getApplication()).onUserActive();
      this.dialogShowing = false;
   }

   @Override
   protected Dialog onCreateDialog(int id) {
      Object dialog;
      switch(id) {
      case 1:
         dialog = (new AlertDialog.Builder(this)).setMessage(this.getString(R.string.exit)).setPositiveButton(R.string.dialog_ok, new DialogOkListener(this)).setNegativeButton(R.string.dialog_cancel, null).create();
         break;
      case 2:
         // Each time this id is built, one queued message is taken off the front of sessions; the
         // button reads charge_next while more remain and dialog_ok for the last one, e.g. with
         // two queued the first dialog shows charge_next and the second dialog_ok.
         if (this.gameData.sessions.size() > 0) {
            String chatText = (String)this.gameData.sessions.remove(0);
            String buttonText = this.gameData.sessions.size() > 0?this.getString(R.string.charge_next):this.getString(R.string.dialog_ok);
            this.dialogShowing = true;
            // The title falls back to Map when the session has no name.
            this.chargeDialog = (new AnimatedDialogBuilder(this)).setMessage(chatText).setTitle(Session.getInstance().name == null?"Map":Session.getInstance().name).setPositiveButton(buttonText, new ChargeDialogListener(this)).create();
            dialog = this.chargeDialog;
            break;
         }
         // no pending message: fall through to the default dialog
      default:
         dialog = super.onCreateDialog(id);
      }

      return (Dialog)dialog;
   }

   @Override
   protected void onDestroy() {
      // Errors here are swallowed so that super.onDestroy and the onUserInactive call below still
      // run.
      try {
         if (this.gameData.history != null) {
            this.gameData.history.clear();
         }

         this.releaseMusic();
      } catch (Exception ignored) {
         ;
      }

      super.onDestroy();
      ((MageStrikeApplication)this.getApplication()).onUserInactive();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean retn = true;
      // 4 is the back key: it opens the exit confirmation (dialog id 1) and is consumed; onKeyUp
      // below also consumes it, so the superclass never sees a back press.
      if (keyCode == 4) {
         this.showDialog(1);
      } else {
         retn = super.onKeyDown(keyCode, event);
      }

      return retn;
   }

   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
      boolean retn = true;
      if (keyCode != 4) {
         retn = super.onKeyUp(keyCode, event);
      }

      return retn;
   }

   @Override
   protected void onPause() {
      super.onPause();

      try {
         if (this.gameController != null) {
            // The engine is ticked once and its renderer released before the GL view pauses; an
            // exception skips the remaining steps here but is swallowed, so onPause itself does
            // not fail.
            this.gameController.tick();
            this.gameController.getRenderer().release();
         }

         if (this.glSurfaceView != null) {
            this.glSurfaceView.onPause();
         }

         this.resumed = false;
         if (this.musicPlayer != null) {
            this.musicPlayer.pause();
         }
      } catch (Exception ignored) {
         ;
      }

   }

   @Override
   protected void onPrepareDialog(int id, Dialog dialog) {
      super.onPrepareDialog(id, dialog);
   }

   @Override
   protected void onResume() {
      super.onResume();

      try {
         AppUtils.doNothing();
         this.resumed = true;
         // 128 is the keep-screen-on window flag, so the screen stays on while this window is
         // visible.
         this.getWindow().addFlags(128);
         if (this.glSurfaceView != null) {
            this.glSurfaceView.onResume();
         }

         if (this.gameController != null) {
            GameEngine.setAudioEnabled(Layout.soundEnabled);
            this.gameController.setContext(this);
            // Runs once the view is laid out, so the engine reads the view's real size.
            this.glSurfaceView.post(() -> {
               if (GameObject.globals != null) {
                  this.gameController.resume();
               }
            });
         }

         // Music resumes only with sound enabled and a player present; releaseMusic nulls the
         // player, so after switchScene nothing restarts here.
         if (Layout.soundEnabled && this.musicPlayer != null && !this.musicPlayer.isPlaying()) {
            try {
               this.musicPlayer.setLooping(true);
               this.musicPlayer.start();
            } catch (IllegalStateException ex) {
               ex.printStackTrace();
            }
         }
      } catch (Exception ignored) {
         ;
      }

   }

   private Handler messageHandler = new GameMessageHandler(this);

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // Events are passed on only after onGameStarted set touchEnabled, and only while the engine
      // is initialized, isReady returns false and globals exist; every event is still reported as
      // handled by returning true.
      if (this.touchEnabled && this.gameController != null && this.gameController.isInitialized() && !this.gameController.isReady() && GameObject.globals != null) {
         this.gameController.onTouch(event);
         if (GameObject.globals.touchHandler != null) {
            GameObject.globals.battleScene.onPointerEvent(event);
         }

         // Throttle move events that arrive faster than every 32 ms
         long now = System.currentTimeMillis();
         // Action 2 is a move; e.g. a move 20 ms after the last handled touch makes the UI thread
         // sleep 32 ms and then asks the renderer for a frame. lastTouchTime keeps the time read
         // before the sleep.
         if (event.getAction() == 2 && now - this.lastTouchTime < 32L) {
            try {
               Thread.sleep(32L);
            } catch (InterruptedException ignored) {
               ;
            }

            this.gameController.getRenderer().requestFrame();
         }

         this.lastTouchTime = now;
      }

      return true;
   }

   /**
    * Releasing and then nulling lets repeated calls, from switchScene and onDestroy, run without
    * touching a released player.
    */
   final void releaseMusic() {
      if (this.musicPlayer != null) {
         this.musicPlayer.release();
         this.musicPlayer = null;
      }

   }

   @Override
   public final void checkTopActivity() {
      // Defers the superclass check: the scene id is stored and the engine paused, and
      // openOverlayScene runs the check later.
      this.switchScene(3);
   }

   public final void playSoundEffect(String matchID) {
      // An empty matchID sends nothing; otherwise it goes out with the current wins and losses
      // from gameData.
      if (matchID.length() > 0) {
         this.eventManager.sendTextIntPair(matchID, this.gameData.wins, this.gameData.losses);
      }

   }

   public final void switchScene(int sceneId) {
      // The pending flag is cleared on every call, but pendingScene is set and the engine paused
      // only when both engine and globals exist; the music is released in either case.
      this.sceneChangePending = false;
      if (this.gameController != null && GameObject.globals != null) {
         this.pendingScene = sceneId;
         this.gameController.pause();
      }

      this.releaseMusic();
   }

   /** The loading view has been hidden for good. */
   final void onLoadingHidden() {
      this.loadingView = null;
   }

   /** The match has started: touches now reach the engine. */
   final void onGameStarted() {
      this.touchEnabled = true;
   }

   /** Scene 3: the check switchScene(3) put off, once the engine has paused. */
   final void openOverlayScene() {
      super.checkTopActivity();
   }

   public final void exit() {
      try {
         // Each step depends on the ones before it; a failure, such as null globals, skips the
         // rest and is swallowed. 8 is View.GONE, so the chat row stops taking space.
         InputMethodManager e = (InputMethodManager)this.getSystemService("input_method");
         e.hideSoftInputFromWindow(this.chatEditText.getWindowToken(), 0);
         this.chatLayout.setVisibility(8);
         GameObject.globals.touchHandler.reset();
         GameObject.globals.battleScene.resume();
      } catch (Exception ignored) {
         ;
      }

   }
}
