/*
 * Wraps the given modifiers; after the base c runs on the entity, a(false) is called on it.
 * ShopTabButton uses it for the inactive panel.
 */
package vn.me.magestrike;

import org.andengine.c.a.g;

final class ShopTabAnimation extends org.andengine.c.a.u
{
  final ShopTabButton tabButton;

  ShopTabAnimation(ShopTabButton tabButton, g... modifiers)
  {
	super(modifiers);
    this.tabButton = tabButton;
  }

  protected final void c(Object item)
  {
    org.andengine.c.c_2 entity = (org.andengine.c.c_2)item;
    super.c(entity);
    entity.a(false);
  }
}
