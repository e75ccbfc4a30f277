/*
 * Runs the confirmed charge action for the scene's current tab type. Type 1 sends the pending SMS
 * item's text to its code and shows a message for success or failure. Type 2 sends serial, code
 * and the pending card's number through NetworkClient, then clears both inputs. Other tab types do
 * nothing, and so does cancel.
 */
package vn.me.magestrike.exchange;

import vn.me.magestrike.R;
import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.ui.ActionListener;
import vn.me.magestrike.util.PhoneUtils;

final class ExchangeActionListener implements ActionListener {

    final ChargeScene owner;

    ExchangeActionListener(ChargeScene owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfirm() {
        if (this.owner.tabType == 1) {
            if (PhoneUtils.sendSms(this.owner.activity, this.owner.smsPending.code, this.owner.smsPending.text)) {
                this.owner.activity.sendErrorMessage(this.owner.activity.getString(R.string.toast_msg_sending_sms));
            } else {
                this.owner.activity.sendErrorMessage(this.owner.activity.getString(R.string.toast_msg_send_sms_failed));
            }
        } else if (this.owner.tabType == 2) {
            this.owner.activity.showLoading();
            NetworkClient.getInstance(this.owner.activity);
            NetworkClient.sendTripleText(this.owner.serialInput.getCurrentText(), this.owner.codeInput.getCurrentText(), this.owner.serialPending.number);
            // Both inputs are cleared as soon as the send call returns.
            this.owner.serialInput.replaceText("");
            this.owner.codeInput.replaceText("");
        }
    }

    @Override
    public final void onCancel() {
    }
}
