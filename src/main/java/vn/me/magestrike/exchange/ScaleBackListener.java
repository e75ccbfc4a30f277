/*
 * Reacts only to its two-argument callback; the one-argument one is empty.
 */
package vn.me.magestrike.exchange;

final class ScaleBackListener implements org.andengine.c.a.h {
  final SocialScene owner;
  
  ScaleBackListener(SocialScene socialScene) {
    owner = socialScene;
  }

  @Override
  public void a(Object pModifier) {
  }

  @Override
  public void a(org.andengine.d.h.e pModifier, Object pItem) {
    // When emptyLabel's c() is true, it switches to tab 5. Otherwise, after notifyInfo, sendIdF
    // goes out with selectedPlayer's id outside tab 5 or detailPlayer's id on tab 5, and is
    // skipped when that player is null.
    if (owner.emptyLabel.c()) {
      SocialScene.switchTab(owner, 5);
    } else if (owner.currentTab != 5 &&
        owner.selectedPlayer != null) {
      owner.activity.notifyInfo();
      owner.playerService.sendIdF(owner.selectedPlayer.id);
    } else if (owner.currentTab == 5 &&
        owner.detailPlayer != null) {
      owner.activity.notifyInfo();
      owner.playerService.sendIdF(owner.detailPlayer.id);
    }
  }
}
