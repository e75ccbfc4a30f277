/*
 * DoneCallback that reads the language from sessionManager.getLanguage(), passes it back to
 * setLanguage with the activity, and only then calls updateLabels.
 */
package vn.me.magestrike;

import vn.me.magestrike.ui.DoneCallback;

final class LoginCallback implements DoneCallback {
    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDone() {
        // Applies the chosen language, then relabels the login scene.
        this.activity.sessionManager.setLanguage(this.activity, this.activity.sessionManager.getLanguage());
        LoginActivity.updateLabels(this.activity);
    }
}
