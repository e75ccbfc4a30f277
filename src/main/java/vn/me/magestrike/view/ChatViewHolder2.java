/*
 * Row tag for ChatAdapter that caches the name, content, date and delete views so recycled rows
 * skip findViewById.
 */
package vn.me.magestrike.view;

import android.widget.ImageView;
import android.widget.TextView;

final class ChatViewHolder2 {
	TextView username;
	TextView content;
	TextView date;
	ImageView deleteButton;
	final ChatAdapter adapter;
	ChatViewHolder2(ChatAdapter adapter) {
		this.adapter = adapter;
	}
}
