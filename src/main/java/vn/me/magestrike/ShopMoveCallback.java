/*
 * Handler that resets and restarts a stored u sequence on a stored entity: it calls e() on the
 * sequence, u() on the entity, then passes the sequence to the entity's a. The entity given to a
 * is ignored.
 */
package vn.me.magestrike;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

final class ShopMoveCallback
  implements d
{
  final ShopActivity activity;
  final org.andengine.c.a.u sequence;
  final c entity;

  ShopMoveCallback(ShopActivity paramActivity, org.andengine.c.a.u paramSequence, c paramEntity)
  {
    this.activity = paramActivity;
    this.sequence = paramSequence;
    this.entity = paramEntity;
  }

  @Override
  public final void a(c paramEntity)
  {
    this.sequence.e();
    this.entity.u();
    this.entity.a(this.sequence);
  }
}
