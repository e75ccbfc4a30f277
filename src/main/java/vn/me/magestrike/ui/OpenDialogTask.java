/*
 * Creates the owner's InputDialog with the activity and registers the owner as its listener;
 * EditableText posts it via runOnUiThread, so dialog stays null until it runs.
 */
package vn.me.magestrike.ui;

import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.policy.InputDialog;

final class OpenDialogTask implements Runnable {
    final EditableText owner;
    final BaseGameActivity activity;

    OpenDialogTask(EditableText owner, BaseGameActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        owner.dialog = new InputDialog(activity);
        owner.dialog.setListener(owner);
    }
}
