/*
 * Dialog built by AlertDialogBuilder, which fills messageView and buttonPanel; setMessage does
 * nothing before that.
 */
package vn.me.magestrike.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.me.magestrike.R;

public final class MessageDialog extends Dialog {
	LinearLayout buttonPanel;
	TextView messageView;
	/**
	 * Arbitrary caller data; the dialog itself never reads it.
	 */
	private Object tag;
	public MessageDialog(Context context) {
		super(context, R.style.AlertDialog);
	}
	public final Object getTag() {
		return tag;
	}
	public final void setTag(Object tag) {
		this.tag = tag;
	}
	public final void setMessage(String message) {
		if (messageView != null) {
			messageView.setText(message);
		}
	}
}
