/*
 * Runs on the UI thread from GameFlowListener.onEnd: it empties the chat box, shows its layout,
 * focuses it and asks InputMethodManager for the soft keyboard.
 */
package vn.me.magestrike;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {
    final GameFlowListener listener;

    ShowKeyboardRunnable(GameFlowListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.activity.chatEditText.setText("");
        this.listener.activity.chatLayout.setVisibility(View.VISIBLE);
        InputMethodManager inputMgr = (InputMethodManager) listener.activity.getSystemService("input_method");
        // Focus is requested first because showSoftInput acts on the focused view.
        this.listener.activity.chatEditText.requestFocus();
        inputMgr.showSoftInput(this.listener.activity.chatEditText, 0);
    }
}
