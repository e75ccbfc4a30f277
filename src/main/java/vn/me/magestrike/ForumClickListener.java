package vn.me.magestrike;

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
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ServerConfig.forumUrl)));
	}

}
