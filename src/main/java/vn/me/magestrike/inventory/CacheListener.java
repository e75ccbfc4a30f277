/*
 * Callback contract that ChatCache calls when messages, channels or channel contents change, for
 * the one listener it holds.
 */
package vn.me.magestrike.inventory;

import vn.me.magestrike.model.ChatMessage;

public interface CacheListener {
    void onMessageRemoved(int id);

    void onChannelAdded(int playerId, int channel);

    void onMessageAdded(ChatMessage message);

    void onChannelCleared(int channel);

    /**
     * ChatCache calls this from addChannelMessage, after the message is appended to its
     * conversation list.
     */
    void onPendingAdded(ChatMessage message);
}
