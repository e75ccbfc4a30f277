/*
 * Holds a tutorial rectangle's edges, scale, and visible and blocking flags. The edges are private
 * and read only through overridable getters, so a subclass such as TutorialHintArea can compute
 * them on each call instead of storing them.
 */
package vn.me.magestrike;

class TutorialRect {
   private float bottom;
   private float left;
   private float right;
   float scale;
   private float top;
   public boolean blocking;
   final TutorialActivity tutorial;
   boolean visible;


   public TutorialRect(TutorialActivity activity, float left, float top, float right, float bottom, float scale, boolean visible, boolean blocking) {
      this.tutorial = activity;
      this.visible = false;
      this.left = left;
      this.right = right;
      this.top = top;
      this.bottom = bottom;
      this.scale = scale;
      this.visible = visible;
      this.blocking = blocking;
   }

   public float getBottom() {
      return this.bottom;
   }

   public float getLeft() {
      return this.left;
   }

   public float getRight() {
      return this.right;
   }

   public float getTop() {
      return this.top;
   }
}
