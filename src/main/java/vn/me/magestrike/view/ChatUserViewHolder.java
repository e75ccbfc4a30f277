/*
 * Row tag for ChatUserAdapter that caches the name view and clear button found on first inflation.
 */
package vn.me.magestrike.view;

import android.widget.ImageView;
import android.widget.TextView;

final class ChatUserViewHolder {
	TextView username;
	ImageView clearButton;
	final ChatUserAdapter adapter;
	ChatUserViewHolder(ChatUserAdapter adapter) {
		this.adapter = adapter;
	}
}
