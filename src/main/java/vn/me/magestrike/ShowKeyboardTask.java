/*
 * Opens the chat box for TutorialEventListener.onEnd. It clears the input, makes the chat layout
 * visible and raises the soft keyboard.
 */
package vn.me.magestrike;

import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardTask implements Runnable {
   final TutorialEventListener parent;

   ShowKeyboardTask(TutorialEventListener listener) {
      this.parent = listener;
   }

   @Override
   public final void run() {
      this.parent.tutorial.chatInput.setText("");
      this.parent.tutorial.chatLayout.setVisibility(0);
      InputMethodManager inputManager = (InputMethodManager)this.parent.tutorial.getSystemService("input_method");
      // Focus is requested before showSoftInput because the keyboard attaches to the focused view;
      // flag 0 asks for no special behaviour.
      this.parent.tutorial.chatInput.requestFocus();
      inputManager.showSoftInput(this.parent.tutorial.chatInput, 0);
   }
}
