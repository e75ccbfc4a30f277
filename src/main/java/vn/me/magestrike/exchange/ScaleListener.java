package vn.me.magestrike.exchange;

final class ScaleListener implements org.andengine.c.a.h {
  final SocialScene owner;
  
  ScaleListener(SocialScene socialScene) {
    owner = socialScene;
  }

  @Override
  public void a(Object pModifier) {
  }

  @Override
  public void a(org.andengine.d.h.e pModifier, Object pItem) {
    // A true emptyLabel.c() switches to tab 5 instead of requesting. Otherwise tab 5 requests
    // detailPlayer and other tabs request selectedPlayer.
    if (owner.emptyLabel.c()) {
      owner.switchTab(5);
    } else if (owner.currentTab != 5 &&
        owner.selectedPlayer != null) {
      owner.activity.showLoading();
      owner.playerService.sendIdF(owner.selectedPlayer.id);
    } else if (owner.currentTab == 5 &&
        owner.detailPlayer != null) {
      owner.activity.showLoading();
      owner.playerService.sendIdF(owner.detailPlayer.id);
    }
  }
}
