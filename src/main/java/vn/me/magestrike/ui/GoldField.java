/*
 * Gold price input at x 160, beside the gem field. Its updateText rewrites any entered text as an
 * integer string before storing it.
 */
package vn.me.magestrike.ui;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

final class GoldField extends EditableText {

	final PurchasePanel purchasePanel;

	GoldField(PurchasePanel purchasePanel, float y,
			BaseGameActivity host, a_2 font, org.andengine.d.a_2 alignment) {
		super(160, y, 190, 28, host, font, alignment, null,
				0.98f, 0.878f, 0.682f, 30);
		this.purchasePanel = purchasePanel;
	}

	@Override
	public final void updateText(String text) {
		String number;
		if (text.length() == 0)
			number = "0";
		else {
			// This is the fallback when parsing fails, so "abc" or "99999999999" is stored as
			// "2147483647", while "007" becomes "7" and empty text becomes "0".
			number = "" + Integer.MAX_VALUE;
			try {
				number = ((Integer.parseInt(text)) + "");
			} catch (Exception e) {

			}
		}
		super.updateText("" + number);
	}
}
