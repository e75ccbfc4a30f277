/*
 * Builds a MessageDialog from the alert_dialog layout. The setters record the message, button
 * texts and listeners. create inflates a fresh view, applies the font, scales sizes by
 * DisplayState.scaleX for widths and scaleY for heights, and wires the buttons. Clicks go through
 * PositiveClickListener and NegativeClickListener, and cancelling goes through
 * CancelClickListener. All three read the listeners back from this builder when the event fires,
 * so a setter called after create still changes what a click does.
 */
package vn.me.magestrike.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.me.magestrike.R;
import vn.me.magestrike.config.DisplayState;
import vn.me.magestrike.inventory.FontManager;

public final class AlertDialogBuilder {
	private Context context;
	private String message;
	/**
	 * Package-private so the click listeners can read it when they fire; null makes the positive
	 * button only dismiss.
	 */
	DialogInterface.OnClickListener positiveListener;
	/**
	 * Package-private for the same reason; when it is null at create time the negative button is
	 * hidden and cancelling calls nothing.
	 */
	DialogInterface.OnClickListener negativeListener;
	private String positiveText;
	private String negativeText;
	private boolean cancelable = true;
	private Typeface typeface;
	/**
	 * Unscaled size of the bg panel; create multiplies it, e.g. 550 with scaleX 1.5 gives 825 px
	 * wide.
	 */
	private int width = 550;
	private int height = 380;

	public AlertDialogBuilder(Context context) {
		this.context = context;
		this.message = "";
	}

	public final MessageDialog create() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		// The font is looked up once and cached here, so later create calls reuse it.
		if (typeface == null) {
			typeface = FontManager.getCustomTypeface(context.getAssets());
		}
		MessageDialog dialog = new MessageDialog(context);
		View view = inflater.inflate(R.layout.alert_dialog, null, false);

		Button positiveButton = (Button)view.findViewById(R.id.positiveButton);
		positiveButton.setTypeface(typeface);
		// getTextSize returns pixels from the freshly inflated layout, so each create scales from
		// the layout value and never compounds; 20 px with scaleX 1.5 gives 30 px.
		positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, positiveButton.getTextSize() * DisplayState.scaleX);
		positiveButton.setText(positiveText);
		positiveButton.setOnClickListener(new PositiveClickListener(this, dialog));
		ViewGroup.LayoutParams layoutParams = positiveButton.getLayoutParams();
		layoutParams.width = (int)(layoutParams.width * DisplayState.scaleX);
		layoutParams.height = (int)(layoutParams.height * DisplayState.scaleY);
		positiveButton.setLayoutParams(layoutParams);

		Button negativeButton = (Button)view.findViewById(R.id.negativeButton);
		negativeButton.setTypeface(typeface);
		negativeButton.setText(negativeText);
		negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, negativeButton.getTextSize() * DisplayState.scaleX);
		// Visibility follows the listener, not the text: a negative text without a listener still
		// yields a hidden button.
		if (negativeListener != null) {
			negativeButton.setOnClickListener(new NegativeClickListener(this, dialog));
			negativeButton.setVisibility(View.VISIBLE);
		} else {
			negativeButton.setVisibility(View.GONE);
		}
		layoutParams = negativeButton.getLayoutParams();
		layoutParams.width = (int)(layoutParams.width * DisplayState.scaleX);
		layoutParams.height = (int)(layoutParams.height * DisplayState.scaleY);
		negativeButton.setLayoutParams(layoutParams);

		LinearLayout bg = (LinearLayout)view.findViewById(R.id.bg);
		layoutParams = bg.getLayoutParams();
		layoutParams.width = (int)(width * DisplayState.scaleX);
		layoutParams.height = (int)(height * DisplayState.scaleY);
		bg.setLayoutParams(layoutParams);

		TextView messageView = (TextView)view.findViewById(R.id.message);
		messageView.setTypeface(typeface);
		messageView.setPadding((int)(20 * DisplayState.scaleX), (int)(20 * DisplayState.scaleY),
				(int)(20 * DisplayState.scaleX), (int)(20 * DisplayState.scaleY));
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageView.getTextSize() * DisplayState.scaleX);
		messageView.setText(message);
		dialog.messageView = messageView;

		LinearLayout buttonPanel = (LinearLayout)view.findViewById(R.id.llButtons);
		layoutParams = buttonPanel.getLayoutParams();
		layoutParams.height = (int)(layoutParams.height * DisplayState.scaleY);
		buttonPanel.setLayoutParams(layoutParams);
		dialog.buttonPanel = buttonPanel;

		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		// Cancelling routes to the negative listener, so the back key or an outside touch acts
		// like pressing the negative button.
		dialog.setOnCancelListener(new CancelClickListener(this));
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	public final AlertDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public final AlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener l) {
		positiveText = text;
		positiveListener = l;
		return this;
	}

	public final AlertDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener l) {
		negativeText = text;
		negativeListener = l;
		return this;
	}
}
