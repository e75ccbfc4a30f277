/*
 * The social scene's character panel, at x 100, y 30, sized 292 by 409; its touches ask for player
 * details, and its c override is empty.
 */
package vn.me.magestrike.exchange;

import org.andengine.input.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.ui.CharacterPanel;

final class SocialCharacterPanel extends CharacterPanel {
  final SocialScene owner;
  
  SocialCharacterPanel(SocialScene activity,
      org.andengine.opengl.c.c.b shader, BaseGameActivity gameActivity,
      org.andengine.opengl.c.c.b frame) {
    super(100, 30, 292, 409, shader, gameActivity, 0, frame);
    owner = activity;
  }
  
  @Override
  public boolean a(a_2 pHUD, float pX, float pY) {
    // Only g() events act. An isReady item detail panel is cleared first; otherwise tab 5 requests
    // detailPlayer's details, and tabs other than 3 and 5 request selectedPlayer's details,
    // skipping null players.
    if (pHUD.g()) {
      if (owner.itemDetailPanel.isReady()) {
        owner.itemDetailPanel.clear();
      } else if (owner.currentTab != 5 &&
          owner.currentTab != 3 && owner.selectedPlayer != null) {
        SocialScene.requestPlayerDetail(owner, owner.selectedPlayer.id);
      } else if (owner.currentTab == 5 &&
          owner.detailPlayer != null) {
        SocialScene.requestPlayerDetail(owner, owner.detailPlayer.id);
      }
    }
    // True is returned for every event, g() or not.
    return true;
  }

  @Override
  protected void c(org.andengine.opengl.util.e pRenderState, org.andengine.b.a.a_2 pShaderProgram) {
  }
}
