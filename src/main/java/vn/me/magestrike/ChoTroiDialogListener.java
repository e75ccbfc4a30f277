/*
 * ActionListener for ChoTroiActivity. Both onConfirm and onCancel have empty bodies, so neither
 * callback changes any state.
 */
package vn.me.magestrike;

import vn.me.magestrike.ui.ActionListener;

final class ChoTroiDialogListener implements ActionListener {

    final ChoTroiActivity activity;

    ChoTroiDialogListener(ChoTroiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onCancel() {
    }

}
