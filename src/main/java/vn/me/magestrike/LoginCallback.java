package vn.me.magestrike;

import vn.me.magestrike.ui.DoneCallback;

final class LoginCallback implements DoneCallback {
    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDone() {
        // Applies the currently selected login option before telling the activity that options
        // were applied.
        this.activity.loginOptions.apply(this.activity, this.activity.loginOptions.getSelection());
        this.activity.onOptionsApplied();
    }
}
