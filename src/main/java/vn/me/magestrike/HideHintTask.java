/*
 * Hides the tutorial's loading view on the UI thread; TutorialEventListener.onReset posts this
 * task.
 */
package vn.me.magestrike;

final class HideHintTask implements Runnable {
   final TutorialEventListener parent;

   HideHintTask(TutorialEventListener listener) {
      this.parent = listener;
   }

   @Override
   public final void run() {
      // clearLoadingView runs only when loadingView exists.
      if(this.parent.tutorial.loadingView != null) {
         // 4 is View.INVISIBLE, so the view keeps its layout space while hidden.
         this.parent.tutorial.loadingView.setVisibility(4);
         TutorialActivity.clearLoadingView(this.parent.tutorial);
      }
   }
}
