/*
 * Tab button at y 24 that stores its tabIndex. After the base touch handling runs, if S is 0 and
 * this tab is not the activity's currentTab, it calls c(2). It always returns true, so every touch
 * counts as handled.
 */
package vn.me.magestrike;

import org.andengine.opengl.c.c.b;
import org.andengine.opengl.d.e;

import vn.me.magestrike.ui.DialogButton;

final class ChoTroiTabButton extends DialogButton
{

    final ChoTroiActivity activity;
    final int tabIndex;

    ChoTroiTabButton(ChoTroiActivity choTroiActivity, float x, b normalRegion, b pressedRegion, b disabledRegion, 
            e vboManager, int index)
    {
        super(x, 24F, normalRegion, pressedRegion, disabledRegion, vboManager);
        activity = choTroiActivity;
        tabIndex = index;
    }

    @Override
    public final boolean a(org.andengine.input.a.a_2 touchEvent, float localX, float localY)
    {
        super.a(touchEvent, localX, localY);
        if(S() == 0 && activity.currentTab != tabIndex)
            c(2);
        return true;
    }
}
