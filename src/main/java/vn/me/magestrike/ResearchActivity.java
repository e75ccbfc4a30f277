/*
 * Hosts the research screen on the superclass's layout-based game activity. onCreate builds a
 * ResearchDialog; m loads its resources, and n builds its scene, attaches researchHandler for a
 * set of message ids and returns it. Activity-state changes refresh the screen, createSparseArray
 * reports its loaded textures, and onDestroy releases its resources.
 */
package vn.me.magestrike;

import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.KeyEvent;

import org.andengine.c.c.b;

import vn.me.magestrike.exchange.ResearchDialog;
import vn.me.magestrike.policy.ISimpleLayoutGameActivity;

public class ResearchActivity extends ISimpleLayoutGameActivity {
   ResearchDialog researchScreen;

   @Override
   public final void onActiveChanged(boolean active) {
      if (this.researchScreen != null) {
         this.researchScreen.refreshAfterUpdate(active);
      }

   }

   @Override
   protected final void m() {
      this.researchScreen.loadResources();
   }

   @Override
   protected final b n() {
      this.researchScreen.createScene();
      this.attachHandler(new int[]{10, 46, 123, 71, 79, 22}, this.researchHandler);
      return this.researchScreen;
   }

   @Override
   protected final SparseArray createSparseArray() {
      // Returns null while no research screen exists.
      return this.researchScreen != null?this.researchScreen.getLoadedTextures():null;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.subtitlesEnabled = true;
      // researchScreen is null until super.onCreate returns; onActiveChanged, createSparseArray,
      // onDestroy and onKeyDown check for that, while m and n do not.
      this.researchScreen = new ResearchDialog(this);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      if (this.researchScreen != null) {
         this.researchScreen.releaseResources();
      }

   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean retn;
      if (keyCode == 4) {
         // back closes the open pause menu first, otherwise the research screen
         if (this.pauseMenu != null && this.pauseMenu.c() && this.pauseMenu.isAttached()) {
            this.pauseMenu.closeTrade();
         } else if (this.researchScreen != null) {
            this.researchScreen.onCloseClicked();
         }

         // Back is always consumed here, so it never reaches super.onKeyDown.
         retn = true;
      } else {
         retn = super.onKeyDown(keyCode, event);
      }

      return retn;
   }

   /**
    * Set by the field initializer when the activity is constructed, so it already exists when n
    * attaches it.
    */
   private Handler researchHandler = new ResearchMessageHandler(this);
}
