package vn.me.magestrike.exchange;

import vn.me.magestrike.ui.ActionListener;

final class TransactionConfirmListener implements ActionListener {
  final SocialScene owner;
  
  TransactionConfirmListener(SocialScene aActivity) {
    owner = aActivity;
  }

  @Override
  public void onConfirm() {
    // No check on the input. pendingArg1 and pendingArg2 (from reply 539) must be set before
    // confirming.
    owner.activity.notifyInfo();
    owner.playerService.sendTransaction(owner.pendingArg1,
        owner.pendingArg2, owner.transactionDialog.getPassword());
  }

  @Override
  public void onCancel() {
  }
}
