/*
 * Click handler for TwoOptionDialog's second option button. It calls e() on the shared animation
 * object and u() on the second button, hands the animation to that button, then calls
 * onSecondSelected. With no listener set, the callback is simply skipped.
 */
package vn.me.magestrike.ui;

final class SecondOptionClickListener implements org.andengine.c.e.d {
    final TwoOptionDialog dialog;
    final org.andengine.c.a.u animation;

    SecondOptionClickListener(TwoOptionDialog dialog, org.andengine.c.a.u animation) {
        this.dialog = dialog;
        this.animation = animation;
    }

    @Override
    public final void a(org.andengine.c.e.c button) {
        animation.e();
        dialog.secondOption.u();
        dialog.secondOption.a(animation);

        if (dialog.listener != null) {
            dialog.listener.onSecondSelected();
        }
    }
}
