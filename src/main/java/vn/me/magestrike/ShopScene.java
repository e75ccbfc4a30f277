/*
 * Spell selection scene for the shop. When spells are loaded, their id list goes straight to
 * NetworkClient.sendIdList. Hiding first passes 0 to the shop's spellButton.c, and only then runs
 * the base hide.
 */
package vn.me.magestrike;

import java.util.ArrayList;

import org.andengine.c.c.b;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.ui.SpellSelectScene;

final class ShopScene extends SpellSelectScene
{
    final ShopActivity activity;

    ShopScene(ShopActivity activity, BaseGameActivity gameActivity, b scene, org.andengine.opengl.a.a_2 font, org.andengine.opengl.c.c.b region1, org.andengine.opengl.c.c.b region2, org.andengine.opengl.c.c.b region3, org.andengine.opengl.c.c.b region4, org.andengine.opengl.c.c.b region5, org.andengine.opengl.c.c.b region6, org.andengine.opengl.c.c.b region7, org.andengine.opengl.c.c.b region8)
    {
        super(gameActivity, scene, font, region1, region2, region3, region4, region5, region6, region7, region8);

        this.activity = activity;
    }

    public final void onSpellsLoaded(ArrayList ids)
    {
        // The list is forwarded as given, with no filtering or copying here.
        NetworkClient.sendIdList(ids);
    }

    public final void hide(b scene)
    {
        this.activity.spellButton.c(0);
        super.hide(scene);
    }
}
