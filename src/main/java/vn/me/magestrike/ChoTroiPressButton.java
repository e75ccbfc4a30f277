/*
 * Dialog button at 50, 430. Every c(index) call runs the base c first and then passes the same
 * index to the activity's bagIcon, so both always end with the same value.
 */
package vn.me.magestrike;

import org.andengine.opengl.c.c.b;
import org.andengine.opengl.d.e;

import vn.me.magestrike.ui.DialogButton;

final class ChoTroiPressButton extends DialogButton
{

    final ChoTroiActivity activity;

    ChoTroiPressButton(ChoTroiActivity choTroiActivity, b normalRegion, b pressedRegion, e vboManager)
    {
        super(50F, 430F, normalRegion, pressedRegion, vboManager);
        activity = choTroiActivity;
    }

    @Override
    public final void c(int index)
    {
        super.c(index);
        activity.bagIcon.c(index);
    }
}
