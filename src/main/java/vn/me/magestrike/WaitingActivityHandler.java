package vn.me.magestrike;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.model.ChatMessage;
import vn.me.magestrike.model.Mob;
import vn.me.magestrike.model.PlayerData;
import vn.me.magestrike.model.ServerNotice;
import vn.me.magestrike.net.ConnectionManager;
import vn.me.magestrike.ui.ChatLine;

/**
 * Dispatches on msg.what. The meaning of arg1, arg2 and obj differs per case, so each sender and
 * its case must agree on them.
 */
final class WaitingActivityHandler extends Handler {
	final WaitingActivity activity;

	WaitingActivityHandler(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			// Chat from a room member: arg1 is the mob id and obj the text. It is dropped if the
			// mob is not in the room or the bubble map or message dialog is still null.
			case 9: {
				Mob mob = activity.room.getMob(msg.arg1);
				if (mob != null && activity.bubbleMessages != null && activity.messageDialog != null) {
					String content = (String) msg.obj;
					ChatLine chatLine = new ChatLine();
					chatLine.text = activity.room.getMob(msg.arg1).name + ": " + content;

					ChatMessage chatMsg = new ChatMessage(msg.arg1, activity.room.getMob(msg.arg1).name, content);
					activity.messageDialog.addMessage(chatMsg, (byte) 1);
					BubbleMessage bubbleMessage = (BubbleMessage) activity.bubbleMessages.get(mob.id);
					if (bubbleMessage == null) {
						bubbleMessage = new BubbleMessage();
						activity.bubbleMessages.put(mob.id, bubbleMessage);
					}

					bubbleMessage.text = content;
					// The bubble lasts 7 seconds and ChatBubbleUpdater counts it down. A new chat
					// from the same mob reuses its bubble and restarts the timer.
					bubbleMessage.remainingTime = 7.0F;
				}
				break;
			}
			case 10: {
				activity.hideLoading();
				// Clearing pendingUpdate lets the ready toggles send again, since
				// RoomStateListener skips while it is set.
				activity.pendingUpdate = false;
				Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			}
			case 11: {
				// Acts only when arg1 equals the local player's id.
				if (msg.arg1 == Session.ChatChannelIds.channelId) {
					Toast.makeText(activity, R.string.kick_out_room, Toast.LENGTH_LONG).show();
					if (activity.kickDialog == null || !activity.kickDialog.isShowing()
							|| !activity.kickDialog.isDismissed()) {
						Intent mainScreen = new Intent(activity, BoardListActivity.class);
						// CLEAR_TOP returns to an existing BoardListActivity in the task instead
						// of stacking a new one.
						mainScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						activity.startActivity(mainScreen);
						activity.finish();
					}
				}
				break;
			}
			case 38: {
				PlayerData selectedPlayer = (PlayerData) msg.obj;
				if (selectedPlayer != null) {
					activity.makeInvite(selectedPlayer.id);
				}
				break;
			}
			case 543: {
				activity.hideLoading();
				ArrayList contacts = null;
				try {
					// If the cast throws, contacts stays null and the dialog keeps its previous
					// list.
					contacts = (ArrayList) msg.obj;
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (contacts != null) {
					activity.contactDialog.setContacts(contacts);
				}
				break;
			}
			case 540: {
				activity.hideLoading();
				Toast.makeText(activity, activity.getString(R.string.room_set_roomname_success), Toast.LENGTH_LONG).show();
				break;
			}
			case 518: {
				activity.refreshRoom();
				break;
			}
			case 507: {
				activity.hideLoading();
				Toast.makeText(activity, activity.getString(R.string.room_set_maxplayer_success), Toast.LENGTH_LONG).show();
				break;
			}
			case 126: { // the user's channel changed
				switch (msg.arg1) {
					case 61: {
						// Only a non-owner sends the flag as false.
						if (activity.room.ownerId != Session.ChatChannelIds.channelId) {
							activity.networkClient.sendIdFlag(activity.room.roomId, activity.room.roomSlot, false);
						}
						break;
					}
				}
				break;
			}
			case 552: {
				// arg1 of 1 only refreshes the player list. Any other value also hides loading and
				// shows obj as text.
				if (msg.arg1 != 1) {
					String message = (String) msg.obj;
					activity.hideLoading();
					activity.toast(message);
				}
				activity.playerList.refresh();
				break;
			}
			case 108: {
				// Only the local player's own ready change clears pendingUpdate. obj is unboxed,
				// so a null obj throws.
				if (msg.arg1 == Session.ChatChannelIds.channelId) {
					activity.pendingUpdate = false;
				}

				boolean ready = ((Boolean) msg.obj);
				activity.setSeatReady(msg.arg1, ready);
				break;
			}
			case 525: {
				activity.refreshSeats();
				break;
			}
			case 526: {
				if (activity.room.ownerId != Session.ChatChannelIds.channelId) {
					activity.refreshSeats();
				}
				break;
			}
			case 14: {
				boolean setReady = false;
				// Any nonzero arg2 counts as ready.
				if (msg.arg2 != 0) {
					setReady = true;
				}
				activity.updateSeat(msg.arg1, activity.room.ownerId, setReady);
				break;
			}
			case 121: {
				activity.hideLoading();
				// Loading is hidden even when inactive. A notice is shown only for arg1 3 with
				// arg2 0 and a non-null obj.
				if (activity.isActive()) {
					switch (msg.arg1) {
						case 3: {
							if (msg.arg2 == 0) {
								ServerNotice notice = (ServerNotice) msg.obj;
								if (notice != null) {
									Toast.makeText(activity, notice.message, Toast.LENGTH_LONG).show();
								}
							}
							break;
						}
					}
				}
				break;
			}
			case 504: {
				((MageStrikeApplication) activity.getApplication()).clearSession();
				ConnectionManager.getInstance().close();
				Intent intent = new Intent(activity, MageStrikeActivity.class);
				activity.startActivity(intent);
				activity.finish();
				break;
			}
			case 510: {
				activity.hideLoading();
				break;
			}
			case 521: {
				// String.valueOf turns a null obj into "null" instead of throwing.
				activity.showRoomNotice(msg.arg2, String.valueOf(msg.obj));
				break;
			}
		}
	}
}
