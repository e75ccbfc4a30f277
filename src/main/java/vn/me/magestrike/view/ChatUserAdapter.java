/*
 * Feeds ChatDialog's user list with Keyed entries, each showing key as its name and carrying value
 * as its id, and marks one position as selected. getView swaps row backgrounds and name colours by
 * selection and tags each clear button with the entry's id for the dialog's friendRemoveListener.
 */
package vn.me.magestrike.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.me.magestrike.R;
import vn.me.magestrike.model.Keyed;

final class ChatUserAdapter extends BaseAdapter {
	final ChatDialog owner;
	private ArrayList users = new ArrayList();
	/**
	 * -1 means no row is selected.
	 */
	private int selectedPosition = -1;
	private LayoutInflater inflater;
	private Drawable selectedBackground;
	private Drawable background;

	public ChatUserAdapter(ChatDialog owner, Context context) {
		this.owner = owner;
		inflater = LayoutInflater.from(context);
		selectedBackground = context.getResources().getDrawable(R.drawable.chat_name_active);
		background = context.getResources().getDrawable(R.drawable.chat_name);
	}
	public final void setSelectedPosition(int pos) {
		selectedPosition = pos;
	}
	public final void setUsers(ArrayList users) {
		this.users = users;
	}

	/**
	 * Adds at the front, shifting every existing position by one; selectedPosition stays a plain
	 * index and is not shifted.
	 */
	public final void insertUser(Keyed obj) {
		users.add(0, obj);
	}

	/**
	 * Returns the index of the first entry whose value equals id, or -1 when none does.
	 */
	public final int findPositionById(int id) {
		int position = -1;
		int size = this.users.size();
		for (int i = 0; i < size; i++) {
			Keyed keyed = (Keyed)users.get(i);
			if (keyed.value == id) {
				position = i;
				break;
			}
		}
		return position;
	}

	@Override
	public final int getCount() {
		return users.size();
	}

	@Override
	public final Object getItem(int position) {
		return position >= 0 && position < users.size() ? users.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ChatUserViewHolder holder;
		Keyed user = (Keyed) this.users.get(position);
		if (convertView == null) {
			view = inflater.inflate(R.layout.chat_user_item_dialog, null);			
			holder = new ChatUserViewHolder(this);
			view.setTag(holder);
			holder.username = (TextView) view.findViewById(R.id.chat_username);
			holder.clearButton = (ImageView) view.findViewById(R.id.chat_user_clear_msg);
		} else {
			view = convertView;
			holder = (ChatUserViewHolder) view.getTag();
		}
		holder.username.setText(user.key);
		if (position == selectedPosition) {
			// Backgrounds are compared by identity against the two cached drawables, and the
			// colour is set only when the background changes, so both switch together.
			if (view.getBackground() != selectedBackground) {
				view.setBackgroundDrawable(selectedBackground);
				holder.username.setTextColor(this.owner.colorRust);
			}
		} else {
			if (view.getBackground() != background) {
				view.setBackgroundDrawable(background);
				holder.username.setTextColor(this.owner.colorCream);
			}
		}
		// The entry's value in the tag tells friendRemoveListener which user to clear.
		holder.clearButton.setTag(Integer.valueOf(user.value));
		holder.clearButton.setOnClickListener(this.owner.friendRemoveListener);
		return view;
	}
}
