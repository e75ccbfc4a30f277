/*
 * A blocking, initially hidden TutorialRect with scale 0.4 whose edges follow the local player.
 * All four getters are overridden, so the zero bounds given to super are never returned.
 */
package vn.me.magestrike;

import vn.me.magestrike.core.GameObject;

final class TutorialHintArea extends TutorialRect {
   final TutorialActivity tutorial2;

   TutorialHintArea(TutorialActivity activity) {
      super(activity, 0.0F, 0.0F, 0.0F, 0.0F, 0.4F, false, true);
      this.tutorial2 = activity;
   }

   @Override
   public final float getBottom() {
      return GameObject.globals.localPlayer.position.y;
   }

   @Override
   public final float getLeft() {
      // For a player at (100, 200), the getters give left 105, right 100, top 205 and bottom 200.
      return GameObject.globals.localPlayer.position.x + 5.0F;
   }

   @Override
   public final float getRight() {
      return GameObject.globals.localPlayer.position.x;
   }

   @Override
   public final float getTop() {
      return GameObject.globals.localPlayer.position.y + 5.0F;
   }
}
