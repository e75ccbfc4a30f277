/*
 * Builds an AnimatedDialog from the normal_dialog layout. Setters record texts, listeners, an
 * optional NPC bitmap and cancellability. create inflates a new view and scales each panel,
 * margin, button and text size by DisplayState.scaleX for widths and scaleY for heights. It then
 * fills a fresh ChatViewHolder with the views the dialog later updates and hands it over through
 * setViews. Button clicks go to PositiveButtonListener and NegativeButtonListener, which receive
 * this builder and the dialog.
 */
package vn.me.magestrike.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import vn.me.magestrike.R;
import vn.me.magestrike.config.DisplayState;
import vn.me.magestrike.inventory.FontManager;

public final class AnimatedDialogBuilder {
	private String title;
	private String message;
	private String positiveText;
	private String negativeText;
	private Context context;
	/**
	 * Package-private, like positiveListener below, so the button listeners built in create can
	 * read them.
	 */
	DialogInterface.OnClickListener negativeListener;
	DialogInterface.OnClickListener positiveListener;
	private boolean cancelable;
	/**
	 * Optional; when set, its pixel size decides the npc frame size, otherwise the content panel
	 * spans the full width.
	 */
	private Bitmap npcImage;
	private boolean showNotification;
	private Typeface typeface;
	/**
	 * Replaced by a new holder on each create; the builder keeps only the latest, while each
	 * dialog keeps its own.
	 */
	private ChatViewHolder views;
	private DialogInterface.OnCancelListener cancelListener;

	public AnimatedDialogBuilder(Context context) {
		this.context = context;
		this.message = "";
		this.title = "";
		this.positiveText = "";
		this.negativeText = "";
		this.cancelable = true;
	}

	/**
	 * Clears cancelable, which create applies to both the back key and touches outside the dialog.
	 */
	public final AnimatedDialogBuilder setNotCancelable() {
		this.cancelable = false;
		return this;
	}

	public final AnimatedDialogBuilder setNpcImage(Bitmap bitmap) {
		npcImage = bitmap;
		return this;
	}

	public final AnimatedDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public final AnimatedDialogBuilder setPositiveButton(String positiveText, DialogInterface.OnClickListener l) {
		this.positiveText = positiveText;
		this.positiveListener = l;
		return this;
	}

	public final AnimatedDialog create() {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
		// Font fetched once per builder and reused by later create calls.
		if (typeface == null) {
			typeface = FontManager.getCustomTypeface(context.getAssets());
		}
		AnimatedDialog dialog = new AnimatedDialog(context);
		View view = inflater.inflate(R.layout.normal_dialog, null, false);
		// A new holder per create, so two dialogs from one builder never share view references.
		views = new ChatViewHolder();
		Button positiveButton = (Button)view.findViewById(R.id.positiveButton);
		positiveButton.setOnClickListener(new PositiveButtonListener(this, dialog));
		FrameLayout panel = (FrameLayout)view.findViewById(R.id.panel);
		ViewGroup.LayoutParams layoutParams = panel.getLayoutParams();
		layoutParams.width = (int)(layoutParams.width * DisplayState.scaleX);
		layoutParams.height = (int)(layoutParams.height * DisplayState.scaleY);
		panel.setLayoutParams(layoutParams);
		FrameLayout titlePanel = (FrameLayout)view.findViewById(R.id.title_panel);
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) titlePanel.getLayoutParams();
		layoutParams2.width = (int)(layoutParams2.width * DisplayState.scaleX);
		layoutParams2.height = (int)(layoutParams2.height * DisplayState.scaleY);
		layoutParams2.leftMargin = (int)(layoutParams2.leftMargin * DisplayState.scaleX);
		layoutParams2.topMargin = (int)(layoutParams2.topMargin * DisplayState.scaleY);
		titlePanel.setLayoutParams(layoutParams2);
		LinearLayout dialogContent = (LinearLayout)view.findViewById(R.id.dlg_content);
		// contentParams is kept because the no-NPC branch below overwrites its width after this
		// scaling.
		ViewGroup.LayoutParams contentParams = dialogContent.getLayoutParams();
		contentParams.width = (int)(contentParams.width * DisplayState.scaleX);
		dialogContent.setLayoutParams(contentParams);
		ScrollView messagePanel = (ScrollView)view.findViewById(R.id.message_panel);
		LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) messagePanel.getLayoutParams();
		layoutParams3.leftMargin = (int)(layoutParams3.leftMargin * DisplayState.scaleX);
		layoutParams3.topMargin = (int)(layoutParams3.topMargin * DisplayState.scaleY);
		layoutParams3.rightMargin = (int)(layoutParams3.rightMargin * DisplayState.scaleX);
		layoutParams3.bottomMargin = (int)(layoutParams3.bottomMargin * DisplayState.scaleY);
		messagePanel.setLayoutParams(layoutParams3);

		TextView textView = (TextView)view.findViewById(R.id.message);
		textView.setTypeface(typeface);
		// Top padding is zero while the other sides get 20 scaled; with scaleX 1.5 and scaleY 2
		// the padding becomes 30, 0, 30, 40.
		textView.setPadding((int) (20 * DisplayState.scaleX), (int) (0 * DisplayState.scaleY), 
				(int) (20 * DisplayState.scaleX), (int) (20 * DisplayState.scaleY));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * DisplayState.scaleX);
		textView.setText(message);
		// The message view is stored as titleText, which AnimatedDialog.setMessageText later
		// rewrites.
		views.titleText = textView;

		FrameLayout buttonPanel = (FrameLayout)view.findViewById(R.id.button_panel);
		// The variable is reused for the button panel, where only the bottom margin is scaled.
		layoutParams3 = (LinearLayout.LayoutParams) buttonPanel.getLayoutParams();
		layoutParams3.bottomMargin = (int)(layoutParams3.bottomMargin * DisplayState.scaleY);
		buttonPanel.setLayoutParams(layoutParams3);
		layoutParams = positiveButton.getLayoutParams();
		layoutParams.width = (int)(layoutParams.width * DisplayState.scaleX);
		layoutParams.height = (int)(layoutParams.height * DisplayState.scaleY);
		positiveButton.setLayoutParams(layoutParams);
		positiveButton.setTypeface(typeface);
		positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, positiveButton.getTextSize() * DisplayState.scaleX);
		positiveButton.setText(positiveText);
		views.positiveButton = positiveButton;
		Button negativeButton = (Button)view.findViewById(R.id.negativeButton);
		negativeButton.setOnClickListener(new NegativeButtonListener(this, dialog));
		layoutParams = negativeButton.getLayoutParams();
		layoutParams.width = (int)(layoutParams.width * DisplayState.scaleX);
		layoutParams.height = (int)(layoutParams.height * DisplayState.scaleY);
		negativeButton.setLayoutParams(layoutParams);
		negativeButton.setTypeface(typeface);
		negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, negativeButton.getTextSize() * DisplayState.scaleX);
		// TextUtils.isEmpty treats null and empty text alike, so the negative button shows only
		// with non-empty text; its listener plays no part in visibility here.
		if (TextUtils.isEmpty(negativeText)) {
			negativeButton.setVisibility(View.GONE);
		} else {
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setText(negativeText);
		}
		views.negativeButton = negativeButton;
		// The title view is stored as subtitleText in the holder.
		textView = (TextView)view.findViewById(R.id.title);
		textView.setTypeface(typeface);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * DisplayState.scaleX);
		textView.setText(title);
		views.subtitleText = textView;
		FrameLayout npc = (FrameLayout)view.findViewById(R.id.npc);
		// The frame takes the bitmap size scaled per axis, e.g. a 200×300 image with scaleX 1.5
		// and scaleY 1.25 gives 300×375 px, and the bitmap becomes its background.
		if (npcImage != null) {
			views.icon = npcImage;
			layoutParams = npc.getLayoutParams();
			layoutParams.width = (int) (npcImage.getWidth() * DisplayState.scaleX);
			layoutParams.height = (int) (npcImage.getHeight() * DisplayState.scaleY);
			npc.setLayoutParams(layoutParams);
			npc.setBackgroundDrawable(new BitmapDrawable(this.context.getResources(), npcImage));
		} else {
			// without an NPC image the content takes the full width
			contentParams.width = -1;
			dialogContent.setLayoutParams(contentParams);
		}
		views.contentFrame = npc;
		FrameLayout notification = (FrameLayout)view.findViewById(R.id.notification);
		FrameLayout.LayoutParams notificationParams = (FrameLayout.LayoutParams) notification.getLayoutParams();
		notificationParams.width = (int)(notificationParams.width * DisplayState.scaleX);
		notificationParams.height = (int)(notificationParams.height * DisplayState.scaleY);
		notificationParams.leftMargin = (int)(notificationParams.leftMargin * DisplayState.scaleX);
		notificationParams.topMargin = (int)(notificationParams.topMargin * DisplayState.scaleY);
		notification.setLayoutParams(notificationParams);
		// The frame starts gone unless showNotification is set; AnimatedDialog.startAnimation
		// later makes it visible and pulses it.
		if (showNotification) {
			notification.setVisibility(View.VISIBLE);
		} else {
			notification.setVisibility(View.GONE);
		}
		views.footerFrame = notification;
		// From here the dialog's setMessageText, setPositiveText and startAnimation act on these
		// views.
		dialog.setViews(views);
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		// cancelListener may be null, in which case cancelling calls nothing extra.
		dialog.setOnCancelListener(cancelListener);
		dialog.setCanceledOnTouchOutside(cancelable);
		return dialog;
	}

	public final AnimatedDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public final AnimatedDialogBuilder setNegativeButton(String negativeText, DialogInterface.OnClickListener l) {
		this.negativeText = negativeText;
		this.negativeListener = l;
		return this;
	}
}
