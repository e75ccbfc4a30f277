/*
 * A dialog click listener that opens its stored url with an ACTION_VIEW intent and then finishes
 * the LoginActivity, so the login screen closes after launching the viewer.
 */
package vn.me.magestrike;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;
	final String url;

	OpenUrlListener(LoginActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		activity.startActivity(i);
		activity.finish();
	}
}
