/*
 * Keeps the text of an amount field a whole number from 1 up to the owning TradePanel's item
 * quantity. It writes the corrected text back, then asks the panel to recompute the price.
 */
package vn.me.magestrike.ui;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

final class AmountInput extends EditableText {
  
  final TradePanel owner;
  
  AmountInput(TradePanel owner, BaseGameActivity context, a_2 font, org.andengine.d.a_2 align) {
    super(0, 0, 60, 37, context, font, align, null,
        1, 1, 1, 10);
    this.owner = owner;
  }

  @Override
  public final void applyText(String currentText, boolean pushed) {
    // Stays 1 for empty or non-numeric text, because parseInt throws before it can assign.
    int amount = 1;
    if(currentText.length() > 0) {
      try {
        amount = Integer.parseInt(currentText);
        if(amount <= 0) {
          amount = 1;
          currentText = "1";
        } else if(amount > owner.item.quantity) {
          amount = owner.item.quantity;
          currentText = ""+owner.item.quantity;
        }
      } catch (Exception E) {
        currentText = "1";
      }
    } else {
      currentText = "1";
    }
    // The corrected text is stored before the price update, so a later getAmount on the panel
    // parses the clamped value.
    super.applyText(currentText, pushed);
    // A price update failure is only printed, so the new text still stands.
    try{
      owner.updatePrice(amount);
    }catch(Exception E){
      E.printStackTrace();
    }
  }

}
