/*
 * A quantity field for BuyItemDialog that normalises its text to a positive integer and then has
 * the dialog recompute price totals.
 */
package vn.me.magestrike.ui;

import org.andengine.ui.activity.BaseGameActivity;

final class AmountInput2 extends EditableText {

	final BuyItemDialog dialog;
	
	AmountInput2(BuyItemDialog pDialog, BaseGameActivity baseActivity, org.andengine.opengl.a.a_2 pTextureManager,
			org.andengine.d.a_2 pLabelAlignment) {
		super(0, 0, 60, 37, baseActivity, pTextureManager, pLabelAlignment, null, 1f, 1f, 1f, 10);
		this.dialog = pDialog;
	}

	@Override
    public final void applyText(String pText, boolean pShorten) {
    	// Empty, non-numeric or non-positive text becomes "1" with value 1; for example "abc", "0"
    	// and "-3" all show 1, while "7" stays and passes 7.
    	int value = 1;
    	if (pText.length() > 0) {
            try {
            	value = Integer.parseInt(pText);
            	if (value <= 0) {
            		pText = "1";
            		value = 1;
            	}
            } catch (Exception e) {
            	pText = "1";
            	value = 1;
            }
    	} else {
    		pText = "1";
    	}
    	
    	super.applyText(pText, pShorten);
    	
    	// Totals update after the text is applied; a failure there is printed, not thrown.
    	try {
    		dialog.updateTotals(value);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
}
