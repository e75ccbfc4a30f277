/*
 * Android handler that passes each message to the social activity's socialScene, dropping messages
 * while that scene is null.
 */
package vn.me.magestrike;

import android.os.Handler;
import android.os.Message;

final class SocialHandler extends Handler
{
  final SocialActivity activity;

  SocialHandler(SocialActivity activity)
  {
    this.activity = activity;
  }

  public final void handleMessage(Message message)
  {
    if (this.activity.socialScene != null)
      this.activity.socialScene.handleMessage(message);
  }
}
