/*
 * Opens the forum link in an outside viewer on every click.
 */
package vn.me.magestrike;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

import vn.me.magestrike.config.ServerConfig;

final class ForumClickListener implements d {

	final MenuActivity activity;

	ForumClickListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(c button) {
		try {
			// The link is read from ServerConfig.forumUrl at click time, so a value changed later
			// is used by the next click.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ServerConfig.forumUrl)));
		} catch (ActivityNotFoundException e) {
			// no application can open the link
		}
	}

}
