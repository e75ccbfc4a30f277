/*
 * Feeds a ListView with ChatMessage rows for ChatDialog. The list can be replaced, appended to,
 * cleared or pruned by id. getView binds each message into a recycled chat_item_dialog row through
 * a ChatViewHolder2 tag, taking colours and the delete handler from the owning dialog. None of the
 * mutators notify the list view, so callers must call notifyDataSetChanged afterwards.
 */
package vn.me.magestrike.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.me.magestrike.R;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.model.ChatMessage;

final class ChatAdapter extends BaseAdapter {
	final ChatDialog owner;
	/**
	 * Holds ChatMessage objects; setMessages swaps in the caller's own list, so the caller's later
	 * changes to it show up here.
	 */
	private ArrayList messages = new ArrayList();
	private boolean enabled = true;
	private boolean showDelete = false;
	private LayoutInflater inflater;

	public ChatAdapter(ChatDialog owner, Context context) {
		this.owner = owner;
		this.inflater = LayoutInflater.from(context);
	}

	public final void clear() {
		this.messages.clear();
	}

	/**
	 * Removes only the first message with that id; an unknown id changes nothing.
	 */
	public final void removeMessageById(int chatId) {
		int size = this.messages.size();
		for (int i = 0; i < size; ++i) {
			ChatMessage message = (ChatMessage) this.messages.get(i);
			if (message.id == chatId) {
				this.messages.remove(i);
				break;
			}
		}
	}

	public final void setMessages(ArrayList messages) {
		this.messages = messages;
	}
	
	public final void addMessage(ChatMessage msg) {
		this.messages.add(msg);
	}

	public final void setItemsEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final void setShowDelete(boolean flag) {
		this.showDelete = flag;
	}

	@Override
	public final int getCount() {
		return this.messages.size();
	}

	@Override
	public final Object getItem(int position) {
		return position >= 0 && position < this.getCount() ? messages.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0; the delete button's tag, not this id, tells rows apart.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ChatViewHolder2 holder;
		ChatMessage message = (ChatMessage) this.messages.get(position);
		// New rows get a holder tag with their child views and fixed content and date colours;
		// recycled rows reuse that holder.
		if (convertView == null) {
			view = inflater.inflate(R.layout.chat_item_dialog, null);
			holder = new ChatViewHolder2(this);
			view.setTag(holder);
			holder.username = (TextView) view.findViewById(R.id.chat_username);
			holder.content = (TextView) view.findViewById(R.id.chat_content);
			holder.date = (TextView) view.findViewById(R.id.chat_date);
			holder.deleteButton = (ImageView)view.findViewById(R.id.chat_delete);
			holder.content.setTextColor(Color.rgb(76, 55, 17));
			holder.date.setTextColor(Color.rgb(76, 55, 17));
		} else {
			view = convertView;
			holder = (ChatViewHolder2) view.getTag();
		}
		// The name is reset only when the shown text differs from sender plus ": ", e.g. a
		// recycled row already showing "X: " for sender X is left alone.
		String username = holder.username.getText().toString();
		String checkStr = message.senderName + ": ";
		if (!username.equals(checkStr)) {
			holder.username.setText(checkStr);
		}
		holder.content.setText(message.content);
		// messages of the highlighted channel get their own name colour
		if (message.channelId == Session.profile.id) {
			holder.username.setTextColor(owner.colorDarkGreen);
		} else {
			holder.username.setTextColor(owner.colorRust);
		}
		// A date of 0 means none, so the date view is hidden.
		if (message.date != 0) {
			if (holder.date.getVisibility() != View.VISIBLE) {
				holder.date.setVisibility(View.VISIBLE);
			}
			holder.date.setText(message.formatDate());
		} else {
			if (holder.date.getVisibility() != View.GONE) {
				holder.date.setVisibility(View.GONE);
			}
		}
		if (showDelete) {
			if (holder.deleteButton.getVisibility() != View.VISIBLE) {
				holder.deleteButton.setVisibility(View.VISIBLE);
			}
			// The message id goes in the tag so the shared friendActionListener can tell which
			// message was tapped.
			holder.deleteButton.setTag(Integer.valueOf(message.id));
			holder.deleteButton.setOnClickListener(owner.friendActionListener);
		} else {
			if (holder.deleteButton.getVisibility() != View.GONE) {
				holder.deleteButton.setVisibility(View.GONE);
			}
		}
		return view;
	}
	
	/**
	 * One switch for all rows: when false, no row can be clicked or selected.
	 */
	@Override
	public final boolean isEnabled(int position) {
		return enabled;
	}
}
