/*
 * Decodes binary server packets into model objects and shared singleton state, then hands each
 * result to the registered listeners. onPacket creates one Slot per packet, sets its priority to
 * the opcode and switches on the opcode. Opcodes 19, 46, 104, 111, 121 and 126 carry a sub-command
 * and go to the friend, item, game, system, rank and market decoders. Those decoders fill the
 * slot's priority, count, flags and payload, and update singletons such as PlayerState,
 * Session.profile, InventoryManager, TurnState and RecordManager. Every reader takes fields in a
 * fixed order straight from the DataInputStream, so each branch must consume exactly the layout
 * the server wrote. Any exception while decoding is printed and swallowed, and the listeners are
 * still called with the slot as far as it was filled.
 */
package vn.me.magestrike.callback;

import android.content.Context;
import android.os.SystemClock;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import vn.me.magestrike.battle.EventQueue;
import vn.me.magestrike.battle.MessageType;
import vn.me.magestrike.inventory.ChatCache;
import vn.me.magestrike.inventory.ExtraItem;
import vn.me.magestrike.inventory.InventoryManager;
import vn.me.magestrike.inventory.PaymentConfig;
import vn.me.magestrike.inventory.PlayerState;
import vn.me.magestrike.inventory.QueueState;
import vn.me.magestrike.inventory.RecordList;
import vn.me.magestrike.inventory.RecordManager;
import vn.me.magestrike.inventory.RewardState;
import vn.me.magestrike.inventory.ServiceRegistry;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.inventory.SimpleItem;
import vn.me.magestrike.inventory.SlotLists;
import vn.me.magestrike.inventory.TimedMessage;
import vn.me.magestrike.inventory.TurnState;
import vn.me.magestrike.model.Batch;
import vn.me.magestrike.model.BitmapTexture;
import vn.me.magestrike.model.Bounds;
import vn.me.magestrike.model.CardItem;
import vn.me.magestrike.model.ChatMessage;
import vn.me.magestrike.model.Config;
import vn.me.magestrike.model.Counter;
import vn.me.magestrike.model.Dimensions;
import vn.me.magestrike.model.EffectMode;
import vn.me.magestrike.model.Frame;
import vn.me.magestrike.model.FriendResult;
import vn.me.magestrike.model.Grid;
import vn.me.magestrike.model.Hero;
import vn.me.magestrike.model.Item;
import vn.me.magestrike.model.Item2;
import vn.me.magestrike.model.Label;
import vn.me.magestrike.model.Log2;
import vn.me.magestrike.model.Mob;
import vn.me.magestrike.model.Node;
import vn.me.magestrike.model.PlayerData;
import vn.me.magestrike.model.Registry;
import vn.me.magestrike.model.Point2;
import vn.me.magestrike.model.Position;
import vn.me.magestrike.model.SaveData;
import vn.me.magestrike.model.Note;
import vn.me.magestrike.model.Profile;
import vn.me.magestrike.model.Queue;
import vn.me.magestrike.model.Ranking;
import vn.me.magestrike.model.Reference;
import vn.me.magestrike.model.ResultEntry;
import vn.me.magestrike.model.Selection;
import vn.me.magestrike.model.Setting;
import vn.me.magestrike.model.SortKey;
import vn.me.magestrike.model.SpellBook;
import vn.me.magestrike.model.Storage;
import vn.me.magestrike.model.Token;
import vn.me.magestrike.model.Unit;
import vn.me.magestrike.model.Usage;
import vn.me.magestrike.net.Packet;
import vn.me.magestrike.net.PacketListener;
import vn.me.magestrike.util.AppUtils;
import vn.me.magestrike.util.LoadState;
import vn.me.magestrike.util.Settings;

/**
 * A single process-wide packet listener. Between calls it keeps only the listener list and the
 * application context. All per-packet results travel in the Slot it builds, or in the singletons
 * it writes.
 */
public final class ServerMessageHandler implements PacketListener {
    /**
     * Created lazily by getInstance. Later callers share this one object.
     */
    protected static ServerMessageHandler instance;
    /**
     * Holds the Visitors that are notified after every packet, in list order. addListener inserts
     * at index 0, so the most recently added visitor is called first. The list is raw, so onPacket
     * casts the entries to Visitor when it iterates.
     */
    private ArrayList listeners = new ArrayList();
    private Context context;

    private ServerMessageHandler(Context context) {
        // Only the application context is stored, so the long-lived singleton does not keep the
        // caller's activity or service reachable.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the context of the first call is used. Later calls return the existing handler and
     * ignore their argument.
     */
    public static ServerMessageHandler getInstance(Context context) {
        if (instance == null) {
            instance = new ServerMessageHandler(context);
        }
        return instance;
    }

    /**
     * Decodes the sub-commands of opcode 104. command is the byte that onPacket has already read,
     * so the stream is positioned at the sub-command body. Many branches set slot.priority to 500
     * plus the sub-command (7 gives 507). Some use other values, such as 504 for sub-command 1 or
     * 9 for sub-command 9. Branches that set no priority leave the opcode 104 in place. Branches
     * that loop on dis.available() treat all remaining bytes as a run of records.
     */
    private void processGameMessage(byte command, Packet packet, Slot slot) throws IOException {
        // PlayerState is a shared singleton. Several branches below change its room list, reward
        // entries and flags, and other opcodes read the same object later.
        PlayerState state = PlayerState.getInstance();

        DataInputStream dis = packet.getInputStream();

        String info = "processGame subCommand = " + command;

        switch (command) {

            // A full room snapshot. PlayerState is reset first, so seats from an earlier room are
            // dropped. Then come the header integers, followed by one seat record per loop pass
            // until the packet is exhausted.
            case 0: {

                state.reset();
                state.wins = dis.readInt();
                state.losses = dis.readInt();
                state.rank = dis.readInt();
                state.points = dis.readInt();

                // Both operands are constant strings, and "2.6.5" sorts after its own prefix
                // "2.6". The comparison is therefore positive, and these five header fields are
                // always read before the seat records.
                if ("2.6.5".compareTo("2.6") >= 0) {
                    state.name = dis.readUTF();
                    state.title = dis.readUTF();
                    state.mode = dis.readInt();
                    // The int is narrowed to a byte, so only its low eight bits are kept. A value
                    // of 300 becomes 44, and 200 becomes -56.
                    state.tier = (byte) dis.readInt();
                    state.coins = dis.readInt();
                }

                // Each pass reads one seat record. If a record is cut short, a read throws
                // EOFException, which onPacket catches, and the seats added so far remain in the
                // list.
                while (dis.available() > 0) {
                    Mob mob = new Mob();

                    mob.id = dis.readInt();
                    // An id of -1 marks an empty seat with no further fields. It is still added to
                    // rooms, so every later seat keeps its list position. Sub-command 6 and opcode
                    // 14 depend on those positions.
                    if (mob.id == -1) {
                        mob.setName("");
                    } else {
                        mob.setName(dis.readUTF());

                        mob.stones = dis.readLong();

                        mob.counter.value = dis.readByte();

                        mob.avatar = dis.readUTF();

                        mob.selection.index = dis.readInt();

                        mob.visible = dis.readBoolean();
                        // When this seat belongs to the local player, the profile's startX and
                        // stones are refreshed from the mob's getStartX and getStartY results.
                        if (mob.id == Session.profile.id) {
                            Session.profile.selection.startX = mob.getStartX();
                            Session.profile.stones = mob.getStartY();
                        }
                    }

                    // Seats are appended in packet order, so a seat's index in rooms equals its
                    // position in this snapshot.
                    state.rooms.add(mob);
                }

                // The priority and payload are set before the reward lookup, so they are already
                // in place when the branch breaks early on a cached list.
                slot.priority = 500;
                slot.payload = state;

                // Chooses which reward list to look up: 1 when hasFinishedSlot reports true,
                // otherwise 0. The same index is sent with sendIdD when no usable list is cached.
                int rewardIndex = 0;
                if (state.hasFinishedSlot()) {
                    rewardIndex = 1;
                }
                ArrayList availableEntries = state.getRewards(rewardIndex);

                // A non-null, non-empty list from getRewards becomes the current entries, and the
                // selection is recomputed from points. Otherwise the old entries are emptied, the
                // selection goes back to 0 and a request is sent. Sub-command 25 is the branch in
                // this method that later fills entries and stores a list with putRewards.
                if (availableEntries != null && availableEntries.size() != 0) {
                    state.entries = availableEntries;
                    state.selectEntry(state.points);
                    break;
                }
                if (state.entries != null) {
                    state.entries.clear();
                }
                state.selectedIndex = 0;
                // The returned client is not kept. This call comes before each static
                // NetworkClient send in this file.
                NetworkClient.getInstance(context);
                NetworkClient.sendIdD(rewardIndex);
                break;
            }
            // A room update. Pending newcomers are cleared and the header is read. Each following
            // record carries the common movement fields and then a code. Code 0 copies the record
            // onto the existing room mob with the same id. Any other code means extra name, avatar
            // and state fields follow, and the record is queued in pending.
            case 1: {
                state.pending.clear();
                state.wins = dis.readInt();
                state.losses = dis.readInt();
                state.streak = dis.readInt();
                state.best = dis.readInt();

                state.count = dis.readInt();
                state.total = dis.readByte();
                state.limit = dis.readInt();
                // Only a byte equal to 1 counts as true. Any other value, including 2, leaves
                // visible false.
                state.visible = dis.readByte() == 1;

                while (dis.available() > 0) {
                    Mob mob = new Mob();
                    mob.id = dis.readInt();
                    mob.x = dis.readFloat();

                    mob.y = dis.readFloat();


                    mob.attackRange = dis.readFloat();
                    mob.knockback = dis.readFloat();

                    mob.facing = dis.readInt();
                    mob.moveSpeed = dis.readInt();
                    mob.frame = dis.readInt();
                    mob.width = dis.readInt();

                    mob.speedX = dis.readFloat();
                    mob.speedY = dis.readFloat();

                    mob.solid = dis.readByte() == 1;

                    // The code comes after all the common fields and decides whether three more
                    // fields follow. Reading it earlier, or skipping the default branch's reads,
                    // would shift every later record.
                    int code = dis.readInt();
                    switch (code) {
                        case 0: {
                            // code 0 updates a mob that is already in the room
                            for (int i = 0; i < state.rooms.size(); i++) {
                                Mob obj = (Mob) state.rooms.get(i);
                                if (obj.id == mob.id) {
                                    obj.x = mob.x;
                                    obj.y = mob.y;

                                    obj.facing = mob.facing;
                                    obj.moveSpeed = mob.moveSpeed;
                                    obj.frame = mob.frame;
                                    obj.width = mob.width;

                                    obj.speedX = mob.speedX;
                                    obj.speedY = mob.speedY;

                                    obj.attackRange = mob.attackRange;
                                    obj.knockback = mob.knockback;

                                    obj.solid = mob.solid;

                                    // In this branch the code is always 0, so team becomes 0 for
                                    // every updated mob.
                                    obj.team = code;
                                    break;
                                }
                            }
                            // If no room mob has the id, the record has already been fully read
                            // and is simply dropped, so the stream stays aligned.
                            break;
                        }
                        default: {
                            mob.displayName = dis.readUTF();
                            mob.avatar = dis.readUTF();
                            mob.state = dis.readByte();
                            mob.team = code;
                            state.pending.add(mob);

                            break;
                        }
                    }
                }
                // After all records are read, every seat in rooms is hidden, including the ones
                // just updated. Visibility is set again per mob by opcode 108.
                int num = state.rooms.size();
                for (int i = 0; i < num; i++) {
                    ((Mob) state.rooms.get(i)).visible = false;
                }

                // loaded true with ready false is the state in which market sub-command 65 skips
                // adding labels. Game sub-command 16 later sets ready back to true.
                state.loaded = true;
                state.ready = false;

                slot.priority = 504;
                break;
            }
            // Decodes a SpellBook. A fixed header is followed by effect pairs, each a byte and an
            // int (five bytes), until the packet ends. A trailing partial pair throws
            // EOFException.
            case 2: {
                SpellBook spellBook = new SpellBook();
                spellBook.cost = dis.readInt();
                spellBook.range = dis.readInt();
                spellBook.power = dis.readInt();
                spellBook.speed = dis.readFloat();
                spellBook.delay = dis.readFloat();

                while (dis.available() > 0) {
                    spellBook.addEffect(dis.readByte(), dis.readInt());
                }

                slot.priority = 502;
                slot.payload = spellBook;
                break;
            }
            // The two leading ints are read only to skip them. The remaining fields arrive in the
            // order x, layer, y, with layer as a single byte.
            case 3: {
                Position point = new Position();

                dis.readInt();

                dis.readInt();

                point.x = dis.readInt();
                point.layer = dis.readByte();
                point.y = dis.readInt();

                slot.payload = point;
                slot.priority = 503;
                break;
            }
            // Decodes a Batch. After the header, a length byte gives the number of textures. Each
            // texture carries its own point count and then that many integer points.
            case 4: {
                Batch menu = new Batch();
                menu.start = dis.readInt();
                menu.end = dis.readInt();
                menu.count = dis.readInt();
                menu.limit = dis.readInt();
                menu.kind = dis.readByte();
                byte length = dis.readByte();
                for (int i = 0; i < length; i++) {
                    BitmapTexture texture = new BitmapTexture();

                    // A byte of -1 leaves the texture's default scale. Any other byte b gives (b +
                    // 100) / 100, so 20 becomes 1.2 and -50 becomes 0.5. The byte range limits
                    // scale to between -0.28 and 2.27.
                    byte scaleByte = dis.readByte();
                    if (scaleByte != -1) {
                        texture.scale = (scaleByte + 100.0F) / 100.0F;
                    }
                    texture.x1 = dis.readFloat();
                    texture.y1 = dis.readFloat();
                    texture.x2 = dis.readFloat();
                    texture.y2 = dis.readFloat();
                    texture.angle = dis.readFloat();
                    texture.force = dis.readFloat();
                    texture.delay = dis.readFloat();
                    // pointCount is a signed byte. A negative value makes the loop below read no
                    // points.
                    texture.pointCount = dis.readByte();

                    for (int j = 0; j < texture.pointCount; j++) {
                        Point2 point = new Point2();
                        point.x = dis.readInt();
                        point.y = dis.readInt();
                        texture.points.add(point);
                    }
                    menu.jobs.add(texture);
                }

                // The trailing priority int is optional. If the packet ends after the textures,
                // menu.priority keeps its default.
                if (dis.available() > 0) {
                    menu.priority = dis.readInt();
                }
                slot.priority = 505;
                slot.payload = menu;
                break;
            }
            // Replaces one seat in the room list. The first int, stored in height, is the list
            // index to overwrite. ArrayList.set does not grow the list, so the index must be below
            // rooms.size(). Otherwise IndexOutOfBoundsException is thrown before the priority is
            // set, and onPacket delivers the slot with priority 104.
            case 6: {
                Mob roomInfo = new Mob();

                roomInfo.height = dis.readInt();
                roomInfo.id = dis.readInt();
                roomInfo.setName(dis.readUTF());

                roomInfo.stones = dis.readLong();


                roomInfo.counter.value = dis.readByte();


                roomInfo.avatar = dis.readUTF();


                roomInfo.selection.index = dis.readInt();
                // A replaced seat starts hidden, as sub-command 1 leaves all seats. Opcode 108 can
                // show it again.
                roomInfo.visible = false;


                PlayerState.getInstance().rooms.set(roomInfo.height, roomInfo);

                slot.priority = 506;
                slot.count = roomInfo.height;
                slot.payload = roomInfo;
                break;
            }
            // The result byte goes into count either way. Only a result of exactly 1 carries the
            // extra int, which is copied to both slot.flags and PlayerState.mode.
            case 7: {

                slot.priority = 507;

                byte result = dis.readByte();
                if (result == 1) {
                    slot.flags = dis.readInt();
                    PlayerState.getInstance().mode = slot.flags;
                }

                slot.count = result;

                break;
            }
            // This branch uses priority 9, not 509 like most sub-commands here. The first two ints
            // are skipped.
            case 9: {
                dis.readInt();

                dis.readInt();

                int result = dis.readInt();

                String title = dis.readUTF();

                slot.count = result;
                slot.payload = title;
                slot.priority = 9;

                break;
            }
            // A leading 1 means a title string follows and replaces PlayerState.title, with count
            // 1. Any other byte gives count 0, and no string is read.
            case 10: {
                slot.priority = 510;

                if (dis.readByte() == 1) {
                    slot.count = 1;
                    PlayerState.getInstance().title = dis.readUTF();
                    break;
                }
                slot.count = 0;
                break;
            }
            // Decodes a SaveData header and then Frame records until the packet ends. Each frame
            // is an int, four floats, two ints and a UTF label.
            case 14: {
                SaveData frameSet = new SaveData();
                frameSet.version = dis.readInt();
                frameSet.slot = dis.readInt();
                frameSet.count = dis.readInt();
                frameSet.flag = dis.readByte();
                frameSet.size = dis.readInt();
                frameSet.entries.clear();
                // elapsedRealtime counts from boot and is not affected by wall-clock changes, so
                // elapsed time can be measured against a later elapsedRealtime reading.
                frameSet.savedAt = SystemClock.elapsedRealtime();
                while (dis.available() > 0) {
                    Frame frame = new Frame();
                    frame.index = dis.readInt();
                    frame.scaleX = dis.readFloat();
                    frame.scaleY = dis.readFloat();
                    frame.offsetX = dis.readFloat();
                    frame.offsetY = dis.readFloat();
                    frame.kind = dis.readInt();
                    frame.amount = dis.readInt();
                    frame.label = dis.readUTF();
                    frameSet.entries.add(frame);
                }
                slot.priority = 514;
                slot.payload = frameSet;
                break;
            }
            case 15: {
                dis.readInt();
                dis.readInt();
                int result = dis.readInt();
                slot.priority = 515;
                slot.count = result;
                break;
            }
            // End-of-game results in two groups, each with the same record layout. The Registry
            // singleton is reused between games, so both of its lists are cleared first. Each
            // group starts with a count byte and a second byte, stored in height for the first
            // group and width for the second.
            case 16: {
                Registry gameResult = Registry.getInstance();
                dis.readInt();
                dis.readInt();
                byte firstCount = dis.readByte();
                gameResult.height = dis.readByte();
                PlayerState playerState = PlayerState.getInstance();
                if (gameResult.groups != null) {
                    gameResult.groups.clear();
                }
                for (int i = 0; i < firstCount; i++) {
                    Grid playerResult = new Grid();
                    playerResult.player = new PlayerData();
                    playerResult.player.id = dis.readInt();
                    playerResult.player.selection.endY = dis.readInt();
                    playerResult.player.selection.steps = dis.readInt();
                    playerResult.player.selection.index = dis.readInt();
                    playerResult.player.stones = dis.readLong();
                    playerResult.gems = dis.readInt();
                    playerResult.exp = dis.readInt();
                    playerResult.gold = dis.readInt();
                    byte rewardCount = dis.readByte();
                    // rewardCount rows, each holding two ints in read order. A count of 0 gives an
                    // empty array.
                    playerResult.awards = new int[rewardCount][2];
                    for (int j = 0; j < rewardCount; j++) {
                        playerResult.awards[j][0] = dis.readInt();
                        playerResult.awards[j][1] = dis.readInt();
                    }
                    // Only players found in the room list are added to the result group. A record
                    // for an absent player is read in full and dropped, but the local-profile
                    // block below still applies to it.
                    Mob mob = playerState.findRoomById(playerResult.player.id);
                    if (mob != null) {
                        mob.selection.endY = playerResult.player.selection.endY;
                        mob.selection.steps = playerResult.player.selection.steps;
                        // levelUp is set when the new index is greater than the mob's previous
                        // one. The comparison must happen before mob.selection.index is
                        // overwritten on the next line.
                        int index = playerResult.player.selection.getIndex();
                        if (index > mob.selection.index) {
                            playerResult.levelUp = true;
                        }
                        mob.selection.index = index;
                        mob.stones = playerResult.player.stones;
                        // Gold accumulates here, while sub-command 18 overwrites it with an
                        // absolute value.
                        mob.gold += (long) playerResult.gold;
                        playerResult.player.displayName = mob.displayName;
                        playerResult.player.avatar = mob.avatar;
                        playerResult.player.mode = mob.state;
                        // Example: 300 done with 700 steps left gives total 1000 and percent 300 ×
                        // 10000 / 1000 = 3000. The product is taken in long, because done × 10000
                        // would overflow int once done passes about 214748. With total 0 the
                        // percent stays 0.
                        long done = playerResult.player.selection.endY;
                        long total = playerResult.player.selection.steps + done;
                        // progress as a fraction of 10000
                        int percent = 0;
                        if (total > 0L) {
                            percent = (int) (done * 10000L / total);
                        }
                        playerResult.player.selection.endX = percent;
                        mob.selection.endX = percent;
                        gameResult.groups.add(playerResult);
                    }
                    // The local profile is updated from the record whether or not a room seat
                    // matched. If no seat matched, the percent was never computed, so endX copies
                    // whatever value the new record holds.
                    if (playerResult.player.id == Session.profile.id) {
                        Session.profile.selection.endY = playerResult.player.selection.endY;
                        Session.profile.selection.steps = playerResult.player.selection.steps;
                        Session.profile.selection.index = playerResult.player.selection.getIndex();
                        Session.profile.stones = playerResult.player.stones;
                        Session.profile.selection.endX = playerResult.player.selection.endX;
                    }
                }
                // The second group repeats the first group's layout exactly. It fills
                // gameResult.listeners instead of groups.
                byte secondCount = dis.readByte();
                gameResult.width = dis.readByte();
                if (gameResult.listeners != null) {
                    gameResult.listeners.clear();
                }
                for (int i = 0; i < secondCount; i++) {
                    Grid playerResult = new Grid();
                    playerResult.player = new PlayerData();
                    playerResult.player.id = dis.readInt();
                    playerResult.player.selection.endY = dis.readInt();
                    playerResult.player.selection.steps = dis.readInt();
                    playerResult.player.selection.index = dis.readInt();
                    playerResult.player.stones = dis.readLong();
                    playerResult.gems = dis.readInt();
                    playerResult.exp = dis.readInt();
                    playerResult.gold = dis.readInt();
                    byte rewardCount = dis.readByte();
                    playerResult.awards = new int[rewardCount][2];
                    for (int j = 0; j < rewardCount; j++) {
                        playerResult.awards[j][0] = dis.readInt();
                        playerResult.awards[j][1] = dis.readInt();
                    }
                    Mob mob = playerState.findRoomById(playerResult.player.id);
                    if (mob != null) {
                        mob.selection.endY = playerResult.player.selection.endY;
                        mob.selection.steps = playerResult.player.selection.steps;
                        int index = playerResult.player.selection.getIndex();
                        if (index > mob.selection.index) {
                            playerResult.levelUp = true;
                        }
                        mob.selection.index = index;
                        mob.stones = playerResult.player.stones;
                        mob.gold += (long) playerResult.gold;
                        playerResult.player.displayName = mob.displayName;
                        playerResult.player.avatar = mob.avatar;
                        playerResult.player.mode = mob.state;
                        long done = playerResult.player.selection.endY;
                        long total = playerResult.player.selection.steps + done;
                        int percent = 0;
                        if (total > 0L) {
                            percent = (int) (done * 10000L / total);
                        }
                        playerResult.player.selection.endX = percent;
                        mob.selection.endX = percent;
                        gameResult.listeners.add(playerResult);
                    }
                    if (playerResult.player.id == Session.profile.id) {
                        Session.profile.selection.endY = playerResult.player.selection.endY;
                        Session.profile.selection.steps = playerResult.player.selection.steps;
                        Session.profile.selection.index = playerResult.player.selection.getIndex();
                        Session.profile.stones = playerResult.player.stones;
                        Session.profile.selection.endX = playerResult.player.selection.endX;
                    }
                }
                slot.payload = gameResult;
                slot.priority = 516;
                // The finishgame event is queued with a null payload before ready is set. Market
                // sub-command 65 reads ready to decide whether labels are kept.
                EventQueue.getInstance().push(MessageType.finishgame, null);
                playerState.ready = true;
                break;
            }
            // Sets the state byte of one room mob, if present. The state goes into count and the
            // mob id into flags either way.
            case 17: {
                dis.readInt();
                dis.readInt();
                int roomId = dis.readInt();
                byte mobState = dis.readByte();
                Mob mob = PlayerState.getInstance().findRoomById(roomId);
                if (mob != null) {
                    mob.state = mobState;
                }
                slot.count = mobState;
                slot.flags = roomId;
                slot.priority = 517;
                break;
            }
            // Per-player totals. Unlike sub-command 16, gold and stones are written as absolute
            // values. A player id that matches neither a seat nor the local profile is read and
            // skipped.
            case 18: {
                PlayerState playerState = PlayerState.getInstance();
                playerState.wins = dis.readInt();
                playerState.losses = dis.readInt();
                while (dis.available() > 0) {
                    int id = dis.readInt();
                    byte mobState = dis.readByte();
                    long stones = dis.readLong();
                    long gold = dis.readLong();
                    Mob mob = playerState.findRoomById(id);
                    if (mob != null) {
                        mob.state = mobState;
                        mob.stones = stones;
                        mob.gold = gold;
                        String teamInfo = "TEAM_INFOR " + mob.displayName + ", gold " + gold + ", stone " + stones;
                    }
                    if (Session.profile.id == id) {
                        Session.profile.stones = stones;
                        Session.profile.gold = gold;
                    }
                }
                slot.priority = 518;
                break;
            }
            // Facing, speed and position updates. An id with no room seat is still read into a new
            // Mob that is not kept, so the stream stays aligned for the next record.
            case 19: {
                dis.readInt();
                dis.readInt();
                String playerInfo = "PLAYER_INFOR:";
                PlayerState playerState = PlayerState.getInstance();
                while (dis.available() > 0) {
                    int id = dis.readInt();
                    Mob mob = playerState.findRoomById(id);
                    if (mob == null) {
                        mob = new Mob();
                    }
                    mob.facing = dis.readInt();
                    mob.moveSpeed = dis.readInt();
                    mob.x = dis.readFloat();
                    mob.y = dis.readFloat();
                    playerInfo = playerInfo + id + ":" + mob.facing + ">>";
                }
                slot.priority = 519;
                break;
            }
            // Fills the shared RewardState after clearing its previous items. A score of -1 marks
            // an entry as absent, and the entry is still added to the list.
            case 20: {
                RewardState roundResult = RewardState.getInstance();
                roundResult.items.clear();
                roundResult.typeOne = dis.readInt();
                roundResult.typeTwo = dis.readInt();
                roundResult.quantity = dis.readInt();
                roundResult.level = dis.readByte();
                while (dis.available() > 0) {
                    ResultEntry entry = new ResultEntry();
                    entry.userId = dis.readInt();
                    entry.status = dis.readByte();
                    entry.score = dis.readInt();
                    if (entry.score == -1) {
                        entry.absent = true;
                    }
                    roundResult.items.add(entry);
                }
                slot.payload = roundResult;
                slot.priority = 20;
                break;
            }
            // Replaces the avatar string of the seat with this id. It then rebuilds that seat's
            // drop list from the underscore-separated fields.
            case 21: {

                int id = dis.readInt();

                String avatarInfo = dis.readUTF();

                Iterator iterator = PlayerState.getInstance().rooms.iterator();
                Mob currentRoom = null;
                while (iterator.hasNext()) {
                    Mob next = (Mob) iterator.next();
                    if (next.id == id) {
                        currentRoom = next;
                        next.avatar = avatarInfo;
                        break;
                    }
                }

                if (currentRoom != null) {
                    // avatar format: count_part_sprite_part_sprite...
                    String[] slots = currentRoom.avatar.split("_");

                    currentRoom.drops.items.clear();

                    Integer.parseInt(slots[0]);
                    // The bound i < length - 1 keeps i + 1 in range, so a trailing unpaired field
                    // is ignored. A non-numeric field throws NumberFormatException, which onPacket
                    // catches.
                    for (int i = 1; i < slots.length - 1; i += 2) {
                        int partId = Integer.parseInt(slots[i]);

                        int spriteId = Integer.parseInt(slots[i + 1]);

                        Item2 item = new Item2(spriteId, "Do nay dc load tu REQUEST_AVATAR nen khong co ten", (byte) partId);
                        currentRoom.drops.items.add(item);
                    }
                }

                // removeCached is called for the id even when no seat matched.
                state.removeCached(id);
                slot.priority = 521;
                slot.flags = id;
                slot.payload = avatarInfo;
                break;
            }
            // Decodes a Hero sheet. energy, sex and classId are single bytes, and the other fields
            // are ints.
            case 22: {
                Hero hero = new Hero();
                hero.level = dis.readInt();
                hero.exp = dis.readInt();
                hero.gold = dis.readInt();
                hero.stamina = dis.readInt();
                hero.energy = dis.readByte();
                hero.sex = dis.readByte();
                hero.classId = dis.readByte();
                hero.wis = dis.readInt();
                hero.prestige = dis.readInt();

                slot.payload = hero;

                slot.priority = 522;
                break;
            }
            // The leading size byte only goes into slot.count. The loop reads player records until
            // the packet ends, not size records.
            case 23: {
                byte size = dis.readByte();

                ArrayList players = new ArrayList();

                while (dis.available() > 0) {
                    PlayerData player = new PlayerData();
                    player.id = dis.readInt();
                    player.displayName = dis.readUTF();
                    player.avatar = dis.readUTF();
                    player.selection.index = dis.readInt();
                    player.stones = dis.readLong();
                    player.gold = dis.readLong();
                    player.ratio = dis.readFloat();
                    players.add(player);
                }

                slot.count = size;
                slot.payload = players;
                slot.priority = 523;
                break;
            }
            // Drop lists per mob. The inner loop consumes every remaining byte, so the outer loop
            // body runs once after its two skipped ints.
            case 24: {
                while (dis.available() > 0) {
                    dis.readInt();
                    dis.readInt();
                    while (dis.available() > 0) {
                        int id = dis.readInt();
                        int count = dis.readInt();
                        Mob obj = PlayerState.getInstance().findRoomById(id);
                        for (int i = 0; i < count; i++) {
                            int sprite = dis.readInt();
                            String name = dis.readUTF();
                            byte group = dis.readByte();

                            // Items are attached only to a live, known mob. After the first record
                            // the mob is marked dead, so a second record for the same id is read
                            // and dropped.
                            if (obj != null && !obj.dead) {
                                Item2 item = new Item2(sprite, name, group);
                                obj.drops.items.add(item);
                            }
                        }

                        if (obj != null) {
                            obj.dead = true;
                        }
                    }
                }
                slot.priority = 524;
                break;
            }
            // The reward list for a level. Collections.sort uses SortKey's natural ordering, so
            // the list is cached and shown in that order. putRewards, entries and the selection
            // from points all use the sorted list.
            case 25: {
                int level = dis.readInt();


                ArrayList drops = new ArrayList();

                while (dis.available() > 0) {
                    SortKey drop = new SortKey();
                    drop.id = dis.readInt();
                    drop.label = dis.readUTF();
                    drop.priority = dis.readInt();
                    drops.add(drop);
                }

                Collections.sort(drops);

                slot.payload = drops;
                slot.priority = 525;

                state.putRewards(level, drops);
                state.entries = drops;
                state.selectEntry(state.points);

                break;
            }
            // The fully qualified name selects the model Session singleton. The plain name Session
            // used elsewhere refers to the imported inventory class that holds the profile.
            case 26: {
                vn.me.magestrike.model.Session roundInfo = vn.me.magestrike.model.Session.getInstance();

                if (roundInfo.players != null) {
                    roundInfo.players.clear();

                }

                roundInfo.turn = dis.readInt();

                roundInfo.round = dis.readInt();

                roundInfo.selected = dis.readInt();
                roundInfo.name = dis.readUTF();

                roundInfo.score = dis.readInt();
                roundInfo.lives = dis.readInt();
                roundInfo.coins = dis.readInt();

                // The mode byte also counts the Bounds records that follow. A value of 0 reads
                // none, and a negative value reads none.
                roundInfo.mode = dis.readByte();
                for (int i = 0; i < roundInfo.mode; ++i) {
                    Bounds bounds = new Bounds();
                    bounds.left = dis.readInt();
                    bounds.top = dis.readInt();
                    bounds.width = dis.readInt();
                    bounds.height = dis.readInt();
                    roundInfo.players.add(bounds);
                }

                slot.count = roundInfo.selected;
                slot.priority = 526;

                // points takes the selected value every time. The selection is redone only when
                // state.rank differs from the local profile id.
                state.points = roundInfo.selected;
                if (state.rank != Session.profile.id) {
                    state.selectEntry(roundInfo.selected);
                }
                break;
            }
            // A full character sheet, followed by owned items until the packet ends. counter and
            // selection are created here, so the profile can be filled even though PlayerData's
            // own defaults are not relied on.
            case 27: {
                int id = dis.readInt();

                PlayerData profile = new PlayerData();
                profile.id = id;
                profile.counter = new Counter();
                profile.selection = new Selection();
                profile.counter.value = dis.readInt();

                profile.name = dis.readUTF();


                profile.selection.index = dis.readInt();


                profile.gold = dis.readLong();

                profile.stones = dis.readLong();

                profile.strength = dis.readInt();
                profile.agility = dis.readInt();
                profile.wisdom = dis.readInt();
                profile.vitality = dis.readInt();
                profile.luck = dis.readInt();
                profile.critical = dis.readInt();
                profile.attack = dis.readInt();
                profile.magic = dis.readInt();
                profile.speed = dis.readInt();
                profile.energy = dis.readInt();
                profile.defense = dis.readInt();
                profile.magicDefense = dis.readInt();


                ArrayList items = new ArrayList();

                while (dis.available() > 0) {
                    Item item = new Item();
                    item.id = dis.readInt();
                    item.typeId = dis.readInt();

                    item.category = dis.readInt();

                    item.name = dis.readUTF();

                    item.level = dis.readInt();
                    item.requiredLevel = dis.readInt();
                    item.duration = dis.readInt();
                    // The boolean maps to Usage.using when true, and to Usage.none otherwise.
                    item.usage = dis.readBoolean() ? Usage.using : Usage.none;

                    item.strength = dis.readInt();
                    item.agility = dis.readInt();
                    item.wisdom = dis.readInt();

                    item.vitality = dis.readInt();
                    item.luck = dis.readInt();
                    item.critical = dis.readInt();

                    item.position = dis.readInt();
                    item.expireTime = dis.readInt();

                    item.attack = dis.readInt();
                    item.defense = dis.readInt();

                    item.magicDefense = dis.readInt();
                    item.energy = dis.readInt();
                    item.evasion = dis.readInt();

                    item.magic = dis.readInt();
                    item.speed = dis.readInt();

                    item.iconId = item.typeId;
                    // Only category 0 carries the four extra ints. Quantity and durability always
                    // come after them, so this check must stay before those reads.
                    if (item.category == 0) {
                        item.enhanceLevel = dis.readInt();
                        item.enhanceExp = dis.readInt();
                        item.socketCount = dis.readInt();
                        item.socketFilled = dis.readInt();
                    }
                    item.quantity = dis.readInt();
                    item.durability = dis.readInt();

                    items.add(item);
                }

                // Only a sheet for the local player is copied into Session.profile and rebuilds
                // the inventory. A sheet for another id reaches listeners only through the
                // payload.
                if (id == Session.profile.id) {
                    if (Session.profile.counter == null) {
                        // The counter is created on demand, so the copy below cannot dereference
                        // null.
                        Session.profile.counter = new Counter();
                    }

                    Session.profile.counter.value = profile.counter.value;
                    Session.userName = profile.name;
                    Session.profile.selection.setIndex(profile.selection.index);

                    Session.profile.gold = profile.gold;
                    Session.profile.stones = profile.stones;
                    Session.profile.strength = profile.strength;
                    Session.profile.agility = profile.agility;
                    Session.profile.wisdom = profile.wisdom;
                    Session.profile.vitality = profile.vitality;
                    Session.profile.luck = profile.luck;
                    Session.profile.critical = profile.critical;
                    Session.profile.attack = profile.attack;
                    Session.profile.magic = profile.magic;
                    Session.profile.speed = profile.speed;
                    Session.profile.energy = profile.energy;
                    Session.profile.defense = profile.defense;
                    Session.profile.magicDefense = profile.magicDefense;

                    InventoryManager manager = InventoryManager.getInstance();

                    // The inventory is cleared before the items are added, so it is replaced, not
                    // merged. setLoadState(LOADED) follows only after every item is in.
                    manager.clear();
                    for (int i = 0; i < items.size(); i++) {
                        manager.addItem((Item) items.get(i));
                    }

                    manager.setLoadState(LoadState.LOADED);
                }

                slot.payload = profile;

                slot.priority = 527;
                // Signal V is sent for every sheet, whichever id it belongs to.
                NetworkClient.getInstance(context);
                NetworkClient.sendSignalV();
                break;
            }
            // Stores the image ids of a character. Each id is followed by a space, so ids 5, 9 and
            // 12 are saved as "5 9 12 " with a trailing space. A count of 0 saves an empty string.
            case 28: {
                dis.readInt();
                dis.readInt();

                int characterId = dis.readInt();

                int imageCount = dis.readInt();

                ArrayList imageIds = new ArrayList();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < imageCount; i++) {
                    int imageId = dis.readInt();

                    imageIds.add(Integer.valueOf(imageId));
                    builder.append(imageId).append(" ");
                }

                AppUtils.saveIngameCharacter(context, characterId, builder.toString());

                break;
            }
            case 30: {
                slot.priority = 530;
                break;
            }
            case 31: {
                Setting setting = new Setting();
                setting.min = dis.readInt();
                setting.max = dis.readInt();
                setting.label = dis.readUTF();
                setting.enabled = dis.readBoolean();

                slot.payload = setting;
                slot.priority = 531;
                break;
            }
            // The count is kept as received. The payload is 0 when the count is -1, and 1 for any
            // other value, including 0.
            case 32: {
                slot.count = dis.readInt();
                slot.payload = slot.count != -1 ? 1 : 0;
                slot.priority = 532;
                break;
            }
            case 33: {
                slot.payload = dis.readBoolean() ? 1 : 0;
                slot.priority = 533;
                break;
            }
            // Rebuilds the sent list without duplicates. For codes 5, 7, 5 the list becomes [5,
            // 7]. Each code is compared with every stored one, so the work grows with the square
            // of the list length. Signal U is sent afterwards.
            case 34: {
                QueueState queueState = QueueState.getInstance();
                queueState.maxSize = dis.readByte();
                ArrayList sentItems = queueState.getSentItems();
                sentItems.clear();

                while (dis.available() > 0) {
                    int itemCode = dis.readInt();
                    Boolean unique = true;

                    for (Integer code : (ArrayList<Integer>) sentItems) {
                        unique = code.intValue() == itemCode ? Boolean.valueOf(false) : unique;
                    }
                    if (unique) {
                        sentItems.add(Integer.valueOf(itemCode));
                    }
                }
                NetworkClient.getInstance(context);
                NetworkClient.sendSignalU();
                break;
            }
            // A byte of 1 copies the received list into the sent list, replacing its contents. Any
            // other value empties the sent list.
            case 35: {
                byte fromReceived = dis.readByte();
                QueueState queueState = QueueState.getInstance();
                ArrayList target = queueState.getSentItems();

                if (fromReceived == 1) {
                    ArrayList fallback = queueState.getReceivedItems();
                    target.clear();
                    for (Integer code : (ArrayList<Integer>) fallback) {
                        target.add(code);
                    }
                    break;
                }
                target.clear();
                break;
            }
            // Rebuilds the friend and invite lists. A leading boolean on each record chooses the
            // list, true for friends. classId is read as an int and narrowed to a byte. enabled is
            // set and signal H is sent even when no records follow.
            case 36: {
                QueueState queueState = QueueState.getInstance();
                dis.readInt();

                queueState.friends.clear();
                queueState.invites.clear();

                while (dis.available() > 0) {
                    Hero hero = new Hero();
                    boolean friend = dis.readBoolean();
                    hero.stamina = dis.readInt();
                    hero.name = dis.readUTF();
                    hero.portrait = dis.readUTF();
                    hero.str = dis.readInt();
                    hero.agi = dis.readInt();
                    hero.wis = dis.readInt();
                    hero.classId = (byte) dis.readInt();
                    if (friend) {
                        queueState.friends.add(hero);
                        continue;
                    }
                    queueState.invites.add(hero);
                }
                queueState.enabled = true;
                NetworkClient.getInstance(context);
                NetworkClient.sendSignalH();
                break;
            }
            // Two sub-commands share one layout. 41 adds a trailing avatar string. An id of -1
            // means no further fields, and the payload is a profile holding only that id.
            case 38:
            case 41: {
                PlayerData profile = new PlayerData();
                profile.counter = new Counter();
                profile.selection = new Selection();

                profile.id = dis.readInt();

                if (profile.id != -1) {

                    profile.counter.value = dis.readInt();
                    profile.name = dis.readUTF();

                    // setIndex is used here, while sub-command 27 assigns index directly. Any
                    // extra logic inside setIndex therefore runs only on this path.
                    profile.selection.setIndex(dis.readInt());

                    profile.gold = dis.readLong();

                    profile.stones = dis.readLong();
                    profile.strength = dis.readInt();
                    profile.agility = dis.readInt();
                    profile.wisdom = dis.readInt();
                    profile.vitality = dis.readInt();
                    profile.luck = dis.readInt();
                    profile.critical = dis.readInt();
                    profile.evasion = dis.readInt();
                    profile.armor = dis.readInt();
                    profile.resistance = dis.readInt();
                    profile.ratio = dis.readFloat();
                    profile.attack = dis.readInt();
                    profile.defense = dis.readInt();
                    profile.magic = dis.readInt();
                    profile.magicDefense = dis.readInt();
                    profile.speed = dis.readInt();
                    profile.energy = dis.readInt();

                    if (command == 41) {
                        profile.avatar = dis.readUTF();
                    }

                    // displayName comes from the matching room seat when there is one, so seat
                    // names win over the account name. Otherwise it falls back to name.
                    int roomCount = state.rooms.size();
                    boolean onRoom = false;
                    for (int i = 0; i < roomCount; i++) {
                        Mob mob = (Mob) state.rooms.get(i);

                        if (mob.id == profile.id) {
                            profile.displayName = mob.displayName;
                            onRoom = true;
                            break;
                        }
                    }

                    if (onRoom == false) {
                        profile.displayName = profile.name;
                    }
                    state.cache.put(profile.id, profile);
                }
                // The priority is the sub-command itself (38 or 41), not 500 plus it, so listeners
                // tell the two layouts apart by priority.
                slot.priority = command;
                slot.payload = profile;
                break;
            }
            // The id goes into count, the time into flags, and the state byte, widened to an int,
            // into payload.
            case 39: {
                int id = dis.readInt();
                int time = dis.readInt();
                byte state2 = dis.readByte();

                slot.priority = 539;
                slot.count = id;
                slot.flags = time;
                slot.payload = (int) state2;
                break;
            }

            // A leading 1 means a new name string follows and replaces PlayerState.name. Any other
            // byte reads nothing more.
            case 40: {
                slot.priority = 540;

                if (dis.readByte() == 1) {
                    PlayerState.getInstance().name = dis.readUTF();
                    slot.count = 1;
                    break;
                }
                slot.count = 0;
                break;
            }
            case 43: {
                ArrayList ranks = new ArrayList();
                while (dis.available() > 0) {
                    Ranking rank = new Ranking();
                    rank.rank = dis.readInt();
                    rank.playerName = dis.readUTF();
                    rank.score = dis.readInt();
                    rank.online = dis.readByte() == 1;
                    ranks.add(rank);
                }

                slot.priority = 543;
                slot.payload = ranks;
                break;
            }
            case 44: {
                Profile profile = new Profile();
                profile.name = dis.readUTF();
                profile.level = dis.readInt();
                profile.rank = dis.readInt();
                profile.email = dis.readUTF();
                profile.age = dis.readInt();
                profile.active = dis.readByte() == 1;
                slot.priority = 544;
                slot.payload = profile;
                break;
            }
            case 45: {
                Frame map = new Frame();
                map.index = dis.readInt();
                map.scaleX = dis.readFloat();
                map.scaleY = dis.readFloat();
                map.offsetX = dis.readFloat();
                map.offsetY = dis.readFloat();

                slot.priority = 545;
                slot.payload = map;
                break;
            }
            // Adds granted items to the inventory. This layout has no durability field after
            // quantity, unlike sub-command 27, so the two readers are not interchangeable.
            case 46: {
                while (dis.available() > 0) {
                    Item item = new Item();
                    item.id = dis.readInt();
                    item.typeId = dis.readInt();
                    item.category = dis.readInt();
                    item.name = dis.readUTF();
                    item.level = dis.readInt();
                    item.requiredLevel = dis.readInt();
                    item.duration = dis.readInt();
                    item.usage = dis.readBoolean() ? Usage.using : Usage.none;

                    item.strength = dis.readInt();
                    item.agility = dis.readInt();
                    item.wisdom = dis.readInt();

                    item.vitality = dis.readInt();
                    item.luck = dis.readInt();
                    item.critical = dis.readInt();

                    item.position = dis.readInt();
                    item.expireTime = dis.readInt();

                    item.attack = dis.readInt();
                    item.defense = dis.readInt();

                    item.magicDefense = dis.readInt();
                    item.energy = dis.readInt();
                    item.evasion = dis.readInt();

                    item.magic = dis.readInt();
                    item.speed = dis.readInt();

                    item.iconId = item.typeId;
                    if (item.category == 0) {
                        item.enhanceLevel = dis.readInt();
                        item.enhanceExp = dis.readInt();
                        item.socketCount = dis.readInt();
                        item.socketFilled = dis.readInt();
                    }
                    item.quantity = dis.readInt();

                    // Items are matched by id. A match adds to the existing quantity, so 3 owned
                    // plus 2 received gives 5, and the new object is dropped. Otherwise the new
                    // item is added as is.
                    InventoryManager manager = InventoryManager.getInstance();
                    Iterator iter = manager.getItems().iterator();
                    Item existingItem = null;
                    while (iter.hasNext()) {
                        Item inventoryItem = (Item) iter.next();
                        if (inventoryItem.id == item.id) {
                            existingItem = inventoryItem;
                            break;
                        }
                    }
                    if (existingItem == null) {
                        manager.addItem(item);
                    } else {
                        existingItem.quantity += item.quantity;
                    }
                }
                break;
            }
            // The leading byte gives the number of strings that replace state.sessions. A negative
            // count leaves the list empty.
            case 48: {
                byte listSize = dis.readByte();
                ArrayList list = state.sessions;

                list.clear();
                for (int i = 0; i < listSize; i++) {
                    list.add(dis.readUTF());
                }
                break;
            }
            // A voice clip. Three ids and a skipped string are followed by raw audio bytes that
            // fill the rest of the packet.
            case 50: {
                int mapId = dis.readInt();
                int userId = dis.readInt();
                int index = dis.readInt();

                dis.readUTF();

                byte[] voiceData = new byte[dis.available()];
                dis.read(voiceData);

                // The clip is kept only when its two ids equal state.wins and state.losses.
                // Otherwise the bytes are read and dropped, and the priority stays 104.
                if (state.wins == mapId && state.losses == userId) {
                    // The file name joins the index and the current wall-clock millis, so index 4
                    // gives "4_" followed by the millis. Two clips with the same index in one
                    // millisecond would share a name.
                    String filePath = AppUtils.getVoicePath(String.valueOf(index) + "_" + System.currentTimeMillis());
                    if (AppUtils.writeBytesToFile(filePath, voiceData)) {
                        // The priority and payload are set only after a successful write. A failed
                        // write leaves priority 104, and no path is delivered.
                        slot.priority = 569;
                        slot.count = index;
                        slot.payload = filePath;
                    }
                }
                break;
            }
            // The entry type goes into count and the text into payload. The tier byte and coin
            // count update PlayerState directly.
            case 52: {
                PlayerState playerState = PlayerState.getInstance();
                byte entryType = dis.readByte();
                String text = dis.readUTF();
                playerState.tier = dis.readByte();
                playerState.coins = dis.readInt();
                slot.priority = 552;
                slot.payload = text;
                slot.count = entryType;
                break;
            }
            // Same header as sub-command 2, but with exactly one effect, added in
            // EffectMode.pushed.
            case 68: {
                SpellBook spellBook = new SpellBook();
                spellBook.cost = dis.readInt();
                spellBook.range = dis.readInt();
                spellBook.power = dis.readInt();
                spellBook.speed = dis.readFloat();
                spellBook.delay = dis.readFloat();

                spellBook.addEffect(dis.readByte(), dis.readInt(), EffectMode.pushed);

                slot.payload = spellBook;
                slot.priority = 568;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Decodes the sub-commands of opcode 121. The sub-command byte is stored in slot.count, and
     * records are merged into the RecordList singleton. No priority is set, so listeners see 121.
     * For sub-commands 4 to 6, the name comes from the entry that was removed from RecordList.
     */
    private static void processRankMessage(Packet packet, Slot slot) throws IOException {
        DataInputStream dis = packet.getInputStream();
        // The assignment stores the byte in slot.count and also yields it, narrowed back to a
        // byte, for the switch.
        byte command = (byte) (slot.count = dis.readByte());
        RecordList records = RecordList.getInstance();
        switch (command) {
            // A page of full ranking rows read until the packet ends. The page goes to listeners
            // and is merged into RecordList.
            case 1: {
                ArrayList list = new ArrayList();
                while (dis.available() > 0) {
                    Ranking rank = new Ranking();
                    rank.rank = dis.readInt();
                    rank.playerName = dis.readUTF();
                    rank.guild = dis.readUTF();
                    rank.score = dis.readInt();
                    rank.tier = dis.readByte();
                    rank.title = dis.readUTF();
                    rank.online = dis.readByte() == 1;
                    list.add(rank);
                }
                slot.payload = list;
                records.mergeList(list);
                break;
            }
            case 3: {
                // A kind of 0 carries a result with a message. A kind of 1 carries a single
                // ranking row that is added or updated. Any other kind reads nothing more. kind is
                // always copied to flags.
                byte kind = dis.readByte();
                if (kind == 0) {
                    FriendResult result = new FriendResult();
                    result.userId = dis.readInt();
                    result.success = dis.readByte() == 1;
                    result.message = dis.readUTF();
                    slot.payload = result;
                } else if (kind == 1) {
                    Ranking rank = new Ranking();
                    rank.rank = dis.readInt();
                    rank.playerName = dis.readUTF();
                    rank.guild = dis.readUTF();
                    rank.score = dis.readInt();
                    rank.tier = dis.readByte();
                    rank.title = dis.readUTF();
                    rank.online = dis.readByte() == 1;
                    slot.payload = rank;
                    records.addOrUpdate(rank);
                }
                slot.flags = kind;
                break;
            }
            case 4: {
                FriendResult result = new FriendResult();
                result.userId = dis.readInt();
                result.success = dis.readByte() == 1;
                if (result.success) {
                    Ranking rank = records.removeById(result.userId);
                    if (rank != null) {
                        result.name = rank.playerName;
                        // On success the entry is taken out and put back with tier 2. The name
                        // stays the same, and the tier change goes through addOrUpdate.
                        rank.tier = 2;
                        records.addOrUpdate(rank);
                    }
                }
                slot.payload = result;
                break;
            }
            case 5: {
                FriendResult result = new FriendResult();
                result.userId = dis.readInt();
                result.success = dis.readByte() == 1;
                // On success the entry is removed and not re-added. Its name is copied to the
                // result when it existed.
                if (result.success) {
                    Ranking rank = records.removeById(result.userId);
                    if (rank != null) {
                        result.name = rank.playerName;
                    }
                }
                slot.payload = result;
                break;
            }
            case 6: {
                FriendResult result = new FriendResult();
                result.userId = dis.readInt();
                result.success = dis.readByte() == 1;
                slot.payload = result;
                if (result.success) {
                    Ranking rank = records.removeById(result.userId);
                    if (rank != null) {
                        result.name = rank.playerName;
                    }
                    // flags is 1 when RecordManager still reports unpinned entries for this user,
                    // and 0 otherwise. It is set only on success.
                    slot.flags = RecordManager.getInstance().hasUnpinned(result.userId) ? 1 : 0;
                }
                break;
            }
            // Partial rows with rank, guild and score only. updateFrom merges them, so fields such
            // as playerName are not carried in these rows.
            case 13: {
                ArrayList list = new ArrayList();
                while (dis.available() > 0) {
                    Ranking rank = new Ranking();
                    rank.rank = dis.readInt();
                    rank.guild = dis.readUTF();
                    rank.score = dis.readInt();
                    list.add(rank);
                }
                slot.payload = list;
                records.updateFrom(list);
                break;
            }
            default:
                break;
        }
    }

    /** An owned item sells for the sale price of the shop entry of its type, once that list has arrived. */
    private static void applySalePrice(Item owned, ArrayList listed) {
        // The whole list is scanned, so when several entries share the type the last one's
        // saleStone wins. A null list, or no match, leaves the owned item unchanged.
        for (int i = 0; listed != null && i < listed.size(); i++) {
            if (((Item) listed.get(i)).typeId == owned.typeId) {
                owned.saleStone = ((Item) listed.get(i)).saleStone;
            }
        }
    }

    /**
     * Decodes the sub-commands of opcode 46 and stores the sub-command in slot.count. No priority
     * is set, so listeners see 46. Purchase-like branches merge items into InventoryManager and
     * subtract costs from Session.profile. start is taken from stones and end from gold.
     */
    private static void processItemMessage(byte command, Packet packet, Slot slot) throws IOException {
        slot.count = command;
        DataInputStream dis = packet.getInputStream();

        switch (command) {
            // A shop list for one kind. It is stored in SlotLists under that kind, and then every
            // owned item's sale price is refreshed from it. This is the list that sub-command 2
            // looks up by category.
            case 1: {
                Queue queue = new Queue();
                queue.kind = dis.readByte();
                queue.capacity = dis.readInt();
                queue.items = new ArrayList();
                while (dis.available() > 0) {
                    Item slotItem = new Item();
                    slotItem.code = dis.readUTF();
                    slotItem.typeId = dis.readInt();
                    slotItem.category = dis.readInt();
                    slotItem.name = dis.readUTF();
                    slotItem.goldPrice = dis.readInt();
                    slotItem.stonePrice = dis.readInt();
                    slotItem.requiredLevel = dis.readInt();
                    slotItem.level = dis.readByte();
                    slotItem.duration = dis.readInt();
                    slotItem.saleGold = dis.readInt();
                    slotItem.saleStone = dis.readInt();
                    slotItem.position = dis.readInt();
                    slotItem.bonusAttack = dis.readInt();
                    slotItem.bonusDefense = dis.readInt();
                    slotItem.bonusMagic = dis.readInt();
                    slotItem.bonusSpeed = dis.readInt();
                    slotItem.strength = dis.readInt();
                    slotItem.agility = dis.readInt();
                    slotItem.wisdom = dis.readInt();
                    slotItem.vitality = dis.readInt();
                    slotItem.luck = dis.readInt();
                    slotItem.critical = dis.readInt();
                    slotItem.description = dis.readUTF();
                    slotItem.iconId = dis.readInt();
                    queue.items.add(slotItem);
                }

                slot.payload = queue;

                SlotLists.getInstance().setSlot(queue.kind, queue.items);
                for (Object owned : InventoryManager.getInstance().getItems()) {
                    applySalePrice((Item) owned, queue.items);
                }

                break;
            }
            // An id of 1 means success: the two costs and the bought items follow. Any other id
            // carries only a text message, and nothing is charged.
            case 2: {
                Log2 logRec = new Log2();

                logRec.id = dis.readInt();
                if (logRec.id == 1) {

                    logRec.start = dis.readInt();
                    logRec.end = dis.readInt();
                    logRec.lines = new ArrayList();

                    InventoryManager manager = InventoryManager.getInstance();
                    ArrayList items = manager.getItems();

                    while (dis.available() > 0) {
                        Item item = new Item();
                        item.id = dis.readInt();
                        item.typeId = dis.readInt();
                        item.category = dis.readInt();
                        item.name = dis.readUTF();
                        item.goldPrice = dis.readInt();
                        item.stonePrice = dis.readInt();
                        item.level = dis.readInt();
                        item.requiredLevel = dis.readInt();
                        item.duration = dis.readInt();
                        item.usage = dis.readBoolean() ? Usage.using : Usage.none;
                        item.expireTime = dis.readInt();
                        item.strength = dis.readInt();
                        item.agility = dis.readInt();
                        item.wisdom = dis.readInt();
                        item.vitality = dis.readInt();
                        item.luck = dis.readInt();
                        item.critical = dis.readInt();
                        item.position = dis.readInt();
                        item.iconId = dis.readInt();
                        item.quantity = dis.readInt();
                        // The sale price comes from the shop list stored under the item's
                        // category. If that list has not arrived yet, getSlot's result leaves
                        // saleStone unchanged.
                        applySalePrice(item, SlotLists.getInstance().getSlot(item.category));

                        logRec.lines.add(item);

                        Iterator iter = items.iterator();
                        Item existingItem = null;
                        while (iter.hasNext()) {
                            Item inventoryItem = (Item) iter.next();
                            if (inventoryItem.id == item.id) {
                                existingItem = inventoryItem;
                                break;
                            }
                        }
                        if (existingItem == null) {
                            manager.addItem(item);
                        } else {
                            existingItem.quantity += item.quantity;
                        }
                    }

                    // Costs are subtracted once, after every item has been merged. start is taken
                    // from stones and end from gold.
                    Session.profile.stones -= logRec.start;
                    Session.profile.gold -= logRec.end;
                } else {
                    logRec.text = dis.readUTF();
                }

                slot.payload = logRec;
                break;
            }
            // When the leaf flag is true, three ints follow. Otherwise only a key string follows.
            case 3: {
                Node question = new Node();
                question.leaf = dis.readBoolean();
                if (question.leaf) {
                    question.depth = dis.readInt();
                    question.left = dis.readInt();
                    question.right = dis.readInt();
                } else {
                    question.key = dis.readUTF();
                }

                // A depth of -1 means there is nothing to use. Otherwise useItemById(depth, right)
                // consumes inventory, its result becomes the child, and left is added to stones.
                if ((question.leaf) && (question.depth != -1)) {
                    question.child = InventoryManager.getInstance().useItemById(question.depth, question.right);
                    Session.profile.stones += (long) question.left;
                }

                slot.payload = question;
                break;
            }
            // typeId is read before id here, the reverse of the other item lists. This layout also
            // carries bonusLuck and a trailing usage flag.
            case 4: {
                Queue queue = new Queue();
                queue.capacity = dis.readInt();
                queue.items = new ArrayList();
                while (dis.available() > 0) {
                    Item slotItem = new Item();
                    slotItem.typeId = dis.readInt();
                    slotItem.id = dis.readInt();

                    slotItem.category = dis.readInt();

                    slotItem.name = dis.readUTF();

                    slotItem.goldPrice = dis.readInt();
                    slotItem.stonePrice = dis.readInt();
                    slotItem.requiredLevel = dis.readInt();
                    slotItem.level = dis.readByte();
                    slotItem.duration = dis.readInt();

                    slotItem.expireTime = dis.readInt();

                    slotItem.position = dis.readInt();
                    slotItem.bonusAttack = dis.readInt();
                    slotItem.bonusDefense = dis.readInt();
                    slotItem.bonusMagic = dis.readInt();
                    slotItem.bonusSpeed = dis.readInt();
                    slotItem.bonusLuck = dis.readInt();
                    slotItem.strength = dis.readInt();
                    slotItem.agility = dis.readInt();
                    slotItem.wisdom = dis.readInt();
                    slotItem.vitality = dis.readInt();
                    slotItem.luck = dis.readInt();
                    slotItem.critical = dis.readInt();
                    slotItem.usage = dis.readBoolean() ? Usage.using : Usage.none;
                    queue.items.add(slotItem);
                }


                slot.payload = queue;
                break;
            }
            // On success the six stats are copied straight into Session.profile, and the item with
            // this id is equipped unless the id is -1. On failure only a label string follows.
            case 5: {
                Reference reference = new Reference();
                reference.id = dis.readInt();
                reference.resolved = dis.readBoolean();
                if (reference.resolved) {
                    Session.profile.strength = dis.readInt();
                    Session.profile.agility = dis.readInt();
                    Session.profile.wisdom = dis.readInt();
                    Session.profile.vitality = dis.readInt();
                    Session.profile.luck = dis.readInt();
                    Session.profile.critical = dis.readInt();
                } else {
                    reference.label = dis.readUTF();
                }

                slot.payload = reference;

                if ((reference.resolved) && (reference.id != -1)) {
                    reference.target = InventoryManager.getInstance().equip(reference.id);
                }
                break;
            }
            // Same as sub-command 5, but it unequips. A failure reads no label, so nothing more
            // follows the flag.
            case 6: {
                Reference reference = new Reference();
                reference.id = dis.readInt();
                reference.resolved = dis.readBoolean();
                if (reference.resolved) {
                    Session.profile.strength = dis.readInt();
                    Session.profile.agility = dis.readInt();
                    Session.profile.wisdom = dis.readInt();
                    Session.profile.vitality = dis.readInt();
                    Session.profile.luck = dis.readInt();
                    Session.profile.critical = dis.readInt();
                }

                slot.payload = reference;

                if ((reference.resolved) && (reference.id != -1)) {
                    reference.target = InventoryManager.getInstance().unequip(reference.id);
                }
                break;
            }
            // Three sub-commands share one list layout. capacity is set to the number of items
            // actually read, not taken from the stream.
            case 7:
            case 8:
            case 9: {
                Queue queue = new Queue();

                queue.items = new ArrayList();
                while (dis.available() > 0) {
                    Item slotItem = new Item();
                    slotItem.code = dis.readUTF();
                    slotItem.typeId = dis.readInt();

                    slotItem.category = dis.readInt();

                    slotItem.name = dis.readUTF();

                    slotItem.goldPrice = dis.readInt();
                    slotItem.stonePrice = dis.readInt();
                    slotItem.requiredLevel = dis.readInt();
                    slotItem.level = dis.readByte();
                    slotItem.duration = dis.readInt();
                    slotItem.saleGold = dis.readInt();
                    slotItem.saleStone = dis.readInt();
                    slotItem.position = dis.readInt();
                    slotItem.bonusAttack = dis.readInt();
                    slotItem.bonusDefense = dis.readInt();
                    slotItem.bonusMagic = dis.readInt();
                    slotItem.bonusSpeed = dis.readInt();
                    slotItem.strength = dis.readInt();
                    slotItem.agility = dis.readInt();
                    slotItem.wisdom = dis.readInt();
                    slotItem.vitality = dis.readInt();
                    slotItem.luck = dis.readInt();
                    slotItem.critical = dis.readInt();
                    slotItem.description = dis.readUTF();
                    queue.items.add(slotItem);
                }

                queue.capacity = queue.items.size();
                slot.payload = queue;
                break;
            }
            // An id of 1 means a charge follows: a type byte of 0 takes the amount from gold, and
            // any other type takes it from stones. Otherwise only a text message follows.
            case 12: {
                Log2 logRec = new Log2();
                logRec.id = dis.readInt();
                if (logRec.id == 1) {
                    logRec.type = dis.readByte();
                    logRec.start = dis.readInt();

                    if (logRec.type == 0) {
                        Session.profile.gold -= logRec.start;
                    } else {
                        Session.profile.stones -= logRec.start;
                    }
                } else {
                    logRec.text = dis.readUTF();
                }
                slot.payload = logRec;
                break;
            }
            // Four sub-commands share one layout. Only 17 carries four enhancement ints and a
            // level after each item, so logRec.level ends up holding the value from the last item.
            // The same flag chooses the updateItem mode.
            case 14:
            case 15:
            case 16:
            case 17: {
                Log2 logRec = new Log2();
                logRec.id = dis.readInt();
                if (logRec.id == 1) {
                    logRec.start = dis.readInt();
                    logRec.end = dis.readInt();
                    logRec.lines = new ArrayList();
                    while (dis.available() > 0) {
                        Item item = new Item();
                        item.id = dis.readInt();
                        item.typeId = dis.readInt();
                        item.category = dis.readInt();
                        item.name = dis.readUTF();
                        item.goldPrice = dis.readInt();
                        item.stonePrice = dis.readInt();

                        item.level = dis.readInt();
                        item.requiredLevel = dis.readInt();
                        item.duration = dis.readInt();
                        item.usage = dis.readBoolean() ? Usage.using : Usage.none;

                        item.expireTime = dis.readInt();
                        item.strength = dis.readInt();
                        item.agility = dis.readInt();
                        item.wisdom = dis.readInt();
                        item.vitality = dis.readInt();
                        item.luck = dis.readInt();
                        item.critical = dis.readInt();
                        item.position = dis.readInt();

                        item.attack = dis.readInt();
                        item.defense = dis.readInt();
                        item.magic = dis.readInt();
                        item.magicDefense = dis.readInt();
                        item.speed = dis.readInt();
                        item.energy = dis.readInt();
                        item.evasion = dis.readInt();
                        item.iconId = item.typeId;

                        if (command == 17) {

                            item.enhanceLevel = dis.readInt();
                            item.enhanceExp = dis.readInt();
                            item.socketCount = dis.readInt();
                            item.socketFilled = dis.readInt();

                            logRec.level = dis.readInt();


                        }
                        logRec.lines.add(item);
                    }

                    // Costs are subtracted once, after all lines are read, using start for stones
                    // and end for gold.
                    Session.profile.stones -= logRec.start;
                    Session.profile.gold -= logRec.end;

                    InventoryManager manager = InventoryManager.getInstance();

                    int size = logRec.lines.size();
                    for (int i = 0; i < size; i++) {

                        // updateItem is called for every returned line. Its second argument is
                        // true only for sub-command 17.
                        manager.updateItem((Item) logRec.lines.get(i), command == 17);

                        // When both costs are 0 on sub-command 17, consumeForCode runs inside the
                        // loop, so it is called once for each returned line.
                        if (command == 17 && logRec.end == 0L && logRec.start == 0L) {
                            manager.consumeForCode(logRec.level);

                        }

                    }
                } else {
                    logRec.start = dis.readInt();
                    logRec.end = dis.readInt();
                    logRec.text = dis.readUTF();

                    if (command == 17) {
                        logRec.level = dis.readInt();
                        InventoryManager manager = InventoryManager.getInstance();
                        if (command == 17 && logRec.end == 0L && logRec.start == 0L) {
                            manager.consumeForCode(logRec.level);

                        }
                    }

                    Session.profile.stones -= logRec.start;
                    Session.profile.gold -= logRec.end;
                }

                slot.payload = logRec;
                break;
            }
            // Two ints, delivered as an int array in read order.
            case 18:

                slot.payload = new int[]{
                        dis.readInt(),
                        dis.readInt()
                };


                break;
            // Eight ints and a final byte, which is widened to an int as the ninth element.
            case 19:


                slot.payload = new int[]{
                        dis.readInt(),
                        dis.readInt(),
                        dis.readInt(),
                        dis.readInt(),
                        dis.readInt(),
                        dis.readInt(),
                        dis.readInt(),
                        dis.readInt(),
                        dis.readByte()
                };


                break;
            // A count byte followed by that many int pairs, split into two parallel arrays. For
            // count 2 with a1 b1 a2 b2, group[0] is {a1, a2} and group[1] is {b1, b2}.
            case 20: {
                int[][] group = new int[2][];
                group[0] = new int[dis.readByte()];
                group[1] = new int[group[0].length];
                for (int i = 0; i < group[0].length; i++) {
                    group[0][i] = dis.readInt();
                    group[1][i] = dis.readInt();
                }
                slot.payload = group;
                break;
            }
            // The same layout as sub-command 20.
            case 21: {
                int[][] group = new int[2][];
                group[0] = new int[dis.readByte()];
                group[1] = new int[group[0].length];
                for (int i = 0; i < group[0].length; i++) {
                    group[0][i] = dis.readInt();
                    group[1][i] = dis.readInt();
                }
                slot.payload = group;
                break;
            }
            // The status is a byte here, not an int, and level is a byte. On success exactly one
            // item follows, and each update is followed by consumeKind200.
            case 22: {
                Log2 logRec = new Log2();
                logRec.id = dis.readByte();
                if (logRec.id == 1) {
                    logRec.lines = new ArrayList();

                    Item item = new Item();
                    item.id = dis.readInt();
                    item.typeId = dis.readInt();

                    item.category = dis.readInt();
                    item.name = dis.readUTF();
                    item.goldPrice = dis.readInt();
                    item.stonePrice = dis.readInt();
                    item.level = dis.readByte();
                    item.requiredLevel = dis.readInt();
                    item.duration = dis.readInt();
                    item.usage = dis.readBoolean() ? Usage.using : Usage.none;
                    item.expireTime = dis.readInt();
                    item.strength = dis.readInt();
                    item.agility = dis.readInt();
                    item.wisdom = dis.readInt();
                    item.vitality = dis.readInt();
                    item.luck = dis.readInt();
                    item.critical = dis.readInt();
                    item.position = dis.readInt();
                    item.attack = dis.readInt();
                    item.defense = dis.readInt();
                    item.magic = dis.readInt();
                    item.magicDefense = dis.readInt();
                    item.speed = dis.readInt();
                    item.energy = dis.readInt();
                    item.evasion = dis.readInt();
                    item.iconId = item.typeId;
                    item.enhanceLevel = dis.readInt();
                    item.enhanceExp = dis.readInt();
                    item.socketCount = dis.readInt();
                    item.socketFilled = dis.readInt();


                    logRec.lines.add(item);

                    InventoryManager manager = InventoryManager.getInstance();
                    int size = logRec.lines.size();
                    for (int i = 0; i < size; i++) {

                        manager.updateItem((Item) logRec.lines.get(i), true);

                        manager.consumeKind200();
                    }

                } else {
                    logRec.text = dis.readUTF();
                }
                slot.payload = logRec;
                break;
            }
            // The same item layout as sub-command 22, but with an int status and an int level. The
            // item is only delivered, and the inventory is not changed.
            case 23: {
                Log2 logRec = new Log2();
                logRec.id = dis.readInt();
                if (logRec.id == 1) {
                    logRec.lines = new ArrayList();

                    Item item = new Item();
                    item.id = dis.readInt();
                    item.typeId = dis.readInt();

                    item.category = dis.readInt();
                    item.name = dis.readUTF();
                    item.goldPrice = dis.readInt();
                    item.stonePrice = dis.readInt();
                    item.level = dis.readInt();
                    item.requiredLevel = dis.readInt();
                    item.duration = dis.readInt();
                    item.usage = dis.readBoolean() ? Usage.using : Usage.none;
                    item.expireTime = dis.readInt();
                    item.strength = dis.readInt();
                    item.agility = dis.readInt();
                    item.wisdom = dis.readInt();
                    item.vitality = dis.readInt();
                    item.luck = dis.readInt();
                    item.critical = dis.readInt();
                    item.position = dis.readInt();
                    item.attack = dis.readInt();
                    item.defense = dis.readInt();
                    item.magic = dis.readInt();
                    item.magicDefense = dis.readInt();
                    item.speed = dis.readInt();
                    item.energy = dis.readInt();
                    item.evasion = dis.readInt();
                    item.iconId = item.typeId;
                    item.enhanceLevel = dis.readInt();
                    item.enhanceExp = dis.readInt();
                    item.socketCount = dis.readInt();
                    item.socketFilled = dis.readInt();
                    logRec.lines.add(item);
                } else {
                    logRec.text = dis.readUTF();
                }
                slot.payload = logRec;
                break;
            }
            // A status byte in flags. Only 1 carries the reward and the required count. These go
            // to setCountByKind and, as a two-int array, to the payload.
            case 24: {
                slot.flags = dis.readByte();

                if (slot.flags == 1) {
                    int reward = dis.readInt();
                    int necessary = dis.readInt();

                    slot.payload = new int[]{
                            reward, necessary
                    };

                    InventoryManager.getInstance().setCountByKind(reward, necessary);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Decodes the sub-commands of opcode 19 and stores the sub-command in slot.count. It keeps
     * RecordManager, RecordList and ChatCache in step and sends follow-up signals for some
     * replies.
     */
    private void processFriendMessage(Packet packet, Slot slot) throws IOException {
        DataInputStream dis = packet.getInputStream();
        byte command = (byte) (slot.count = dis.readByte());
        RecordManager manager = RecordManager.getInstance();
        switch (command) {
            // The message thread for one user. The partner is taken from the first message only.
            // Example: for userId 7, a first message by author 7 with priority 12 gives partner
            // 12, and a first message by author 9 gives partner 9. With no messages the partner
            // stays -1.
            case 1: {
                int userId = dis.readInt();
                ArrayList list = new ArrayList();
                int partnerId = -1;
                while (dis.available() > 0) {
                    Note message = new Note();
                    message.id = dis.readInt();
                    message.author = dis.readInt();
                    message.title = dis.readUTF();
                    message.priority = dis.readInt();
                    message.body = dis.readUTF();
                    message.tag = dis.readUTF();
                    message.pinned = dis.readByte() == 1;
                    message.setTimestamp(dis.readLong());
                    list.add(message);
                    // the partner is the other side of the first message
                    if (partnerId == -1) {
                        if (message.author == userId) {
                            partnerId = message.priority;
                            continue;
                        }
                        partnerId = message.author;
                    }
                }
                slot.flags = userId;
                // The payload is whatever putList returns for this user's list, not the list
                // itself.
                slot.payload = manager.putList(userId, list);
                ChatCache.getInstance().replaceChannelMessages(list, userId, partnerId);
                break;
            }
            case 2:
                // Only a leading 1 carries a message. It is added to RecordManager and to the chat
                // channel keyed by author and priority.
                if (dis.readByte() == 1) {
                    Note message = new Note();
                    message.id = dis.readInt();
                    message.author = dis.readInt();
                    message.title = dis.readUTF();
                    message.priority = dis.readInt();
                    message.body = dis.readUTF();
                    message.tag = dis.readUTF();
                    message.pinned = dis.readByte() == 1;
                    message.setTimestamp(dis.readLong());
                    manager.addNote(message);
                    slot.payload = message;
                    ChatCache.getInstance().addChannelMessage(
                            new ChatMessage(message.id, message.author, message.title, message.tag, message.timestamp),
                            message.author, message.priority);
                }
                break;
            // On success, the group for this user is removed from RecordManager. The id goes into
            // flags, and the success flag is boxed into payload.
            case 3: {
                int userId = dis.readInt();
                boolean success = dis.readByte() == 1;
                slot.flags = userId;
                slot.payload = success;
                if (success) {
                    manager.removeGroup(userId);
                }
                break;
            }
            // Two counters are stored, and signal T is sent.
            case 4: {
                RecordManager.getInstance().pendingCount = dis.readInt();
                RecordList.getInstance().count = dis.readInt();
                NetworkClient.getInstance(context);
                NetworkClient.sendSignalT();
                break;
            }
            // A full reload of the message list. Unlike the loops elsewhere, the number of
            // messages is read first. The records are cleared before load, RecordList is cleared,
            // and signal K follows.
            case 5: {
                int count = dis.readInt();
                ArrayList list = new ArrayList();
                for (int i = 0; i < count; i++) {
                    Note message = new Note();
                    message.id = dis.readInt();
                    message.author = dis.readInt();
                    message.title = dis.readUTF();
                    message.tag = dis.readUTF();
                    message.pinned = dis.readByte() == 1;
                    message.setTimestamp(dis.readLong());
                    message.version = dis.readInt();
                    list.add(message);
                }
                slot.payload = list;
                manager.getRecords().clear();
                manager.load(list);
                RecordList.getInstance().clear();
                NetworkClient.getInstance(context);
                NetworkClient.sendSignalK();
                break;
            }
            // On success, the note with this id is removed. The id goes into flags and the success
            // flag into payload.
            case 6: {
                int messageId = dis.readInt();
                boolean success = dis.readByte() == 1;
                slot.flags = messageId;
                slot.payload = success;
                if (success) {
                    manager.removeNote(messageId);
                }
                break;
            }
            // On a leading 1, flags holds whether markGroupDone returned true, and only then is
            // signal U sent. The chat message with this id is removed either way.
            case 7: {
                int userId = dis.readInt();
                if (dis.readByte() == 1) {
                    slot.flags = manager.markGroupDone(userId) ? 1 : 0;
                    if (slot.flags > 0) {
                        NetworkClient.getInstance(context);
                        NetworkClient.sendSignalU();
                    }
                    slot.payload = userId;
                    ChatCache.getInstance().removeMessageById(userId);
                }
                break;
            }
            // The result byte comes before the user id here. On 1 the channel is cleared, and
            // flags records whether unpinned entries remain.
            case 8: {
                byte result = dis.readByte();
                int userId = dis.readInt();
                if (result == 1) {
                    ChatCache.getInstance().clearChannel(userId);
                    slot.flags = manager.hasUnpinned(userId) ? 1 : 0;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Decodes the sub-commands of opcode 126 and stores the sub-command in slot.count. These cover
     * listing and withdrawing items, buying, and the two-party exchange held in TurnState. No
     * priority is set, so listeners see 126.
     */
    private static void processMarketMessage(byte command, Packet packet, Slot slot) throws IOException {
        slot.count = command;
        String info = "processGUNNY_MARKET " + command;
        DataInputStream dis = packet.getInputStream();

        switch (command) {
            // A flags value of 0 carries an error string. Otherwise the id of the listed item
            // follows, and that inventory item is marked Usage.rao_vat.
            case 53: {
                slot.flags = dis.readByte();

                if (slot.flags == 0) {
                    slot.payload = dis.readUTF();
                    break;
                }
                int itemId = dis.readInt();
                slot.payload = itemId;

                Iterator iter = InventoryManager.getInstance().getItems().iterator();
                while (iter.hasNext()) {
                    Item inventoryItem = (Item) iter.next();
                    if (inventoryItem.id == itemId) {
                        inventoryItem.usage = Usage.rao_vat;
                        break;
                    }
                }
                break;
            }
            // Mirrors sub-command 53, but puts the matching item back to Usage.none.
            case 54: {
                slot.flags = dis.readByte();

                if (slot.flags == 0) {
                    slot.payload = dis.readUTF();
                    break;
                }
                int itemId = dis.readInt();
                slot.payload = itemId;

                Iterator iter = InventoryManager.getInstance().getItems().iterator();
                while (iter.hasNext()) {
                    Item inventoryItem = (Item) iter.next();
                    if (inventoryItem.id == itemId) {
                        inventoryItem.usage = Usage.none;
                        break;
                    }
                }
                break;
            }
            // Each record starts with its own start and end costs, so those fields hold the last
            // record's pair when costs are subtracted once at the end. This layout sends iconId
            // but no quantity, so a new item keeps its default quantity.
            case 55: {
                Log2 logRec = new Log2();
                logRec.id = dis.readByte();
                if (logRec.id == 1) {
                    logRec.lines = new ArrayList();
                    while (dis.available() > 0) {
                        Item item = new Item();
                        item.usage = Usage.none;
                        logRec.start = dis.readInt();
                        logRec.end = dis.readInt();
                        item.id = dis.readInt();
                        item.iconId = dis.readInt();
                        item.category = dis.readInt();
                        item.name = dis.readUTF();
                        item.goldPrice = dis.readInt();
                        item.stonePrice = dis.readInt();

                        item.level = dis.readInt();
                        item.requiredLevel = dis.readInt();
                        item.duration = dis.readInt();

                        item.expireTime = dis.readInt();
                        item.position = dis.readInt();

                        item.strength = dis.readInt();
                        item.agility = dis.readInt();
                        item.wisdom = dis.readInt();

                        item.vitality = dis.readInt();
                        item.luck = dis.readInt();
                        item.critical = dis.readInt();

                        item.attack = dis.readInt();
                        item.defense = dis.readInt();

                        item.magicDefense = dis.readInt();
                        item.magic = dis.readInt();

                        item.evasion = dis.readInt();
                        item.energy = dis.readInt();
                        item.speed = dis.readInt();

                        item.enhanceLevel = dis.readInt();
                        item.enhanceExp = dis.readInt();
                        item.socketCount = dis.readInt();
                        item.socketFilled = dis.readInt();
                        logRec.lines.add(item);
                        InventoryManager manager = InventoryManager.getInstance();
                        Iterator iter = manager.getItems().iterator();
                        Item existingItem = null;
                        while (iter.hasNext()) {
                            Item inventoryItem = (Item) iter.next();
                            if (inventoryItem.id == item.id) {
                                existingItem = inventoryItem;
                                break;
                            }
                        }
                        if (existingItem == null) {
                            manager.addItem(item);
                        } else {
                            int cnt = existingItem.quantity;
                            existingItem.quantity = item.quantity + cnt;
                        }
                    }
                    Session.profile.stones -= logRec.start;
                    Session.profile.gold -= logRec.end;
                } else {
                    logRec.text = dis.readUTF();
                }

                slot.payload = logRec;
                break;
            }
            // A page of listings. Unlike most lists, the loop runs exactly capacity times, so the
            // count decides how many records are read. Every item takes the page's kind as its
            // category.
            case 56: {
                slot.flags = dis.readByte();
                if (slot.flags == 0) {
                    slot.payload = dis.readUTF();
                    break;
                }
                Queue queue = new Queue();
                queue.kind = dis.readByte();
                queue.capacity = dis.readInt();
                queue.items = new ArrayList();
                for (int i = 0; i < queue.capacity; i++) {
                    Item item = new Item();
                    item.category = queue.kind;
                    item.sellerId = dis.readInt();
                    item.sellerName = dis.readUTF();
                    item.typeId = dis.readInt();
                    item.name = dis.readUTF();
                    item.level = dis.readByte();
                    item.duration = dis.readInt();
                    item.askGold = dis.readInt();
                    item.askStone = dis.readInt();
                    item.position = dis.readInt();
                    item.strength = dis.readInt();
                    item.agility = dis.readInt();
                    item.wisdom = dis.readInt();
                    item.vitality = dis.readInt();
                    item.luck = dis.readInt();
                    item.critical = dis.readInt();
                    item.attack = dis.readInt();
                    item.defense = dis.readInt();
                    item.magicDefense = dis.readInt();
                    item.magic = dis.readInt();
                    item.evasion = dis.readInt();
                    item.energy = dis.readInt();
                    item.speed = dis.readInt();
                    item.enhanceLevel = dis.readInt();
                    item.enhanceExp = dis.readInt();
                    item.socketCount = dis.readInt();
                    item.socketFilled = dis.readInt();
                    item.description = dis.readUTF();
                    item.iconId = dis.readInt();
                    item.stonePrice = item.askStone;
                    item.goldPrice = item.askGold;
                    // The local player's own listings are marked Usage.rao_vat, so they can be
                    // told apart from others' offers.
                    if (item.sellerId == Session.profile.id) {
                        item.usage = Usage.rao_vat;
                    } else {
                        item.usage = Usage.none;
                    }
                    // listingOrder counts down from capacity: on a page of 3 the items get 3, 2
                    // and 1.
                    item.listingOrder = queue.capacity - i;
                    queue.items.add(item);
                }
                slot.payload = queue;
                break;
            }
            // One unit of the item is used up, and the stones and gold received are added to the
            // profile.
            case 57: {
                int itemId = dis.readInt();
                String message = dis.readUTF();
                int stones = dis.readInt();
                int gold = dis.readInt();
                InventoryManager.getInstance().useItemById(itemId, 1);
                Session.profile.stones += (long) stones;
                PlayerData profile = Session.profile;
                profile.gold = gold + profile.gold;
                slot.payload = message;
                slot.flags = itemId;
                break;
            }
            // When the flag is false, no amount is read and the payload is -1.
            case 60: {
                boolean available = dis.readBoolean();
                int amount = available ? dis.readInt() : -1;

                slot.flags = available ? 1 : 0;
                slot.payload = amount;
                break;
            }
            // Starts an exchange. The record with the local id becomes current, and any other
            // record becomes next, with the last one winning. The entries are cleared and the
            // flags reset, so a new exchange never inherits the previous one's state.
            case 61: {

                TurnState turnState = TurnState.getInstance();

                turnState.index = dis.readInt();

                while (dis.available() > 0) {
                    PlayerData room = new PlayerData();
                    room.id = dis.readInt();
                    room.displayName = dis.readUTF();
                    if (room.id == Session.profile.id) {
                        turnState.current = room;
                        continue;
                    }
                    turnState.next = room;
                }

                if (turnState.entries != null) {
                    turnState.entries.clear();
                }

                turnState.mode = 1;
                turnState.locked = false;
                turnState.ended = false;
                turnState.finished = false;
                turnState.canceled = false;
                break;
            }
            case 62: {
                Log2 logRec = new Log2();

                // This boolean is both the log status (1 or 0) and the value that becomes locked
                // or finished below, depending on whose id matched.
                boolean val1 = dis.readBoolean();
                logRec.id = val1 ? 1 : 0;
                int charId = dis.readInt();

                slot.flags = charId;
                if (logRec.id == 1) {

                    logRec.lines = new ArrayList();

                    logRec.end = dis.readLong();
                    logRec.start = dis.readLong();

                    Item item = new Item();
                    item.id = dis.readInt();

                    // Details follow only for a real item (id not -1) from the other party.
                    // Otherwise the line holds just the id.
                    if (item.id != -1 && charId != Session.profile.id) {
                        item.usage = Usage.none;
                        item.iconId = dis.readInt();
                        item.category = dis.readInt();
                        item.name = dis.readUTF();
                        item.level = dis.readInt();
                        item.position = dis.readInt();

                        item.strength = dis.readInt();
                        item.agility = dis.readInt();
                        item.wisdom = dis.readInt();

                        item.vitality = dis.readInt();
                        item.luck = dis.readInt();
                        item.critical = dis.readInt();

                        item.attack = dis.readInt();
                        item.defense = dis.readInt();

                        item.magicDefense = dis.readInt();
                        item.magic = dis.readInt();

                        item.evasion = dis.readInt();
                        item.energy = dis.readInt();
                        item.speed = dis.readInt();

                        item.enhanceLevel = dis.readInt();
                        item.enhanceExp = dis.readInt();
                        item.socketCount = dis.readInt();
                        item.socketFilled = dis.readInt();
                        item.quantity = dis.readInt();
                    }

                    logRec.lines.add(item);
                }

                slot.payload = logRec;

                TurnState turnState = TurnState.getInstance();
                // A change from the local side sets locked, and a change from the other side sets
                // finished. Either one clears ended and canceled.
                if (turnState.current != null && turnState.current.id == charId) {
                    turnState.locked = val1;
                    turnState.canceled = false;
                    turnState.ended = false;
                }
                if (turnState.next != null && turnState.next.id == charId) {
                    turnState.finished = val1;
                    turnState.canceled = false;
                    turnState.ended = false;
                }
                break;

            }
            // A notice from the local side sets ended, and one from the other side sets canceled.
            // The payload is the matching display name, or null if neither side matched.
            case 63: {
                int fromId = dis.readInt();
                TurnState turnState = TurnState.getInstance();
                String name = null;
                if (turnState.current != null && turnState.current.id == fromId) {
                    turnState.ended = true;
                    name = turnState.current.displayName;
                }
                if (turnState.next != null && turnState.next.id == fromId) {
                    turnState.canceled = true;
                    name = turnState.next.displayName;
                }
                slot.flags = fromId;
                slot.payload = name;
                break;
            }
            // When both sides have the same id, next's name wins. reset(false) runs after the name
            // is taken.
            case 64: {
                dis.readInt();
                int fromId = dis.readInt();
                TurnState turnState = TurnState.getInstance();
                String sourceName = turnState.current != null && turnState.current.id == fromId ? turnState.current.displayName : null;
                sourceName = turnState.next != null && turnState.next.id == fromId ? turnState.next.displayName : sourceName;

                turnState.reset(false);
                slot.flags = fromId;
                slot.payload = sourceName;
                break;
            }
            // The label goes into TurnState entries only while loaded is false or ready is true,
            // meaning after game sub-command 16 or before any sub-command 1 room update.
            case 65: {
                Label message = new Label();
                message.x = dis.readInt();
                message.y = dis.readInt();
                message.text = dis.readUTF();
                slot.payload = message;
                PlayerState playerState = PlayerState.getInstance();
                if (!playerState.loaded || playerState.ready) {
                    TurnState.getInstance().addEntry(message);
                }
                break;
            }
            // The exchange result. Unlike other branches, end and start are final balances: they
            // replace gold and stones instead of being subtracted.
            case 66: {
                Log2 logRec = new Log2();
                logRec.end = dis.readLong();
                logRec.start = dis.readLong();
                logRec.lines = new ArrayList();

                Item item = new Item();
                item.id = dis.readInt();
                if (item.id != -1) {
                    item.usage = Usage.none;
                    item.iconId = dis.readInt();

                    item.category = dis.readInt();

                    item.name = dis.readUTF();

                    item.goldPrice = dis.readInt();
                    item.stonePrice = dis.readInt();
                    item.level = dis.readInt();
                    item.requiredLevel = dis.readInt();
                    item.duration = dis.readInt();
                    item.expireTime = dis.readInt();
                    item.position = dis.readInt();

                    item.strength = dis.readInt();
                    item.agility = dis.readInt();
                    item.wisdom = dis.readInt();

                    item.vitality = dis.readInt();
                    item.luck = dis.readInt();
                    item.critical = dis.readInt();

                    item.attack = dis.readInt();
                    item.defense = dis.readInt();

                    item.magicDefense = dis.readInt();
                    item.magic = dis.readInt();

                    item.evasion = dis.readInt();
                    item.energy = dis.readInt();
                    item.speed = dis.readInt();

                    item.enhanceLevel = dis.readInt();
                    item.enhanceExp = dis.readInt();
                    item.socketCount = dis.readInt();
                    item.socketFilled = dis.readInt();
                    item.quantity = dis.readInt();
                }
                int id = dis.readInt();
                int quant = dis.readInt();

                logRec.lines.add(item);

                Session.profile.stones = logRec.start;
                Session.profile.gold = logRec.end;

                // The given item is used up before the received one is merged. A trade of an item
                // for more of the same kind therefore subtracts first and adds afterwards.
                if (id != -1) {
                    InventoryManager.getInstance().useItemById(id, quant);
                }
                if (item.id != -1) {
                    Iterator iter = InventoryManager.getInstance().getItems().iterator();
                    Item existingItem = null;
                    while (iter.hasNext()) {
                        Item inventoryItem = (Item) iter.next();
                        if (inventoryItem.id == item.id) {
                            existingItem = inventoryItem;
                            break;
                        }
                    }
                    if (existingItem == null) {
                        InventoryManager.getInstance().addItem(item);
                    } else {
                        existingItem.quantity += item.quantity;
                    }
                }

                // The local seat, if present, gets the same final balances, so the room view
                // agrees with the profile.
                Mob mob = PlayerState.getInstance().findRoomById(Session.profile.id);
                if (mob != null) {
                    mob.stones = logRec.start;
                    mob.gold = logRec.end;
                }


                // The payload is true when either the consumed or the received item id is real.
                // reset(false) runs after the balances and items are applied.
                slot.payload = id != -1 || item.id != -1;
                TurnState.getInstance().reset(false);
                break;
            }
            case 67: {
                int id = dis.readInt();
                String itemName = dis.readUTF();

                slot.flags = id;
                slot.payload = itemName;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Decodes the sub-commands of opcode 111 and stores the sub-command in slot.count. These cover
     * server settings, chat lines, rewards and lists.
     */
    private void processSysMessage(Packet packet, Slot slot) throws IOException {
        DataInputStream dis = packet.getInputStream();
        byte eventType = dis.readByte();
        slot.count = eventType;

        String info = "processSysCommand " + eventType;

        switch (eventType) {
            case 0: {
                slot.flags = dis.readByte();
                if (slot.flags == 0) {
                    slot.payload = dis.readUTF();
                }
                break;
            }
            // Settings are read in a fixed order into the shared Settings object. Then the local
            // profile id is sent back with sendIdE.
            case 1: {
                Settings settings = Settings.getInstance(context);
                settings.cellA = dis.readByte();
                settings.cellB = dis.readByte();
                settings.cellC = dis.readByte();
                settings.cellD = dis.readByte();
                settings.cellE = dis.readByte();
                settings.cellF = dis.readByte();
                settings.cellG = dis.readByte();
                settings.lastSyncTime = dis.readInt();
                settings.retryCount = dis.readInt();
                settings.betCap = dis.readInt();
                settings.loginAttempts = dis.readInt();
                settings.maxHeight = dis.readInt();
                settings.cellH = dis.readByte();
                settings.debugMode = dis.readBoolean();
                settings.statusText = dis.readUTF();
                settings.goldToStoneRate = dis.readInt();
                settings.stoneToGoldRate = dis.readInt();
                // stones go to gold at this rate, so fewer than one rate's worth buys nothing
                Session.profile.stoneToGoldWarningAmount = settings.stoneToGoldRate;

                NetworkClient.getInstance(context);
                NetworkClient.sendIdE(Session.profile.id);
                break;
            }
            // The chat line goes to ChatCache. The payload is "sender:content".
            case 2: {
                int roomId = dis.readInt();
                String senderName = dis.readUTF();
                String content = dis.readUTF();
                ChatMessage chat = new ChatMessage(roomId, senderName, content);
                slot.payload = senderName + ":" + content;
                ChatCache.getInstance().addMessage(chat);
                break;
            }
            // A request type byte and a response type byte. 100 delivers a token list, 0 an error
            // message with flags -1, and 1 a single reward.
            case 3: {
                byte requestType = dis.readByte();
                byte responseType = dis.readByte();
                if (responseType == 100) {
                    slot.flags = 100;
                    Storage storage = new Storage();
                    storage.mode = requestType;
                    byte size = dis.readByte();
                    // The index is a byte, so a size of 127 is the most this loop can read, and a
                    // negative size reads nothing.
                    for (byte i = 0; i < size; i++) {
                        byte type = dis.readByte();
                        int value = dis.readInt();
                        // Only type 3 carries its own quantity. Every other type counts as 1, so a
                        // type 2 token with value 50 becomes Token(2, 50, 1).
                        int quantity = type == 3 ? dis.readInt() : 1;
                        storage.records.add(new Token(type, value, quantity));
                    }
                    // Modes 2, 1 and 4 each replace the single entry of their own static list. A
                    // storage with any other mode is built and then dropped.
                    if (storage.mode == 2) {
                        Storage.queue.clear();
                        Storage.queue.add(storage);
                        break;
                    }
                    if (storage.mode == 1) {
                        Storage.pool.clear();
                        Storage.pool.add(storage);
                        break;
                    }
                    if (storage.mode == 4) {
                        Storage.history.clear();
                        Storage.history.add(storage);
                    }
                    break;
                }
                if (responseType == 0) {
                    String message = dis.readUTF();
                    slot.flags = -1;
                    slot.payload = message;
                    break;
                }
                if (responseType == 1) {
                    // The reward kind: 0 adds gold, 1 adds stones, 2 replaces the progress fields,
                    // and 3 grants an item.
                    switch (dis.readByte()) {
                        case 0: {
                            slot.flags = 0;
                            int gold = dis.readInt();
                            Session.profile.gold += (long) gold;
                            slot.payload = new Integer(gold);
                            break;
                        }
                        case 1: {
                            slot.flags = 1;
                            int stones = dis.readInt();
                            Session.profile.stones += (long) stones;
                            slot.payload = new Integer(stones);
                            break;
                        }
                        case 2: {
                            slot.flags = 2;
                            int tokens = dis.readInt();
                            slot.payload = new Integer(tokens);

                            Session.profile.selection.endY = dis.readInt();
                            Session.profile.selection.steps = dis.readInt();
                            Session.profile.selection.index = dis.readInt();
                            long done = Session.profile.selection.endY;
                            long total = Session.profile.selection.steps + done;
                            // progress as a fraction of 10000
                            if (total > 0L) {
                                Session.profile.selection.endX = (int) (done * 10000L / total);
                            }
                            break;
                        }
                        case 3: {
                            slot.flags = 3;

                            Item item = new Item();
                            item.id = dis.readInt();
                            item.iconId = dis.readInt();
                            item.category = dis.readInt();
                            item.name = dis.readUTF();
                            item.level = dis.readInt();
                            item.requiredLevel = dis.readInt();
                            item.duration = dis.readInt();
                            item.usage = dis.readBoolean() ? Usage.using : Usage.none;

                            item.strength = dis.readInt();
                            item.agility = dis.readInt();
                            item.wisdom = dis.readInt();

                            item.vitality = dis.readInt();
                            item.luck = dis.readInt();
                            item.critical = dis.readInt();
                            item.position = dis.readInt();
                            item.expireTime = dis.readInt();
                            item.attack = dis.readInt();
                            item.defense = dis.readInt();
                            item.magicDefense = dis.readInt();
                            item.energy = dis.readInt();
                            item.evasion = dis.readInt();
                            item.magic = dis.readInt();
                            item.speed = dis.readInt();

                            // Only category 0 carries the four enhancement ints, before quantity.
                            // The item is then merged by id like any other grant.
                            if (item.category == 0) {
                                item.enhanceLevel = dis.readInt();
                                item.enhanceExp = dis.readInt();
                                item.socketCount = dis.readInt();
                                item.socketFilled = dis.readInt();
                            }
                            item.quantity = dis.readInt();

                            InventoryManager manager = InventoryManager.getInstance();
                            Iterator iter = manager.getItems().iterator();
                            Item existingItem = null;
                            while (iter.hasNext()) {
                                Item inventoryItem = (Item) iter.next();
                                if (inventoryItem.id == item.id) {
                                    existingItem = inventoryItem;
                                    break;
                                }
                            }
                            if (existingItem == null) {
                                manager.addItem(item);
                            } else {
                                existingItem.quantity += item.quantity;
                            }
                            slot.payload = item;
                            break;
                        }

                        default:
                            break;
                    }
                }
                break;
            }
            // The leading byte gives the number of width and height pairs. A negative count gives
            // an empty list.
            case 4: {
                byte serverCount = dis.readByte();
                ArrayList servers = new ArrayList();
                for (int i = 0; i < serverCount; i++) {
                    Dimensions svr = new Dimensions();
                    svr.width = dis.readInt();
                    svr.height = dis.readInt();
                    servers.add(svr);
                }

                slot.payload = servers;
                break;
            }
            case 5: {
                // A flag of 1 carries a count followed by a kind id, read in that order, which are
                // passed to useItemByKind as (id, count). Any other flag carries a message string.
                byte flag = dis.readByte();
                if (flag == 1) {
                    int count = dis.readInt();
                    int id = dis.readInt();
                    InventoryManager.getInstance().useItemByKind(id, count);
                } else {
                    slot.payload = dis.readUTF();
                }
                slot.flags = flag;
                break;
            }
            default:
                break;
        }

    }

    /**
     * A visitor is added only once. New ones go to the front, so the latest added is notified
     * first.
     */
    protected final void addListener(Visitor visitor) {
        if (!this.listeners.contains(visitor)) {
            this.listeners.add(0, visitor);
        }
    }

    /**
     * The entry point for each packet. The slot's priority starts as the opcode, and the branches
     * may overwrite it. Each branch reads only the fields its layout defines. Decoding errors are
     * caught inside the try, so the listener loop after it always runs.
     */
    @Override
    public final void onPacket(Packet packet) {
        Slot slot = new Slot();
        slot.priority = packet.opcode;

        PlayerState state = PlayerState.getInstance();
        DataInputStream dis = packet.getInputStream();

        String info = "msg " + packet.opcode;

        try {
            switch (packet.opcode) {
                // The single byte is read and discarded, and the slot carries only the opcode.
                case -36:
                    dis.readByte();
                    break;
                // A login reply that wipes all per-account state before the new profile's id, name
                // and region are stored. The queue, room state, reward entries, slot configs,
                // inventory, payment lists, shop lists, records, chat and storage lists are all
                // cleared. Removing any of these resets would let data from the previous account
                // survive.
                case 3: {
                    Session.reset();
                    Session.profile.id = dis.readInt();
                    Session.profile.name = dis.readUTF();
                    Session.profile.displayName = Session.profile.name;
                    Session.region = dis.readUTF();
                    QueueState.getInstance().reset();
                    state.reset();
                    state.clearEntries();
                    if (state.slots != null) {
                        state.slots.clear();
                    }
                    InventoryManager.getInstance().clear();
                    PaymentConfig config = PaymentConfig.getInstance();
                    config.version = 0;
                    config.activeId = 0L;
                    config.status = 0;
                    if (config.smsValues != null) {
                        config.smsValues.clear();
                    }
                    if (config.cardValues != null) {
                        config.cardValues.clear();
                    }
                    if (config.cardOptions != null) {
                        config.cardOptions.clear();
                    }
                    SlotLists.getInstance().clearSlots();
                    RecordList.getInstance().clear();
                    RecordManager.getInstance().reset();
                    ChatCache.getInstance().clear();
                    Storage.queue.clear();
                    Storage.pool.clear();
                    Storage.history.clear();
                    break;
                }
                case 4:
                    slot.payload = dis.readUTF();
                    break;
                case 6: {
                    ArrayList list = new ArrayList();
                    while (dis.available() > 0) {
                        Config setting = new Config();
                        setting.width = dis.readInt();
                        setting.height = dis.readInt();
                        setting.volume = dis.readInt();
                        setting.speed = dis.readInt();
                        list.add(setting);
                    }
                    state.slots = list;
                    NetworkClient.getInstance(this.context);
                    NetworkClient.sendSignalI();
                    break;
                }
                // The first int is skipped, and the second goes into slot.count. Unit records are
                // read until the packet ends, regardless of that count.
                case 7: {

                    ArrayList unitList = new ArrayList();
                    dis.readInt();
                    int unitCount = dis.readInt();

                    while (dis.available() > 0) {
                        Unit unit = new Unit();
                        unit.hp = dis.readInt();
                        unit.level = dis.readInt();
                        unit.alive = dis.readBoolean();
                        unit.exp = dis.readInt();
                        unit.gold = dis.readInt();
                        unit.flying = dis.readBoolean();
                        unit.title = dis.readUTF();
                        unit.maxHp = dis.readInt();
                        unit.kind = dis.readByte();
                        unit.flags = dis.readInt();
                        unitList.add(unit);
                    }

                    slot.count = unitCount;
                    slot.payload = unitList;
                    break;
                }
                case 10: {
                    String message = dis.readUTF();
                    slot.priority = 10;
                    slot.payload = message;
                    break;
                }
                // The third int names the active player, and PlayerState.active is true only when
                // it is the local profile id.
                case 11: {
                    dis.readInt();
                    dis.readInt();
                    int active = slot.count = dis.readInt();
                    slot.priority = 11;
                    state.active = active == Session.profile.id;
                    break;
                }
                // The first id is a seat that leaves and the second becomes state.rank. flags is 1
                // only when the rank moves to the local player from someone else. The leaving
                // seat's name goes into the payload.
                case 14: {
                    int activeId = dis.readInt();
                    int deletedId = dis.readInt();
                    PlayerState playerState = PlayerState.getInstance();
                    slot.priority = 14;
                    slot.count = activeId;
                    slot.flags = 0;
                    if (playerState.rank != Session.profile.id && deletedId == Session.profile.id) {
                        slot.flags = 1;
                    }
                    playerState.rank = deletedId;
                    int listSize = playerState.rooms.size();
                    String removedName = "";
                    for (int i = 0; i < listSize; i++) {
                        Mob mob = (Mob) playerState.rooms.get(i);
                        if (mob.id == activeId) {
                            removedName = mob.displayName;
                            // The seat is kept with id -1 instead of being removed, matching the
                            // empty-seat marker of game sub-command 0, so the other seats keep
                            // their list positions.
                            mob.id = -1;
                            break;
                        }
                    }
                    slot.payload = removedName;
                    playerState.removeCached(activeId);
                    break;
                }
                case 19:
                    processFriendMessage(packet, slot);
                    break;
                case 21: {
                    byte resultCode = dis.readByte();
                    slot.count = resultCode;
                    if (resultCode != 0 && resultCode != 1) {
                        slot.payload = dis.readUTF();
                    }
                    break;
                }
                // Only action type 17 aimed at the local player carries the progress and balance
                // fields. Any other combination leaves the rest of the packet unread.
                case 22: {
                    int actionType = dis.readInt();
                    int targetUserId = dis.readInt();
                    if (actionType == 17 && Session.profile != null && targetUserId == Session.profile.id) {
                        if (Session.profile.selection == null) {
                            Session.profile.selection = new Selection();
                        }
                        Session.profile.selection.index = dis.readInt();
                        Session.profile.selection.startX = dis.readInt();
                        Session.profile.selection.startY = packet.getInputStream().readInt();
                        Session.profile.gold = dis.readLong();
                        Session.profile.stones = dis.readLong();
                    }
                    break;
                }
                // Action 1 clears the shop lists, and action 2 clears the reward entries. The
                // action code goes into count either way.
                case 27: {
                    byte actionCode = dis.readByte();
                    slot.count = actionCode;
                    if (actionCode == 1) {
                        SlotLists.getInstance().clearSlots();
                        break;
                    }
                    if (actionCode == 2) {
                        state.clearEntries();
                    }
                    break;
                }
                // A control byte selects the primary, secondary or tertiary item of the
                // ServiceRegistry. Each item is stamped with the local receive time.
                case 45: {
                    ServiceRegistry registry = ServiceRegistry.getInstance();
                    byte ctrlCode = (byte) (slot.count = dis.readByte());
                    long receivedAt = System.currentTimeMillis();
                    switch (ctrlCode) {
                        case 0: {
                            // All remaining bytes are read, and the two-byte length prefix is
                            // skipped. The String constructor then decodes the rest with the
                            // platform default charset.
                            byte[] messageBytes = new byte[dis.available()];
                            dis.readFully(messageBytes);
                            // the first two bytes hold the UTF length
                            registry.setPrimary(new TimedMessage(registry, receivedAt,
                                    new String(messageBytes, 2, messageBytes.length - 2)));
                            break;
                        }
                        case 1:
                            registry.setSecondary(new SimpleItem(registry, receivedAt, dis.readUTF()));
                            break;
                        case 2:
                            registry.setTertiary(new ExtraItem(registry, receivedAt, dis.readUTF(), dis.readUTF()));
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // The item sub-command byte is read here and passed on, so the item decoder starts
                // at the body.
                case 46:
                    processItemMessage(dis.readByte(), packet, slot);
                    break;
                case 48:
                    slot.payload = new String[]{
                            dis.readUTF(),
                            dis.readUTF()
                    };
                    slot.priority = 48;
                    break;
                // Refreshes the local profile from the server. Settings are then saved, and
                // NetworkClient.noop is called.
                case 61: {
                    Session.profile.displayName = dis.readUTF();
                    if (Session.profile.selection == null) {
                        Session.profile.selection = new Selection();
                    }
                    Session.profile.selection.startX = dis.readInt();
                    Session.profile.selection.endX = packet.getInputStream().readInt();
                    Session.profile.stones = dis.readLong();
                    Session.profile.gold = dis.readLong();
                    Session.profile.avatar = dis.readUTF();
                    NetworkClient.getInstance(context);
                    Settings.getInstance(context).save();
                    NetworkClient.noop();
                    break;
                }
                case 71:
                    slot.payload = dis.readUTF();
                    break;
                // Absolute balances: gold and then stones, each read as a long.
                case 79:
                    Session.profile.gold = dis.readLong();
                    Session.profile.stones = dis.readLong();
                    break;
                // Sub-command 1 sets loggedIn from a byte. Sub-command 2 logs out with a message
                // and priority 99. Other values read nothing more.
                case 99:
                    switch (dis.readByte()) {
                        case 1:
                            Session.loggedIn = dis.readByte() == 1;
                            break;
                        case 2: {
                            String message = dis.readUTF();
                            slot.priority = 99;
                            slot.count = 2;
                            slot.payload = message;
                            Session.loggedIn = false;
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                // A message type of 1 promotes the session key to the token and saves the user
                // name with that token.
                case 100: {
                    byte messageType = dis.readByte();
                    String statusText = dis.readUTF();
                    slot.count = messageType;
                    slot.payload = statusText;
                    if (messageType == 1) {
                        Session.token = Session.sessionKey;
                        Settings.getInstance(this.context).rememberLogin(Session.userName, Session.token);
                    }
                    break;
                }
                // The extra string is read only when the result is 1 and isVietnamCarrier is true.
                // If parseFirstMessage returns an object, that object becomes the payload with
                // flags 1. Otherwise the earlier message is used.
                case 102: {
                    byte resultCode = dis.readByte();
                    String message = dis.readUTF();
                    slot.priority = 102;
                    slot.count = resultCode;
                    if (resultCode == 1 && AppUtils.isVietnamCarrier(context)) {
                        CardItem accountInfo = AppUtils.parseFirstMessage(dis.readUTF());
                        if (accountInfo != null) {
                            slot.flags = resultCode;
                            slot.payload = accountInfo;
                            break;
                        }
                        slot.payload = message;
                        break;
                    }
                    slot.payload = message;
                    break;
                }
                // The game sub-command byte is read here, and processGameMessage continues from
                // the body.
                case 104:
                    processGameMessage(dis.readByte(), packet, slot);
                    break;
                // Sets the visibility of every seat with this id. Null entries and a null room
                // list are tolerated.
                case 108: {
                    int roomId = dis.readInt();
                    boolean visible = dis.readBoolean();
                    slot.count = roomId;
                    slot.payload = visible;
                    slot.priority = 108;
                    if (state.rooms != null) {
                        int size = state.rooms.size();
                        for (int i = 0; i < size; i++) {
                            Mob mob = (Mob) state.rooms.get(i);
                            if (mob != null && mob.id == roomId) {
                                mob.visible = visible;
                            }
                        }
                    }
                    break;
                }
                // Two bytes are skipped, and the int that follows goes into slot.count.
                case 110: {
                    dis.readByte();
                    dis.readByte();
                    slot.count = dis.readInt();
                    break;
                }
                case 111:
                    processSysMessage(packet, slot);
                    break;
                case 121:
                    processRankMessage(packet, slot);
                    break;
                // The action byte goes into count. The first string is skipped, and the second is
                // parsed into a message list for the payload.
                case 123: {
                    byte voiceAction = dis.readByte();
                    dis.readUTF();
                    ArrayList messageChat = AppUtils.parseMessageList(dis.readUTF());
                    slot.count = voiceAction;
                    slot.payload = messageChat;
                    break;
                }
                case 126:
                    processMarketMessage(dis.readByte(), packet, slot);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            // Any exception type is caught here, including EOFException from a short packet and
            // cast or parse errors. The slot keeps whatever was set before the failure and is
            // still delivered.
            ex.printStackTrace();
        }

        // Runs outside the try block, so every packet reaches every visitor. A visitor must not
        // add or remove listeners inside accept, because the for-each iterator over the ArrayList
        // would then throw ConcurrentModificationException.
        for (Visitor visitor : (ArrayList<Visitor>) listeners) {
            visitor.accept(slot);
        }
    }

    /**
     * Removing a visitor that was never added does nothing.
     */
    protected final void removeListener(Visitor visitor) {
        if (this.listeners.contains(visitor)) {
            this.listeners.remove(visitor);
        }
    }
}
