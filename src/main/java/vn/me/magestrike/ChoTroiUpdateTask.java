/*
 * Built from g commands. Its c override ignores the result and posts ChoTroiUpdateRunnable through
 * runOnUiThread, so goToMenu runs on the UI thread.
 */
package vn.me.magestrike;

import org.andengine.c.a.g;

final class ChoTroiUpdateTask extends org.andengine.c.a.u {
    final ChoTroiActivity activity;

    ChoTroiUpdateTask(ChoTroiActivity activity, g... pCommands) {
        super(pCommands);
        this.activity = activity;
    }

    @Override
    protected final void c(final Object pResult) {
        activity.runOnUiThread(new ChoTroiUpdateRunnable(this));
    }
}
