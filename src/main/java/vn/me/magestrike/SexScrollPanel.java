/*
 * Panel for the scrolling text on SexActivity's screen, built with 110, 350, 580 and the height
 * SexSceneRunnable computes. Every touch on it goes to its SwipeGestureDetector, and it always
 * returns true.
 */
package vn.me.magestrike;

import org.andengine.c.e.f;
import org.andengine.opengl.c.c.b;
import org.andengine.opengl.d.e;

import vn.me.magestrike.ui.SwipeGestureDetector;

final class SexScrollPanel extends f
{
  final SexSceneRunnable owner;
  final SwipeGestureDetector scrollHandler;

  SexScrollPanel(SexSceneRunnable paramOwner, float paramHeight, b paramRegion, e paramVertexManager, SwipeGestureDetector paramDetector)
  {
    super(110.0F, 350.0F, 580.0F, paramHeight, paramRegion, paramVertexManager);
    this.owner = paramOwner;
    this.scrollHandler = paramDetector;
  }

  @Override
  public final boolean a(org.andengine.input.a.a_2 paramTouchEvent, float paramX, float paramY)
  {
    this.scrollHandler.c(paramTouchEvent);
    return true;
  }
}
