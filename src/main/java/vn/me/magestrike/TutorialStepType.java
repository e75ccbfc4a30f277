/*
 * Kinds of TutorialStep; TutorialTicker tests for huongdansudungitem and queues banDoubleShoot
 * itself.
 */
package vn.me.magestrike;

public enum TutorialStepType {
   done_Loading,
   showChat,
   batBtMove,
   showViTriCanDiChuyenToi,
   kiemTraCodiChuyenToiVitriHayChua,
   huongdanChinhGoc,
   huongdanBan,
   saukhiban,
   batbtItem,
   huongdansudungitem,
   banDoubleShoot
}
