/*
 * Sequence modifier that InventoryTabSwitch gives to the panel it hides. Its c override runs the
 * base c and then calls a(false) on the target, which must be a c_2. This matches the a(true) that
 * the switch gives the shown panel.
 */
package vn.me.magestrike;

import org.andengine.c.a.g;

final class InventoryFadeModifier extends org.andengine.c.a.u
{

    final InventoryTabSwitch tabSwitch;

    InventoryFadeModifier(InventoryTabSwitch inventorytabswitch, g... modifiers)
    {
        super(modifiers);
        tabSwitch = inventorytabswitch;
    }

    @Override
    protected final void c(Object target)
    {
        org.andengine.c.c_2 entity = (org.andengine.c.c_2)target;
        super.c(entity);
        entity.a(false);
    }
}
