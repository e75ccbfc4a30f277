/*
 * Full-width dialog holding a single InputText field. showInput builds the field on first use,
 * sizes it, applies the filters, fills in the text and shows the dialog. Typing flows through
 * InputTextWatcher to listener.onTextChanged; Enter flows through InputKeyListener to
 * listener.onSubmit and then onBackPressed. Back, Enter and touches outside the field all hide the
 * soft keyboard before the dialog closes, so the keyboard does not outlive it.
 */
package vn.me.magestrike.policy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.concurrent.atomic.AtomicLong;

import vn.me.magestrike.R;

public final class InputDialog extends Dialog {
	/**
	 * Read directly by InputTextWatcher and InputKeyListener; while it is null, changes and
	 * submits are dropped.
	 */
	InputListener listener;
	/**
	 * Created by the first showInput call and null until then, which selectAll, hide and
	 * onBackPressed check for.
	 */
	InputText inputText;
	private TextWatcher textWatcher = new InputTextWatcher(this);
	View.OnKeyListener keyListener = new InputKeyListener(this);

	private AtomicLong lastEventTime = new AtomicLong(SystemClock.uptimeMillis());

	public InputDialog(final Context context) {
		super(context, R.style.ThemeInputDialog);
	}

	public final void selectAll() {
		if (inputText != null) {
			inputText.selectAll();
		}
	}

	public final void setListener(final InputListener listener) {
		this.listener = listener;
	}

	/**
	 * Only the first call creates the field and content view; every call replaces filters, input
	 * type, text and hint. length is the maximum character count that LengthFilter enforces. The
	 * method always returns true.
	 */
	public final boolean showInput(String text, int inputType, int length, String hint) {
		if (inputText == null) {
			// the input field takes a fifth of the shorter screen side
			Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			// For a 1080x1920 display, dialogHeight is 1080, so the field is 216 pixels tall (1080
			// / 5, integer division).
			int dialogHeight;
			if (width < height) {
				dialogHeight = width;
			} else {
				dialogHeight = height;
			}

			inputText = new InputText(getContext());
			inputText.setTextSize(30);
			inputText.addTextChangedListener(textWatcher);
			inputText.setInputType(inputType);
			setContentView(inputText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, dialogHeight / 5));
			// Lets the field's pre-IME Back handling call this dialog's onBackPressed.
			inputText.setDialog(this);
			inputText.setOnKeyListener(keyListener);
		}
		// Built fresh on each call so a new length takes effect; setFilters replaces the whole
		// array, dropping the filters of a previous call.
		InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(length);
		if (inputType == 96) {
			DigitsOnlyFilter digitsOnly = new DigitsOnlyFilter(this);
			inputText.setFilters(new InputFilter[]{lengthFilter, digitsOnly});
		} else {
			inputText.setFilters(new InputFilter[]{lengthFilter});
		}

		inputText.setInputType(inputType);
		inputText.setText(text);
		// Places the cursor after the last character.
		inputText.setSelection(text.length());

		show();

		inputText.setHint(hint);

		return true;
	}

	@Override
	public final void hide() {
		// The isShowing guard means the keyboard is hidden only for a visible dialog; hide keeps
		// the dialog and field for reuse by the next showInput.
		if (isShowing()) {
			InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager != null && inputText != null) {
				inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
			}
			super.hide();
		}

	}

	@Override
	public final void onBackPressed() {
		InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null && inputText != null) {
			inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
		}

		// Closes with cancel rather than hide; InputKeyListener also ends each submit through this
		// method.
		cancel();
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the screen from the top edge; ADJUST_RESIZE makes the window shrink instead of
		// being covered when the soft keyboard opens.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = ViewGroup.LayoutParams.FILL_PARENT;
		lp.height = ViewGroup.LayoutParams.FILL_PARENT;
		lp.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
		lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
		getWindow().setAttributes(lp);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		boolean outside = false;

		// a touch beyond the input field plus the touch slop closes the dialog
		if (inputText.getVisibility() == View.VISIBLE) {

			View view = inputText;
			int x = (int) event.getX();
			int y = (int) event.getY();
			int slop = ViewConfiguration.get(getContext()).getScaledWindowTouchSlop();
			// With slop 16 and a 1080x216 field, x = -20 or y = 240 counts as outside, while y =
			// 230 does not.
			outside = (x < -slop) || (y < -slop) || ((x > (view.getWidth() + slop)) || (y > (view.getHeight() + slop)));
		}

		if (outside) {
			InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager != null && inputText != null) {
				inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
			}
			cancel();
			return true;
		}

		// Touches inside the bounds get the default dialog handling.
		return super.onTouchEvent(event);
	}

	/**
	 * EditText that routes Back to its dialog before the input method sees the key, and raises the
	 * soft keyboard whenever its window gains focus.
	 */
	public static class InputText extends EditText {
		private InputDialog dialog;

		public InputText(Context context) {
			super(context);
		}

		public InputText(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public final void setDialog(InputDialog dialog) {
			this.dialog = dialog;
		}

		/**
		 * will intercept back button
		 */
		@Override
		public boolean dispatchKeyEventPreIme(KeyEvent event) {

			// The first, non-repeated ACTION_DOWN starts tracking and is consumed; the matching
			// tracked, uncanceled ACTION_UP calls onBackPressed. Other keys, or any key when no
			// dialog is set, use default dispatch.
			if (dialog != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

				KeyEvent.DispatcherState dispatcherState = getKeyDispatcherState();
				if (dispatcherState != null) {
					if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
						dispatcherState.startTracking(event, this);
						return true;
					} else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled() && dispatcherState.isTracking(event)) {
						dialog.onBackPressed();
						return true;
					}
				}
			}

			return super.dispatchKeyEventPreIme(event);
		}

		@Override
		public void onWindowFocusChanged(final boolean hasFocus) {
			super.onWindowFocusChanged(hasFocus);
			if (hasFocus) {
				InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Requested each time focus arrives, so typing can start as soon as the dialog
				// appears.
				inputMethodManager.showSoftInput(this, 0);
			}
		}
	}
}
