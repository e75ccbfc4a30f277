/*
 * Progress of a TutorialStep; TutorialTicker dequeues the head step once it reaches XuLyXong.
 */
package vn.me.magestrike;

public enum TutorialStepState {
   chuaXyLy,
   DangXuLy,
   XuLyXong
}
