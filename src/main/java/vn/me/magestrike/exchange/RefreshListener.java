/*
 * Engine listener for an award dialog. The callback that takes an event and user data closes the
 * dialog, while the single-argument callback does nothing.
 */
package vn.me.magestrike.exchange;

import org.andengine.c.a.h;
import org.andengine.d.h.e;

final class RefreshListener implements h {

    final AwardDialog owner;

    RefreshListener(AwardDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void a(e event, Object userData) {
        this.owner.closeDialog();
    }

    @Override
    public final void a(Object spec) {
    }
}
