/*
 * A dialog with two image buttons, each with a word-wrapped label beneath it. Clicking either
 * button runs its listener, which hands the shared DialogAnimationEnd to that button and notifies
 * the TwoOptionListener; the animation's c callback then hides the dialog from the parent scene
 * given to the constructor. show and hide call b and a on a scene for the dialog and both option
 * buttons, and they swallow any exception.
 */
package vn.me.magestrike.ui;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

public class TwoOptionDialog extends BaseDialog {
    /**
     * Package-private so the click listener classes can reach the buttons directly.
     */
    org.andengine.c.e.c firstOption;
    org.andengine.c.e.c secondOption;
    
    /**
     * Null until setListener is called and cleared by release; both click listeners check it
     * before calling it.
     */
    TwoOptionListener listener = null;
    
    public TwoOptionDialog (BaseGameActivity ctx, org.andengine.c.c.b parent,
            a_2 font,
            org.andengine.opengl.c.c.b bgTexture,
            org.andengine.opengl.c.c.b cornerTexture,
            org.andengine.opengl.c.c.b edgeTexture,
            org.andengine.opengl.c.c.b shadowTexture,
            org.andengine.opengl.c.c.b firstOptionTexture,
            org.andengine.opengl.c.c.b firstOptionPressTexture,
            org.andengine.opengl.c.c.b secondOptionTexture,
            org.andengine.opengl.c.c.b secondOptionPressTexture,
            String title,
            final String firstOptionTitle,
            final String secondOptionTitle
            ) {
        super(125, 550, 380, ctx, parent, font, "", bgTexture, cornerTexture, edgeTexture, shadowTexture);
        
        // One instance serves both buttons. It always hides from parent, not from whichever scene
        // was passed to show.
        DialogAnimationEnd animationEnd = new DialogAnimationEnd(this, new org.andengine.c.a.g[] {
            new org.andengine.c.a.t(0.05f, 1f, 1f),
            new org.andengine.c.a.t(0.3f, 1.1f, 1f),
        }, parent);
        
        float x;
        float y;
        
        // Centres the first button on x = 280; a texture d() of 120 gives a left edge at 280 − 60
        // = 220.
        x = 280;
        y = 170;
        firstOption = new org.andengine.c.e.c(x - firstOptionTexture.d() / 2, y, new org.andengine.opengl.c.c.f(
                firstOptionTexture.a(), firstOptionTexture, firstOptionPressTexture), ctx.h());
        firstOption.a(new FirstOptionClickListener(this, animationEnd));
        
        c(firstOption);
        
        // The label's y is the button's h() plus E() plus 15; for example, h() = 170 and E() = 100
        // give 285.
        final org.andengine.c.f.a_2 firstLabel = new org.andengine.c.f.a_2(0, firstOption.h() + firstOption.E() + 15,
                font, firstOptionTitle, 100, new org.andengine.c.f.d(org.andengine.d.a_2.CENTER), ctx.h());
        firstLabel.m(260);
        firstLabel.a(org.andengine.c.f.e.WORDS);
        firstLabel.a(0.07f, 0.168f, 0.256f);
        
        // Centres the label under its button: with g() = 220, button D() = 120 and label D() =
        // 200, x = 220 + (120 − 200) × 0.5 = 180.
        firstLabel.a(firstOption.g() + (firstOption.D() - firstLabel.D()) * 0.5f, firstLabel.h());
        
        c(firstLabel);
        
        // The second button mirrors the first, centred on x = 520 at the same y.
        x = 520;
        y = 170;
        secondOption = new org.andengine.c.e.c(x - secondOptionTexture.d() / 2, y, new org.andengine.opengl.c.c.f(
                secondOptionTexture.a(), secondOptionTexture, secondOptionPressTexture), ctx.h());
        secondOption.a(new SecondOptionClickListener(this, animationEnd));
        
        c(secondOption);
        
        final org.andengine.c.f.a_2 secondLabel = new org.andengine.c.f.a_2(0, secondOption.h() + secondOption.E() + 15,
                font, secondOptionTitle, 100, new org.andengine.c.f.d(org.andengine.d.a_2.CENTER), ctx.h());
        secondLabel.m(260);
        secondLabel.a(org.andengine.c.f.e.WORDS);
        secondLabel.a(0.07f, 0.168f, 0.256f);
        
        secondLabel.a(secondOption.g() + (secondOption.D() - secondLabel.D()) * 0.5f, secondLabel.h());
        
        c(secondLabel);
        
        // the two options replace the base dialog's own button
        confirmButton.a(false);
        
        setTitle(title, 1.2f);
    }
    
    /**
     * Runs the base release, then drops the option listener so later clicks skip the callback.
     */
    @Override
    public final void release() {
        super.release();
        listener = null;
    }
    
    /**
     * confirmButton is never passed to b here, and show never passes it to a either. Any exception
     * is silently discarded.
     */
    @Override
    public synchronized void hide(final org.andengine.c.c.b scene) {

        try {
            c(true);
            a(false);
            scene.b(this);

            if (firstOption != null) {
                scene.b(firstOption);
            }

            if (secondOption != null) {
                scene.b(secondOption);
            }
        } catch (final Exception ex) {
            
        }
    }
    
    public final void setListener(TwoOptionListener listener) {
        this.listener = listener;
    }

    /**
     * Each option gets b before a, so repeated show calls do not apply a twice without an
     * intervening b. Exceptions are discarded, as in hide.
     */
    @Override
    public final synchronized void show(final org.andengine.c.c.b scene) {
        try {
            c(false);
            a(true);

            scene.b(this);
            scene.a(this);

            if (firstOption != null) {
                scene.b(firstOption);
                scene.a(firstOption);
            }

            if (secondOption != null) {
                scene.b(secondOption);
                scene.a(secondOption);
            }

        } catch (final Exception ex) {
            
        }
    }
}
