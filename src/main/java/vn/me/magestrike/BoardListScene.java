package vn.me.magestrike;

import org.andengine.c.c.b;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.ui.TwoOptionDialog;

final class BoardListScene extends TwoOptionDialog
{
  final BoardListActivity activity;

  BoardListScene(BoardListActivity activity, BaseGameActivity gameActivity, b scene, org.andengine.opengl.a.a_2 font, org.andengine.opengl.c.c.b region1, org.andengine.opengl.c.c.b region2, org.andengine.opengl.c.c.b region3, org.andengine.opengl.c.c.b region4, org.andengine.opengl.c.c.b region5, org.andengine.opengl.c.c.b region6, org.andengine.opengl.c.c.b region7, org.andengine.opengl.c.c.b region8, String title, String firstOption, String secondOption)
  {
    super(gameActivity, scene, font, region1, region2, region3, region4, region5, region6, region7, region8, title, firstOption, secondOption);

    this.activity = activity;
  }

  /**
   * Holds this scene's lock for the whole call, so the base handler and the activity hook run
   * without another hide(...) call between them.
   */
  public final synchronized void hide(b scene)
  {
    super.hide(scene);
    BoardListActivity.showInvitation(this.activity);
  }
}
