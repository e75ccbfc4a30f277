/*
 * One queued tutorial action with a step kind, a progress state, optional data and its activity; a
 * new step starts in chuaXyLy with no kind.
 */
package vn.me.magestrike;

public final class TutorialStep {
   public int index;
   public Object data;
   public TutorialStepState state;
   public TutorialStepType stepType;
   final TutorialActivity tutorial;

   public TutorialStep(TutorialActivity activity) {
      this.tutorial = activity;
      this.stepType = null;
      this.state = TutorialStepState.chuaXyLy;
      this.data = null;
   }
}
