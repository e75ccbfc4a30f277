/*
 * Gold amount field of BetDialog: on each text update it turns the text into an int string, reruns
 * the dialog's checks and sets the stone field to 0.
 */
package vn.me.magestrike.ui;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

final class GoldInputField extends EditableText {

    private final BetDialog dialog4;

    GoldInputField(BetDialog betDialog, float goldHeight, float fieldHeight, BaseGameActivity gameActivity, a_2 font, org.andengine.d.a_2 LEFT) {
        // Placed at the fixed position 458, 283 with the size arguments computed by BetDialog.
        super(458f, 283f, goldHeight, fieldHeight,
                gameActivity, font, LEFT, null, 0.96470588235f, 0.96470588235f, 0.7254902f, 30);
        dialog4 = betDialog;
    }

    @Override
    public void updateText(String text) {
        String value;
        // An empty text becomes "0", and "007" becomes "7" through the parse.
        if (text.length() == 0) {
            value = "0";
        } else {
            // Input that cannot be parsed as an int falls back to the int maximum
            value = "2147483647";
            try {
                value = Integer.parseInt(text) + "";
            } catch (Exception ex) {
            }
        }
        String err = dialog4.checkBetError();
        if (err == null) {
            try {
                dialog4.goldError(Integer.parseInt(value));
            } catch (Exception ex) {
            }
        }
        super.updateText(value + "");
        // With the stone amount cleared, a confirm click afterwards checks this gold amount
        // through goldError.
        if (dialog4.stoneInput != null) {
            dialog4.stoneInput.replaceText("0");
        }
    }
}
