/*
 * Callback held for a ChoTroiActivity. When a is called, it calls e on the stored modifier, then u
 * on the stored sprite, then passes the modifier to that sprite's a.
 */
package vn.me.magestrike;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

final class ChoTroiAnimationEndListener
    implements d
{

    final ChoTroiActivity activity;
    final org.andengine.c.a.u modifier;
    final c sprite;

    ChoTroiAnimationEndListener(ChoTroiActivity choTroiActivity, org.andengine.c.a.u sequenceModifier, c animatedSprite)
    {
        super();
        activity = choTroiActivity;
        modifier = sequenceModifier;
        sprite = animatedSprite;
    }

    @Override
    public final void a(c finishedSprite)
    {
        modifier.e();
        sprite.u();
        sprite.a(modifier);
    }
}
