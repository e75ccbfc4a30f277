package vn.me.magestrike.exchange;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.ui.BaseDialog;

final class RemoveFriendDialog extends BaseDialog {
  final SocialScene owner;
  
  RemoveFriendDialog(SocialScene socialScene,
      BaseGameActivity activity, org.andengine.c.c.b shader, a_2 font, String title,
      org.andengine.opengl.c.c.b topFrame, org.andengine.opengl.c.c.b topPink,
      org.andengine.opengl.c.c.b midFrame, org.andengine.opengl.c.c.b midPink) {
    super(125, 550, 380, activity, shader, font, title, topFrame, topPink,
        midFrame, midPink);
    owner = socialScene;
  }

  @Override
  public synchronized void hide(org.andengine.c.c.b campaignScene) {
    super.hide(campaignScene);
    // After the base hide, b() is called on this and on N.
    campaignScene.b((org.andengine.c.c.e) this);
    campaignScene.b((org.andengine.c.c.e) N);
  }

  @Override
  public synchronized void show(org.andengine.c.c.b campaignScene) {
    super.show(campaignScene);
    // After the base show, this and N each get b() and then a(), in that order. hide only
    // calls b().
    campaignScene.b((org.andengine.c.c.e) this);
    campaignScene.a((org.andengine.c.c.e) this);
    campaignScene.b((org.andengine.c.c.e) N);
    campaignScene.a((org.andengine.c.c.e) N);
  }
}
