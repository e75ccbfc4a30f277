/*
 * Stone amount field of BetDialog: on each text update it turns the text into an int string,
 * reruns the dialog's checks and sets the gold field to 0.
 */
package vn.me.magestrike.ui;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

final class StoneInputField extends EditableText {

    private final BetDialog dialog5;

    StoneInputField(BetDialog betDialog, float stoneMarginTop, float stoneInputWidth, float fieldHeight, BaseGameActivity gameActivity, a_2 font, org.andengine.d.a_2 LEFT) {
        // Its first position argument is computed from the gold field, and its second is fixed at
        // 320.
        super(stoneMarginTop, 320f, stoneInputWidth, fieldHeight,
                gameActivity, font, LEFT, null, 0.96470588235f, 0.96470588235f, 0.7254902f, 30);
        dialog5 = betDialog;
    }

    @Override
    public void updateText(String text) {
        String value;
        // An empty text becomes "0", and "012" becomes "12" through the parse.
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
        String err = dialog5.checkBetError();
        if (err == null) {
            try {
                dialog5.stoneError(Integer.parseInt(value));
            } catch (Exception ex) {
            }
        }
        super.updateText(value + "");
        // Clearing gold leaves stone as the only nonzero amount, and a nonzero stone sends a
        // confirm click to stoneError.
        if (dialog5.goldInput != null) {
            dialog5.goldInput.replaceText("0");
        }
    }

}
