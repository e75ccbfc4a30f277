/*
 * Click handler for TwoOptionDialog's first option button. It calls e() on the shared animation
 * object and u() on the first button, hands the animation to that button, then calls
 * onFirstSelected. With no listener set, the callback is simply skipped.
 */
package vn.me.magestrike.ui;

final class FirstOptionClickListener implements org.andengine.c.e.d {
    final TwoOptionDialog dialog;
    final org.andengine.c.a.u animation;

    FirstOptionClickListener(TwoOptionDialog dialog, org.andengine.c.a.u animation) {
        this.dialog = dialog;
        this.animation = animation;
    }

    @Override
    public final void a(org.andengine.c.e.c button) {
        animation.e();
        dialog.firstOption.u();
        dialog.firstOption.a(animation);

        if (dialog.listener != null) {
            dialog.listener.onFirstSelected();
        }
    }
}
