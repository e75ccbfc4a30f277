/*
 * Handler of SexSceneRunnable's confirm button: it calls notifyInfo on SexActivity, then sends the
 * spell id at the current counter through NetworkClient.sendIdT.
 */
package vn.me.magestrike;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

import vn.me.magestrike.callback.NetworkClient;

final class SexOptionClickListener
  implements d
{
  final SexSceneRunnable owner;
  final int[] SEX_SPELLS;

  SexOptionClickListener(SexSceneRunnable paramOwner, int[] paramSpells)
  {
    this.owner = paramOwner;
    this.SEX_SPELLS = paramSpells;
  }

  @Override
  public final void a(c paramEntity)
  {
    this.owner.activity.notifyInfo();
    NetworkClient localNetworkClient = this.owner.activity.eventManager;
    // counter is not bounds-checked here; it must stay within the array's five entries.
    NetworkClient.sendIdT(this.SEX_SPELLS[this.owner.activity.counter]);
  }
}
