package vn.me.magestrike.exchange;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.ui.BaseDialog;

final class ItemSlotOverlay extends BaseDialog {
  final SocialScene owner;
  
  ItemSlotOverlay(SocialScene socialScene,
      BaseGameActivity activity, org.andengine.c.c.b shader, a_2 font, String title,
      org.andengine.opengl.c.c.b topFrame, org.andengine.opengl.c.c.b topPink,
      org.andengine.opengl.c.c.b midFrame, org.andengine.opengl.c.c.b midPink) {
    super(125, 550, 380, activity, shader, font, title, topFrame, topPink,
        midFrame, midPink);
    owner = socialScene;
  }

  @Override
  public synchronized void detach(org.andengine.c.c.b campaignScene) {
    super.detach(campaignScene);
    // After the base detach, b() is called on this and on N.
    campaignScene.b((org.andengine.c.c.e) this);
    campaignScene.b((org.andengine.c.c.e) N);
  }

  @Override
  public synchronized void attach(org.andengine.c.c.b campaignScene) {
    super.attach(campaignScene);
    // After the base attach, this and N each get b() and then a(), in that order. detach only
    // calls b().
    campaignScene.b((org.andengine.c.c.e) this);
    campaignScene.a((org.andengine.c.c.e) this);
    campaignScene.b((org.andengine.c.c.e) N);
    campaignScene.a((org.andengine.c.c.e) N);
  }
}
