/*
 * Gold price input box, placed at a caller-chosen y, that rewrites any text it is given into a
 * plain int string before the base class stores it.
 */
package vn.me.magestrike.ui;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

final class GoldPriceField extends EditableText {
	
	final ResearchPanel panel;
	
	GoldPriceField(ResearchPanel researchPanel, float x, float y, BaseGameActivity activity,
			a_2 fontEditBox, org.andengine.d.a_2 center) {
		super(x, y, 190, 28, activity,
				fontEditBox, center, null,
				0.98f, 0.878f, 0.682f, 30);
		
		panel = researchPanel;
	}

	@Override
	public final void updateText(String text) {
		// ResearchPanel.setGold passes long values here, so 3000000000 fails parseInt and is
		// stored as 2147483647, while empty input stores "0".
		String newText = "";
		if (text.length() == 0) {
			newText = "0";
		} else {
			// Input that is not a valid int falls back to Integer.MAX_VALUE
			newText = (Integer.MAX_VALUE + "");
			try {
				int i = Integer.parseInt(text);
				newText = i + "";
			} catch (Exception e) {
			}
		}
		super.updateText(newText + "");
	}
}
