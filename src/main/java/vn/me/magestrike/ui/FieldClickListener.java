/*
 * Opens the submitted field's edit dialog on the purchase panel's activity; PurchasePanel gives
 * both price fields this listener.
 */
package vn.me.magestrike.ui;

final class FieldClickListener implements SubmitListener {
    
    final PurchasePanel purchasePanel;
    FieldClickListener(PurchasePanel purchasePanel){
        this.purchasePanel = purchasePanel;
    }
    
    @Override
    public final void onSubmit(EditableText field) {
        field.openDialog(this.purchasePanel.activity);
    }
}
