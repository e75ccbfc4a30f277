/*
 * Handles waiting room events keyed by msg.what, with arg1, arg2 and obj carrying each payload.
 * Depending on the code, it hides loading, clears pendingUpdate, refreshes seats or the map
 * preview, updates dialogs, or leaves by starting another activity and finishing this one. Codes
 * not listed are ignored.
 */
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
import vn.me.magestrike.model.FriendResult;

final class WaitingActivityHandler extends Handler {
	final WaitingActivity activity;

	WaitingActivityHandler(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			// Chat from a room member: arg1 is the mob id and obj the text. It is dropped if the
			// mob is not in the room or the message dialog is still null.
			case 9: {
				Mob mob = activity.playerState.findRoomById(msg.arg1);
				if (mob != null && activity.messageDialog != null) {
					String content = (String) msg.obj;
					ChatMessage chatMsg = new ChatMessage(msg.arg1, mob.name, content);
					activity.messageDialog.onMessageReceived(chatMsg, (byte) 1);
					// The seat bubble lasts 7 seconds and SceneUpdateHandler counts it down.
					activity.showPlayerChat(msg.arg1, content);
				}
				break;
			}
			// This reply clears pendingUpdate, which lets the ready or start toggles send again.
			// obj is the toast text.
			case 10: {
				activity.hideLoading();
				activity.pendingUpdate = false;
				Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			}
			case 11: {
				// Only the player whose id matches arg1 leaves the room. FLAG_ACTIVITY_CLEAR_TOP
				// closes any activities above an existing board list instance in the task.
				if (msg.arg1 == Session.profile.id) {
					Toast.makeText(activity, R.string.kick_out_room, Toast.LENGTH_LONG).show();
					Intent mainScreen = new Intent(activity, BoardListActivity.class);
					mainScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(mainScreen);
					activity.finish();
				}
				break;
			}
			case 38: {
				PlayerData selectedPlayer = (PlayerData) msg.obj;
				if (selectedPlayer != null) {
					activity.showItem(selectedPlayer.id);
				}
				break;
			}
			case 543: {
				activity.hideLoading();
				// A wrong obj type throws a ClassCastException, which is caught and logged.
				// contacts then stays null and the room list is not touched.
				ArrayList contacts = null;
				try {
					contacts = (ArrayList) msg.obj;
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (contacts != null) {
					activity.roomListScene.setRooms(contacts);
				}
				break;
			}
			case 540: {
				activity.hideLoading();
				Toast.makeText(activity, activity.getString(R.string.room_set_roomname_success), Toast.LENGTH_LONG).show();
				break;
			}
			// All five codes only redraw the seats.
			case 506:
			case 517:
			case 518:
			case 521:
			case 525: {
				activity.refreshSeats();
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
						// Only for arg1 61, a player whose id differs from rank sends sendIdFlag
						// with false.
						if (activity.playerState.rank != Session.profile.id) {
							activity.networkClient.sendIdFlag(activity.playerState.wins, activity.playerState.losses, false);
						}
						break;
					}
				}
				break;
			}
			case 552: {
				// arg1 of 1 only refreshes the bet box. Any other value also hides loading and
				// shows obj as text.
				if (msg.arg1 != 1) {
					String message = (String) msg.obj;
					activity.hideLoading();
					activity.showInfoDialog(message);
				}
				// updateDisplay runs for every arg1 value, including 1.
				activity.betPanel.updateDisplay();
				break;
			}
			case 108: {
				// Only the local player's own reply clears pendingUpdate, but every reply updates
				// that player's ready state.
				if (msg.arg1 == Session.profile.id) {
					activity.pendingUpdate = false;
				}

				boolean ready = ((Boolean) msg.obj);
				activity.onPlayerReadyChanged(msg.arg1, ready);
				break;
			}
			case 526: {
				// The result of selectEntry is ignored, so the preview and seats refresh even for
				// an unknown id.
				activity.playerState.selectEntry(msg.arg1);
				activity.loadMapPreview();
				activity.refreshSeats();
				break;
			}
			case 14: {
				boolean setReady = false;
				// Any nonzero arg2 means this player just became the host.
				if (msg.arg2 != 0) {
					setReady = true;
				}
				// The current rank is passed along. For example, arg2 5 gives setReady true, and
				// arg2 0 gives false.
				activity.onPlayerRemoved(msg.arg1, activity.playerState.rank, setReady);
				break;
			}
			case 121: {
				activity.hideLoading();
				// Loading is hidden even when the activity is not running. A toast appears only
				// for arg1 3 with arg2 0 and a non-null notice.
				if (activity.isRunning()) {
					switch (msg.arg1) {
						case 3: {
							if (msg.arg2 == 0) {
								FriendResult notice = (FriendResult) msg.obj;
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
				// This code replaces the waiting screen with MageStrikeActivity.
				Intent intent = new Intent(activity, MageStrikeActivity.class);
				activity.startActivity(intent);
				activity.finish();
				break;
			}
			case 510: {
				activity.hideLoading();
				break;
			}
		}
	}
}
