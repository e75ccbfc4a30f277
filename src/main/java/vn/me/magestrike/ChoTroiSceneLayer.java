/*
 * Message dialog for ChoTroiActivity whose show and hide also call b and a on the target scene.
 * show runs super.show, then calls b and then a with the dialog itself, and then the same pair
 * with its confirmButton. hide runs super.hide and then calls only b for the dialog and then the
 * button. The dialog and the button are each passed to both calls.
 */
package vn.me.magestrike;

import org.andengine.c.c.b;
import org.andengine.c.c.e;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.ui.MessageDialog;

final class ChoTroiSceneLayer extends MessageDialog
{

    final ChoTroiActivity activity;

    ChoTroiSceneLayer(ChoTroiActivity choTroiActivity, BaseGameActivity basegameactivity, b scene, org.andengine.opengl.a.a_2 font, String message, 
            org.andengine.opengl.c.c.b backgroundRegion, org.andengine.opengl.c.c.b buttonRegion, org.andengine.opengl.c.c.b buttonPressedRegion, org.andengine.opengl.c.c.b secondButtonRegion, 
            org.andengine.opengl.c.c.b secondButtonPressedRegion)
    {
        super(basegameactivity, scene, font, message, backgroundRegion, buttonRegion, buttonPressedRegion, secondButtonRegion, secondButtonPressedRegion);
        activity = choTroiActivity;
    }

    @Override
    public final synchronized void show(b targetScene)
    {
        super.show(targetScene);
        // For each object b comes before a, so a second show still makes one b call before each a
        // call on the same object.
        targetScene.b((e)this);
        targetScene.a((e)this);
        targetScene.b((e)confirmButton);
        targetScene.a((e)confirmButton);
    }

    @Override
    public final synchronized void hide(b targetScene)
    {
        super.hide(targetScene);
        targetScene.b((e)this);
        targetScene.b((e)confirmButton);
    }
}
