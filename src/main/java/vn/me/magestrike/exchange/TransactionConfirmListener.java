package vn.me.magestrike.exchange;

import vn.me.magestrike.ui.ActionListener;

final class TransactionConfirmListener implements ActionListener {
  final SocialScene owner;
  
  TransactionConfirmListener(SocialScene aActivity) {
    owner = aActivity;
  }

  @Override
  public void onConfirm() {
    // No check on the input. transactionTargetId and transactionType must be set before
    // confirming.
    owner.activity.showLoading();
    owner.playerService.sendTransaction(owner.transactionTargetId,
        owner.transactionType, owner.transactionDialog.getInputText());
  }

  @Override
  public void onCancel() {
  }
}
