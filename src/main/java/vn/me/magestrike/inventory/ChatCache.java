/*
 * Keeps chat state in one lazily created instance: a global message list, a pending list,
 * per-conversation lists keyed by the two player ids, the keys of conversations loaded in full,
 * and a list of online users. Conversation lists are created on first use by any method that takes
 * two ids, and the key is the same whichever id comes first. Each change that adds, removes or
 * clears a message or channel is reported to at most one CacheListener, which callers set and
 * later release with resetListener. The getters hand out copies of the lists, so callers cannot
 * change the cache through them.
 */
package vn.me.magestrike.inventory;

import vn.me.magestrike.model.ChatMessage;
import vn.me.magestrike.model.Note;

public final class ChatCache {
    protected static ChatCache instance = null;

    private final String cacheName = "CHAT_CACHE";

    private ChatCache() {
        this.messages = new java.util.ArrayList();
        this.pending = new java.util.ArrayList();
        this.channelCache = new java.util.HashMap();
        this.users = new java.util.ArrayList();
        this.listener = null;
        this.channelKeys = new java.util.ArrayList();
    }

    /**
     * A key is appended on every replaceChannelMessages call, so the same key can appear more than
     * once; hasChannel only tests presence.
     */
    private java.util.ArrayList channelKeys;

    /**
     * Only one listener at a time; setListener replaces any earlier one without notice.
     */
    private CacheListener listener;

    /**
     * Newest user first, because addUser inserts at index 0.
     */
    private java.util.ArrayList users;

    /**
     * Maps a key such as "3:7" to the ArrayList of ChatMessage for that conversation.
     */
    private java.util.HashMap channelCache;

    private java.util.ArrayList pending;

    private java.util.ArrayList messages;

    /**
     * The copy is shallow: the list is new but the ChatMessage objects are the cached ones.
     */
    public final java.util.ArrayList getMessages() {
        return new java.util.ArrayList(messages);
    }

    public final java.util.ArrayList getPending() {
        return new java.util.ArrayList(pending);
    }

    public final java.util.ArrayList getUsers() {
        return new java.util.ArrayList(users);
    }

    public static ChatCache getInstance() {
        if (instance == null) {
            instance = new ChatCache();
        }
        return instance;
    }

    /**
     * Clears only when the caller is still the registered listener, so an owner that leaves after
     * another has taken over does not unhook the newer one.
     */
    public final void resetListener(CacheListener owner) {
        if (listener == owner) {
            listener = null;
        }
    }

    // Same key for both players of a conversation, whatever the order of the ids
    private static String channelKey(int i, int i1) {
        // Example: (7, 3) and (3, 7) both give "3:7".
        return (i < i1? i + ":" + i1 : i1 + ":" + i);
    }

    /**
     * Takes the tier 2 records from RecordList and adds each online one keyed by its rank with its
     * player name; addUser skips keys already present, so calling this again adds no duplicates.
     */
    public final void loadOnlineUsers() {
        java.util.ArrayList ranks = RecordList.getInstance().getActive();
        for (int i = 0; i < ranks.size(); i++) {
            vn.me.magestrike.model.Ranking rank = (vn.me.magestrike.model.Ranking) ranks.get(i);
            if (rank.online) {
                this.addUser(new vn.me.magestrike.model.Keyed(rank.rank, rank.playerName));
            }
        }
    }

    /**
     * The listener is told first, whether or not a match exists. Only conversation lists are
     * searched, not the global messages list, and the search stops at the first match, so one
     * message is removed at most.
     */
    public final void removeMessageById(int id) {
        if (listener != null) {
            listener.onMessageRemoved(id);
        }
        java.util.Iterator channels = channelCache.values().iterator();
        while (channels.hasNext()) {
            java.util.ArrayList channel = (java.util.ArrayList) channels.next();
            int ccount = channel.size();
            for (int i = 0; i < ccount; i++) {
                if (((ChatMessage) channel.get(i)).id == id) {
                    channel.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Returns false and leaves the list unchanged when an entry with an equal key exists;
     * otherwise the entry goes to the front and true is returned.
     */
    public final boolean addUser(vn.me.magestrike.model.Keyed entry) {
        boolean added = false;
        for (int i = 0; i < this.users.size(); i++) {
            vn.me.magestrike.model.Keyed existing = (vn.me.magestrike.model.Keyed) users.get(i);
            if (existing.key.equals(entry.key)) {
                return added;
            }
        }
        users.add(0, entry);
        added = true;
        return added;
    }

    /**
     * True only for pairs loaded through replaceChannelMessages; lists created by
     * getChannelMessages or addChannelMessage do not count.
     */
    public final boolean hasChannel(int i, int i1) {
        boolean has = false;
        String key = channelKey(i, i1);
        for (int i3 = 0; i3 < channelKeys.size(); i3++) {
            if (channelKeys.get(i3).equals(key)) {
                has = true;
                return has;
            }
        }
        return has;
    }

    /**
     * Always returns true and tells no listener.
     */
    public final boolean addPending(ChatMessage message) {
        this.pending.add(message);
        return true;
    }

    /**
     * Always returns true.
     */
    public final boolean addMessage(ChatMessage message) {
        messages.add(message);
        if (listener != null) {
            listener.onMessageAdded(message);
        }
        return true;
    }

    /**
     * A missing conversation gets an empty list stored under its key, so later appends through
     * addChannelMessage land in the same list; the caller still receives a copy.
     */
    public final java.util.ArrayList getChannelMessages(int channel1, int channel2) {
        String key = channelKey(channel1, channel2);
        java.util.ArrayList channel = (java.util.ArrayList) channelCache.get(key);
        if (channel == null) {
            channel = new java.util.ArrayList();
            channelCache.put(key, channel);
        }
        return new java.util.ArrayList(channel);
    }

    public final void clearPending() {
        pending.clear();
    }

    /**
     * The listener is kept; only data is emptied.
     */
    public final void clear() {
        messages.clear();
        pending.clear();
        channelCache.clear();
        users.clear();
        channelKeys.clear();
    }

    public final void setListener(CacheListener l) {
        listener = l;
    }

    /**
     * The key pairs the logged-in profile's id with the given id, so only the current player's
     * conversation with that id is cleared; the listener is told only if that list already
     * existed.
     */
    public final void clearChannel(int i) {
        String key = channelKey(Session.profile.id, i);
        java.util.ArrayList channel = (java.util.ArrayList) channelCache.get(key);
        if (channel != null) {
            channel.clear();
            if (listener != null) {
                listener.onChannelCleared(i);
            }
        }
    }

    /**
     * Creates the conversation list on demand, like getChannelMessages, then appends at the end.
     */
    public final void addChannelMessage(ChatMessage message, int channel1, int channel2) {
        String key = channelKey(channel1, channel2);
        java.util.ArrayList channel = (java.util.ArrayList) channelCache.get(key);
        if (channel == null) {
            channel = new java.util.ArrayList();
            channelCache.put(key, channel);
        }
        channel.add(message);
        if (listener != null) {
            listener.onPendingAdded(message);
        }
    }

    /**
     * The incoming list is read back to front, so its order is reversed: Notes [n1, n2, n3] become
     * messages [m3, m2, m1]. Each Note is turned into a new ChatMessage from its id, author,
     * title, tag and timestamp.
     */
    public final void replaceChannelMessages(java.util.ArrayList list, int channel1, int channel2) {
        String key = channelKey(channel1, channel2);
        java.util.ArrayList channel = (java.util.ArrayList) channelCache.get(key);
        if (channel == null) {
            channel = new java.util.ArrayList();
            channelCache.put(key, channel);
        }
        channel.clear();
        int lcount = list.size();
        for (int i = lcount - 1; i >= 0; i--) {
            Note msg = (Note) list.get(i);
            channel.add(new ChatMessage(msg.id, msg.author, msg.title, msg.tag, msg.timestamp));
        }
        channelKeys.add(key);
        if (listener != null) {
            listener.onChannelAdded(channel1, channel2);
        }
    }
}
