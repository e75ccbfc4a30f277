/*
 * Builds binary request packets for the game server and sends them over one shared connection, and
 * fetches the list of game servers over HTTP. Most static senders create a Packet with a command
 * number, write a subcommand byte and fields in a fixed order, pass it to the shared connection
 * and then close it. The instance methods need the application context kept by the singleton.
 * performHandshake installs ServerMessageHandler as the connection's listener, connects to
 * defaultServer and sends the client details. fetchServerList stores the parsed list in
 * serverList, which getServerList returns. A few senders also update shared state in Session,
 * PlayerState, TurnState or SlotLists, skip sending when the id is the player's own profile id, or
 * close the connection.
 */
package vn.me.magestrike.callback;

import android.content.Context;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import vn.me.magestrike.config.ServerConfig;
import vn.me.magestrike.inventory.Limits;
import vn.me.magestrike.inventory.PlayerState;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.inventory.SlotLists;
import vn.me.magestrike.inventory.TurnState;
import vn.me.magestrike.model.BitmapTexture;
import vn.me.magestrike.model.SpellEffect;
import vn.me.magestrike.model.Tuple;
import vn.me.magestrike.net.Client;
import vn.me.magestrike.net.Connection;
import vn.me.magestrike.net.Packet;
import vn.me.magestrike.util.AppUtils;
import vn.me.magestrike.util.DeviceInfo;
import vn.me.magestrike.util.Settings;

/**
 * Client for sending messages to the server
 */
public final class NetworkClient {

    /**
     * Set on the first getInstance call; the static senders never read it, only the instance
     * methods depend on the context it carries.
     */
    protected static NetworkClient instance;
    /**
     * Application context taken from the first getInstance caller; it is passed to
     * ServerMessageHandler, Settings, AppUtils and DeviceInfo lookups.
     */
    private Context context;

    /**
     * Connection to the server
     */
    static Connection connection = Client.getInstance();
    /**
     * Default server's configuration
     */
    public Tuple defaultServer = new Tuple(ServerConfig.hostPart1 + ServerConfig.hostPart2 + ServerConfig.hostPart3 + ServerConfig.hostPart4, ServerConfig.gamePort, "Mặc định");
    /**
     * List of available servers
     */
    private ArrayList serverList;

    /**
     * Leaves context null; getInstance never uses this constructor.
     */
    private NetworkClient() {
    }

    private NetworkClient(Context context) {
        // Keeping the application context instead of the given one stops the long-lived singleton
        // from holding on to an activity or other short-lived context.
        this.context = context.getApplicationContext();
    }

    /**
     * Reads input to its end in buffer-sized chunks and writes each chunk to output, or only
     * counts it when output is null, returning the total bytes read. Both streams are closed
     * whether the copy succeeds or fails; an IOException from reading, writing or the success-path
     * closes still reaches the caller.
     */
    private static long copyStream(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        long count = 0;
        try {

            // count grows in the loop update, after the body runs, so reads of 8192 and then 100
            // bytes return 8292; a read of 0 writes nothing and adds nothing.
            for (int read = 0; ((read = input.read(buffer)) != -1); count += read) {
                if (read > 0 && output != null) {
                    output.write(buffer, 0, read);
                }
            }

            // Closing here lets a close failure on the normal path surface as an exception;
            // setting the locals to null stops the finally block from closing them a second time.
            if (output != null) {
                output.close();
                output = null;
            }
            input.close();
            input = null;
            return count;
        } finally {
            // Non-null here only when an exception left the try early; close errors are swallowed
            // so the first exception is the one that propagates.
            if (input != null) {
                try {
                    input.close();
                } catch (Throwable ignored) {
                    // nothing to do
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (Throwable ignored) {
                    // nothing to do
                }
            }
        }
    }

    /**
     * Lazy singleton: the context of the first call is kept and arguments of later calls are
     * ignored.
     */
    public static NetworkClient getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkClient(context);
        }
        return instance;
    }

    /**
     * Command 46, subcommand 1: the flag byte sits between the fixed bytes 0 and 100.
     */
    public static void sendFlag(byte flag) {
        Packet packet = new Packet(46);
        try {
            packet.getOutputStream().writeByte(1);
            packet.getOutputStream().writeByte(flag);
            packet.getOutputStream().writeByte(0);
            packet.getOutputStream().writeByte(100);
        } catch (IOException e) {
        }
        // In this and the following senders, an IOException thrown by a write is dropped and the
        // packet is still sent with whatever was written before it; close always comes after send.
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 111, subcommand 3: two bytes, then the ordinal as a full int; write failures are
     * printed here instead of dropped.
     */
    public static void sendTargetAction(byte target, byte amount, int ordinal) {
        Packet packet = new Packet(111);
        try {
            packet.getOutputStream().writeByte(3);
            packet.getOutputStream().writeByte(target);
            packet.getOutputStream().writeByte(amount);
            packet.getOutputStream().writeInt(ordinal);
        } catch (IOException e) {
            e.printStackTrace();
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 79 has no fixed subcommand; the caller's byte comes first, then the 8-byte
     * timestamp.
     */
    public static void sendLongValue(byte command, long timeStamp) {
        Packet packet = new Packet(79);
        try {
            packet.getOutputStream().writeByte(command);
            packet.getOutputStream().writeLong(timeStamp);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 7 carries no subcommand byte, only the single int.
     */
    public static void sendIdValue(int ordinal) {
        Packet packet = new Packet(7);
        try {
            packet.getOutputStream().writeInt(ordinal);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }


    /**
     * Command 104 groups many messages and tells them apart by its first byte; this is subcommand
     * 1 with two ints. The other 104 senders below follow the same pattern with different first
     * bytes.
     */
    public static void sendIdPair(int p1, int p2) {
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(1);
            packet.getOutputStream().writeInt(p1);
            packet.getOutputStream().writeInt(p2);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Subcommand 7 of command 104: two ints followed by one byte.
     */
    public static void sendIdByte(int p1, int p2, byte p3) {
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(7);
            packet.getOutputStream().writeInt(p1);
            packet.getOutputStream().writeInt(p2);
            packet.getOutputStream().writeByte(p3);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Subcommand 52 of command 104: int, int, byte, int, in that order.
     */
    public static void sendIdByteInt(int p1, int p2, byte p3, int p4) {
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(52);
            packet.getOutputStream().writeInt(p1);
            packet.getOutputStream().writeInt(p2);
            packet.getOutputStream().writeByte(p3);
            packet.getOutputStream().writeInt(p4);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Subcommand 22 of command 104; the same byte 22 under command 46 (sendIdM) is a separate
     * message.
     */
    public static void sendIdTriple(int p1, int p2, int p3) {
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(22);
            packet.getOutputStream().writeInt(p1);
            packet.getOutputStream().writeInt(p2);
            packet.getOutputStream().writeInt(p3);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Subcommand 2 of command 104: three ints, two floats, then one type byte and amount int per
     * list entry. No entry count is written, so the entries run to the end of the body, and an
     * empty list sends only the header fields.
     */
    public static void sendItemList(int p1, int p2, int p3, float p4, float p5, ArrayList list) {
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(2);
            packet.getOutputStream().writeInt(p1);
            packet.getOutputStream().writeInt(p2);
            packet.getOutputStream().writeInt(p3);
            packet.getOutputStream().writeFloat(p4);
            packet.getOutputStream().writeFloat(p5);
            for (int i = 0; i < list.size(); i++) {
                // Each element must be a SpellEffect; a ClassCastException is not caught by the
                // IOException handler, so it propagates and nothing is sent.
                packet.getOutputStream().writeByte(((SpellEffect) list.get(i)).type);
                packet.getOutputStream().writeInt((((SpellEffect) list.get(i)).amount));
            }
        } catch (IOException e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Subcommand 0 of command 104: the text follows the two ints.
     */
    public static void sendIdText(int ordinal, int index, String text) {
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(0);
            packet.getOutputStream().writeInt(ordinal);
            packet.getOutputStream().writeInt(index);
            packet.getOutputStream().writeUTF(text);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Subcommand 4 of command 104; texture must be non-null because its index and scale are read.
     */
    public static void sendPosition(int ordinal, int index, BitmapTexture texture) {
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(4);
            packet.getOutputStream().writeInt(ordinal);
            packet.getOutputStream().writeInt(index);
            packet.getOutputStream().writeInt(texture.index);
            // The scale is multiplied by 11 and then divided by 8, so a scale of 0.8 is sent as
            // 1.1 and a scale of 2.0 as 2.75.
            packet.getOutputStream().writeFloat(texture.scale * 11.0F / 8.0F);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 108 without a subcommand byte: two ints and a boolean.
     */
    public static void sendIdFlag(int p1, int p2, boolean p3) {
        Packet packet = new Packet(108);
        try {
            packet.getOutputStream().writeInt(p1);
            packet.getOutputStream().writeInt(p2);
            packet.getOutputStream().writeBoolean(p3);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 126, subcommand 62, with the flag fixed to true, two longs, an int and a trailing
     * constant 1. sendIdV uses the same subcommand with the flag false and ends after the flag.
     */
    public static void sendTimeRange(int p1, long p2, long p3, int p4) {
        Packet packet = new Packet(126);
        try {
            packet.getOutputStream().writeByte(62);
            packet.getOutputStream().writeInt(p1);
            packet.getOutputStream().writeBoolean(true);
            packet.getOutputStream().writeLong(p2);
            packet.getOutputStream().writeLong(p3);
            packet.getOutputStream().writeInt(p4);
            packet.getOutputStream().writeInt(1);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 121, subcommand 3; sendIdNameB uses subcommand 4 with the same int-then-string
     * layout.
     */
    public static void sendIdName(int ordinal, String name) {
        Packet packet = new Packet(121);
        try {
            packet.getOutputStream().writeByte(3);
            packet.getOutputStream().writeInt(ordinal);
            packet.getOutputStream().writeUTF(name);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Subcommand 32 of command 104: int followed by two strings.
     */
    public static void sendIdNamePair(int ordinal, String p2, String p3) {
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(32);
            packet.getOutputStream().writeInt(ordinal);
            packet.getOutputStream().writeUTF(p2);
            packet.getOutputStream().writeUTF(p3);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 126, subcommand 61. The int written is the parameter named command and the boolean
     * is the one named ordinal.
     */
    public static void sendIdToggle(int command, boolean ordinal) {
        Packet packet = new Packet(126);
        try {
            packet.getOutputStream().writeByte(61);
            packet.getOutputStream().writeInt(command);
            packet.getOutputStream().writeBoolean(ordinal);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Subcommand 41 of command 104: just one string.
     */
    public static void sendText(String text) {
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(41);
            packet.getOutputStream().writeUTF(text);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 21 without a subcommand byte: the string comes before the byte.
     */
    public static void sendTextByte(String text, byte index) {
        Packet packet = new Packet(21);
        try {
            packet.getOutputStream().writeUTF(text);
            packet.getOutputStream().writeByte(index);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 110, subcommand 11: string then int.
     */
    public static void sendTextInt(String text, int amount) {
        Packet packet = new Packet(110);
        try {
            packet.getOutputStream().writeByte(11);
            packet.getOutputStream().writeUTF(text);
            packet.getOutputStream().writeInt(amount);
        } catch (IOException e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Subcommand 9 of command 104: the text parameter comes first in the signature but is written
     * last, after p2 and orientation.
     */
    public static void sendTextIntPair(String text, int p2, int orientation) {
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(9);
            packet.getOutputStream().writeInt(p2);
            packet.getOutputStream().writeInt(orientation);
            packet.getOutputStream().writeUTF(text);
        } catch (IOException e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 102: only the name is trimmed and p2 goes out unchanged; a null name makes trim
     * throw before anything is sent.
     */
    public static void sendTextPair(String name, String p2) {
        Packet packet = new Packet(102);
        try {
            packet.getOutputStream().writeUTF(name.trim());
            packet.getOutputStream().writeUTF(p2);
        } catch (IOException e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Subcommand 35 of command 104: one int per element with no count before them. Each element
     * must be an Integer; a null element fails on unboxing and nothing is sent.
     */
    public static void sendIdList(ArrayList list) {
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(35);
            for (int i = 0; i < list.size(); i++) {
                packet.getOutputStream().writeInt(((Integer) list.get(i)));
            }
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 99, subcommand 2: the boolean goes out as an explicit byte, 1 for true and 0 for
     * false.
     */
    public static void sendFlagOnly(boolean command) {
        Packet packet = new Packet(99);
        try {
            packet.getOutputStream().writeByte(2);
            packet.getOutputStream().writeByte(command ? (byte) 1 : 0);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 46, subcommand 2: ids.length as an int, then a byte, id and ordinal triple for each
     * index. bytes and ordinals need at least ids.length entries, otherwise the array access
     * throws before send.
     */
    public static void sendIntArrays(int[] ids, int[] bytes, int[] ordinals) {
        Packet packet = new Packet(46);
        try {
            packet.getOutputStream().writeByte(2);
            packet.getOutputStream().writeInt(ids.length);
            for (int i = 0; i < ids.length; i++) {
                packet.getOutputStream().writeByte(bytes[i]);
                packet.getOutputStream().writeInt(ids[i]);
                packet.getOutputStream().writeInt(ordinals[i]);
            }
        } catch (IOException e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * @return true if connection are established successful
     */
    public static boolean isConnected() {
        // Reports the state of the shared connection that every sender uses.
        return connection.isConnected();
    }

    /**
     * Command 110 with the caller's byte as the whole body; the other 110 senders put a fixed byte
     * in that position.
     */
    public static void sendByteCommand(byte command) {
        Packet packet = new Packet(110);
        try {
            packet.getOutputStream().writeByte(command);
        } catch (IOException e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 46, subcommand 5: one int; sendCountC uses subcommand 6 with the same layout.
     */
    public static void sendCount(int count) {
        Packet packet = new Packet(46);
        try {
            packet.getOutputStream().writeByte(5);
            packet.getOutputStream().writeInt(count);
        } catch (IOException e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 15 without a subcommand byte: two ints.
     */
    public static void sendIdPairReset(int command, int ordinal) {
        Packet packet = new Packet(15);
        try {
            packet.getOutputStream().writeInt(command);
            packet.getOutputStream().writeInt(ordinal);
        } catch (IOException e) {
        }
        connection.send(packet);
        packet.close();
        // These flags change after sending, even if a write failed: dirty is set and loaded and
        // ready are cleared on the shared PlayerState.
        PlayerState.getInstance().dirty = true;
        PlayerState.getInstance().loaded = false;
        PlayerState.getInstance().ready = false;
    }

    /**
     * Command 46, subcommand 15: int, int, byte.
     */
    public static void sendIdByteB(int p1, int p2, byte p3) {
        Packet packet = new Packet(46);
        try {
            packet.getOutputStream().writeByte(15);
            packet.getOutputStream().writeInt(p1);
            packet.getOutputStream().writeInt(p2);
            packet.getOutputStream().writeByte(p3);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Same layout as sendIdTriple under subcommand 26 instead of 22.
     */
    public static void sendIdTripleB(int p1, int p2, int p3) {
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(26);
            packet.getOutputStream().writeInt(p1);
            packet.getOutputStream().writeInt(p2);
            packet.getOutputStream().writeInt(p3);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Subcommand 10 of command 104: two ints then the text.
     */
    public static void sendIdTextB(int p1, int p2, String text) {
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(10);
            packet.getOutputStream().writeInt(p1);
            packet.getOutputStream().writeInt(p2);
            packet.getOutputStream().writeUTF(text);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 121, subcommand 4: the id, then the string.
     */
    public static void sendIdNameB(int id, String sid) {
        Packet packet = new Packet(121);
        try {
            packet.getOutputStream().writeByte(4);
            packet.getOutputStream().writeInt(id);
            packet.getOutputStream().writeUTF(sid);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    public static void sendIdNamePairB(int p1, String p2, String text) {
        // Nothing is sent when p1 is the player's own profile id; Session.profile must be set
        // before this is called.
        if (p1 != Session.profile.id) {
            Packet packet = new Packet(19);
            try {
                // Command 19, subcommand 2: the int and two strings.
                packet.getOutputStream().writeByte(2);
                packet.getOutputStream().writeInt(p1);
                packet.getOutputStream().writeUTF(p2);
                packet.getOutputStream().writeUTF(text);
            } catch (IOException ignored) {

            }
            connection.send(packet);
            packet.close();
        }
    }

    /**
     * Command 110, subcommand 10: one string.
     */
    public static void sendTextB(String text) {
        Packet packet = new Packet(110);
        try {
            packet.getOutputStream().writeByte(10);
            packet.getOutputStream().writeUTF(text);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 110, subcommand 6: two strings in parameter order.
     */
    public static void sendTextPairB(String text, String text2) {
        Packet packet = new Packet(110);
        try {
            packet.getOutputStream().writeByte(6);
            packet.getOutputStream().writeUTF(text);
            packet.getOutputStream().writeUTF(text2);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 71 without a subcommand byte: three strings in parameter order.
     */
    public static void sendTripleText(String text, String text2, String text3) {
        Packet packet = new Packet(71);
        try {
            packet.getOutputStream().writeUTF(text);
            packet.getOutputStream().writeUTF(text2);
            packet.getOutputStream().writeUTF(text3);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 110, subcommand 4, followed by the caller's byte; sendByteD uses subcommand 5 the
     * same way.
     */
    public static void sendByteC(byte command) {
        Packet packet = new Packet(110);
        try {
            packet.getOutputStream().writeByte(4);
            packet.getOutputStream().writeByte(command);
        } catch (IOException e) {
        }
        connection.send(packet);
        packet.close();
    }

    public static void sendCountC(int count) {
        Packet packet = new Packet(46);
        try {
            packet.getOutputStream().writeByte(6);
            packet.getOutputStream().writeInt(count);
        } catch (IOException e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Subcommand 17 of command 104 with two ints; sendIdByteC uses byte 17 under command 46 and
     * adds a trailing byte.
     */
    public static void sendIdPairC(int p1, int p2) {
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(17);
            packet.getOutputStream().writeInt(p1);
            packet.getOutputStream().writeInt(p2);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    public static void sendIdByteC(int p1, int p2, byte p3) {
        Packet packet = new Packet(46);
        try {
            packet.getOutputStream().writeByte(17);
            packet.getOutputStream().writeInt(p1);
            packet.getOutputStream().writeInt(p2);
            packet.getOutputStream().writeByte(p3);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 11 without a subcommand byte: three ints in parameter order.
     */
    public static void sendIdTripleC(int p1, int p2, int p3) {
        Packet packet = new Packet(11);
        try {
            packet.getOutputStream().writeInt(p1);
            packet.getOutputStream().writeInt(p2);
            packet.getOutputStream().writeInt(p3);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Subcommand 40 of command 104: two ints then the text.
     */
    public static void sendIdTextC(int p1, int p2, String text) {
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(40);
            packet.getOutputStream().writeInt(p1);
            packet.getOutputStream().writeInt(p2);
            packet.getOutputStream().writeUTF(text);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 111, subcommand 2: one string; write failures are printed.
     */
    public static void sendTextC(String text) {
        Packet packet = new Packet(111);
        try {
            packet.getOutputStream().writeByte(2);
            packet.getOutputStream().writeUTF(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 56 without a subcommand byte: two strings.
     */
    public static void sendTextPairC(String text, String text2) {
        Packet packet = new Packet(56);
        try {
            packet.getOutputStream().writeUTF(text);
            packet.getOutputStream().writeUTF(text2);
        } catch (IOException e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Entries are separated by ';', each one in the form name|host:port.
     *
     * @return array of available servers
     */
    private static ArrayList parseServerList(String message) {
        // Parses a body such as "A|h:7000;B|k:80" into Tuple("h", 7000, "A") and Tuple("k", 80,
        // "B").
        ArrayList result = new ArrayList();
        // split drops trailing empty entries, so "A|h:1;" gives a single entry, while an empty
        // message still gives one empty entry that fails at the substring below.
        String[] list = message.split(";");
        for (int i = 0; i < list.length; i++) {

            // The first '|' ends the name; an entry without one makes indexOf return -1 and
            // substring throw StringIndexOutOfBoundsException.
            String name = list[i].substring(0, list[i].indexOf('|')).trim();
            String info = list[i].substring(list[i].indexOf('|') + 1);
            // The first ':' after the '|' separates host from port; the name, host and port text
            // are trimmed.
            String host = info.substring(0, info.indexOf(':')).trim();
            // A port that isn't a number throws NumberFormatException; all parse exceptions reach
            // fetchServerList, which then returns null.
            int port = Integer.parseInt(info.substring(info.indexOf(':') + 1, info.length()).trim());

            result.add(new Tuple(host, port, name));
        }
        return result;
    }

    public static void sendByteD(byte command) {
        Packet packet = new Packet(110);
        try {
            packet.getOutputStream().writeByte(5);
            packet.getOutputStream().writeByte(command);
        } catch (IOException e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Subcommand 25 of command 104 with one int; sendIdE, sendIdF, sendIdG, sendIdK and sendIdO
     * differ only in that byte.
     */
    public static void sendIdD(int command) {
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(25);
            packet.getOutputStream().writeInt(command);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 46, subcommand 3: two ints.
     */
    public static void sendIdPairD(int command, int ordinal) {
        Packet packet = new Packet(46);
        try {
            packet.getOutputStream().writeByte(3);
            packet.getOutputStream().writeInt(command);
            packet.getOutputStream().writeInt(ordinal);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 126, subcommand 53: three ints in parameter order.
     */
    public static void sendIdTripleD(int p1, int p2, int p3) {
        Packet packet = new Packet(126);
        try {
            packet.getOutputStream().writeByte(53);
            packet.getOutputStream().writeInt(p1);
            packet.getOutputStream().writeInt(p2);
            packet.getOutputStream().writeInt(p3);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 100 without a subcommand byte: name then sid.
     */
    public static void sendCredentials(String name, String sid) {
        Packet packet = new Packet(100);
        try {
            packet.getOutputStream().writeUTF(name);
            packet.getOutputStream().writeUTF(sid);
            // The session key is stored only when both writes succeed; after a write failure the
            // previous key stays but the packet is still sent.
            Session.sessionKey = sid;
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 61 whose body is always the int 17.
     */
    public static void sendRefresh() {
        Packet packet = new Packet(61);
        try {
            packet.getOutputStream().writeInt(17);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Subcommand 23 of command 104 followed by the caller's byte.
     */
    public static void sendByteE(byte command) {
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(23);
            packet.getOutputStream().writeByte(command);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    public static void sendIdE(int command) {
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(27);
            packet.getOutputStream().writeInt(command);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Subcommand 30 of command 104: two ints.
     */
    public static void sendIdPairE(int command, int ordinal) {
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(30);
            packet.getOutputStream().writeInt(command);
            packet.getOutputStream().writeInt(ordinal);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 126, subcommand 55. p3 is written before p2, so the body reads p1, p3, p2.
     */
    public static void sendIdTripleE(int p1, int p2, int p3) {
        Packet packet = new Packet(126);
        try {
            packet.getOutputStream().writeByte(55);
            packet.getOutputStream().writeInt(p1);
            packet.getOutputStream().writeInt(p3);
            packet.getOutputStream().writeInt(p2);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 2 with an empty body is written at once, before disconnect() is called.
     * After this call the shared connection is closed for every caller.
     */
    public static void sendFlush() {
        Packet packet = new Packet(2);
        ((Client) connection).sendPacket(packet);
        packet.close();
        connection.disconnect();
    }

    /**
     * Command 126, subcommand 56, followed by the caller's byte.
     */
    public static void sendByteF(byte command) {
        Packet packet = new Packet(126);
        try {
            packet.getOutputStream().writeByte(56);
            packet.getOutputStream().writeByte(command);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    public static void sendIdF(int command) {
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(38);
            packet.getOutputStream().writeInt(command);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Subcommand 21 of command 104: two ints.
     */
    public static void sendIdPairF(int command, int ordinal) {
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(21);
            packet.getOutputStream().writeInt(command);
            packet.getOutputStream().writeInt(ordinal);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    public static void sendIdG(int command) {
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(37);
            packet.getOutputStream().writeInt(command);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 46, subcommand 14: two ints.
     */
    public static void sendIdPairG(int command, int ordinal) {
        Packet packet = new Packet(46);
        try {
            packet.getOutputStream().writeByte(14);
            packet.getOutputStream().writeInt(command);
            packet.getOutputStream().writeInt(ordinal);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Subcommand 34 of command 104 with no payload; sendSignalI, M, S and W are the same with 36,
     * 42, 43 and 47.
     */
    public static void sendSignalH() {
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(34);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 110, subcommand 7: one int.
     */
    public static void sendIdH(int command) {
        Packet packet = new Packet(110);
        try {
            packet.getOutputStream().writeByte(7);
            packet.getOutputStream().writeInt(command);
        } catch (IOException e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 19, subcommand 7: two ints; markChatRead calls this with the partner's id and the
     * own id.
     */
    public static void sendIdPairH(int command, int ordinal) {
        Packet packet = new Packet(19);
        try {
            packet.getOutputStream().writeByte(7);
            packet.getOutputStream().writeInt(command);
            packet.getOutputStream().writeInt(ordinal);
        } catch (IOException e) {
        }
        connection.send(packet);
        packet.close();
    }

    public static void sendSignalI() {
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(36);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 121, subcommand 5, with one int; sendIdJ uses subcommand 6.
     */
    public static void sendIdI(int command) {
        Packet packet = new Packet(121);
        try {
            packet.getOutputStream().writeByte(5);
            packet.getOutputStream().writeInt(command);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 111, subcommand 5: two ints; write failures are printed.
     */
    public static void sendIdPairI(int command, int ordinal) {
        Packet packet = new Packet(111);
        try {
            packet.getOutputStream().writeByte(5);
            packet.getOutputStream().writeInt(command);
            packet.getOutputStream().writeInt(ordinal);
        } catch (IOException e) {
            e.printStackTrace();
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 123 whose body is the single byte 0.
     */
    public static void sendSignalJ() {
        Packet packet = new Packet(123);
        try {
            packet.getOutputStream().writeByte(0);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    public static void sendIdJ(int command) {
        Packet packet = new Packet(121);
        try {
            packet.getOutputStream().writeByte(6);
            packet.getOutputStream().writeInt(command);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 121, subcommand 1, with a fixed int 0; sendSignalL does the same with subcommand 13.
     */
    public static void sendSignalK() {
        Packet packet = new Packet(121);
        try {
            packet.getOutputStream().writeByte(1);
            packet.getOutputStream().writeInt(0);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    public static void sendIdK(int command) {
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(39);
            packet.getOutputStream().writeInt(command);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    public static void sendSignalL() {
        Packet packet = new Packet(121);
        try {
            packet.getOutputStream().writeByte(13);
            packet.getOutputStream().writeInt(0);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 46, subcommand 16, with one int; sendIdM and sendIdN use subcommands 22 and 23.
     */
    public static void sendIdL(int command) {
        Packet packet = new Packet(46);
        try {
            packet.getOutputStream().writeByte(16);
            packet.getOutputStream().writeInt(command);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    public static void sendSignalM() {
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(42);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    public static void sendIdM(int command) {
        Packet packet = new Packet(46);
        try {
            packet.getOutputStream().writeByte(22);
            packet.getOutputStream().writeInt(command);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 46 with only subcommand 18; sendSignalO, P, Q and R use 20, 21, 19 and 24.
     */
    public static void sendSignalN() {
        Packet packet = new Packet(46);
        try {
            packet.getOutputStream().writeByte(18);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    public static void sendIdN(int command) {
        Packet packet = new Packet(46);
        try {
            packet.getOutputStream().writeByte(23);
            packet.getOutputStream().writeInt(command);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    public static void sendSignalO() {
        Packet packet = new Packet(46);
        try {
            packet.getOutputStream().writeByte(20);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    public static void sendIdO(int command) {
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(44);
            packet.getOutputStream().writeInt(command);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    public static void sendSignalP() {
        Packet packet = new Packet(46);
        try {
            packet.getOutputStream().writeByte(21);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 19, subcommand 1, with one int; sendIdQ and sendIdR use subcommands 6 and 8.
     */
    public static void sendIdP(int command) {
        Packet packet = new Packet(19);
        try {
            packet.getOutputStream().writeByte(1);
            packet.getOutputStream().writeInt(command);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    public static void sendSignalQ() {
        Packet packet = new Packet(46);
        try {
            packet.getOutputStream().writeByte(19);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    public static void sendIdQ(int command) {
        Packet packet = new Packet(19);
        try {
            packet.getOutputStream().writeByte(6);
            packet.getOutputStream().writeInt(command);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    public static void sendSignalR() {
        Packet packet = new Packet(46);
        try {
            packet.getOutputStream().writeByte(24);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    public static void sendIdR(int command) {
        Packet packet = new Packet(19);
        try {
            packet.getOutputStream().writeByte(8);
            packet.getOutputStream().writeInt(command);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    public static void sendSignalS() {
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(43);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 126, subcommand 54: one int.
     */
    public static void sendIdS(int command) {
        Packet packet = new Packet(126);
        try {
            packet.getOutputStream().writeByte(54);
            packet.getOutputStream().writeInt(command);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 19, subcommand 5, with a fixed int 0; sendSignalU sends subcommand 4 with no int
     * after it.
     */
    public static void sendSignalT() {
        Packet packet = new Packet(19);
        try {
            packet.getOutputStream().writeByte(5);
            packet.getOutputStream().writeInt(0);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 111, subcommand 0: one int.
     */
    public static void sendIdT(int command) {
        Packet packet = new Packet(111);
        try {
            packet.getOutputStream().writeByte(0);
            packet.getOutputStream().writeInt(command);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    public static void sendSignalU() {
        Packet packet = new Packet(19);
        try {
            packet.getOutputStream().writeByte(4);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    public static void sendIdU(int command) {
        // Nothing is sent when the id equals the player's own profile id; Session.profile must be
        // set.
        if (command != Session.profile.id) {
            Packet packet = new Packet(126);
            try {
                packet.getOutputStream().writeByte(60);
                packet.getOutputStream().writeInt(command);
            } catch (IOException ignored) {

            }
            connection.send(packet);
            packet.close();
        }
    }

    public static void sendSignalV() {
        // Command 6 goes out with an empty body, so no write can fail and no try block is used.
        Packet packet = new Packet(6);
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 126, subcommand 62 with the flag false and nothing after it, unlike sendTimeRange,
     * which sends true and more fields.
     */
    public static void sendIdV(int command) {
        Packet packet = new Packet(126);
        try {
            packet.getOutputStream().writeByte(62);
            packet.getOutputStream().writeInt(command);
            packet.getOutputStream().writeBoolean(false);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    public static void sendSignalW() {
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(47);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 126, subcommand 63, with one int; sendIdX uses subcommand 64.
     */
    public static void sendIdW(int command) {
        Packet packet = new Packet(126);
        try {
            packet.getOutputStream().writeByte(63);
            packet.getOutputStream().writeInt(command);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    public static void noop() {

    }

    /**
     * Subcommand 7 of command 19 with the partner's id and the own id.
     */
    public static void markChatRead(int userId) {
        // Partner id first, own profile id second; Session.profile must be set.
        sendIdPairH(userId, Session.profile.id);
    }

    /**
     * Confirms a transaction offered by reply 39, with the password typed for it.
     */
    public static void sendTransaction(int id, int type, String text) {
        // Subcommand 49 of command 104: id, type, then the text.
        Packet packet = new Packet(104);
        try {
            packet.getOutputStream().writeByte(49);
            packet.getOutputStream().writeInt(id);
            packet.getOutputStream().writeInt(type);
            packet.getOutputStream().writeUTF(text);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    public static void sendIdX(int command) {
        Packet packet = new Packet(126);
        try {
            packet.getOutputStream().writeByte(64);
            packet.getOutputStream().writeInt(command);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
        // After sending, the shared TurnState is reset with false, whether or not the write
        // succeeded.
        TurnState.getInstance().reset(false);
    }

    /**
     * Command 111, subcommand 1, with no payload; sendSignalZ uses subcommand 4 and prints write
     * failures.
     */
    public static void sendSignalY() {
        Packet packet = new Packet(111);
        try {
            packet.getOutputStream().writeByte(1);
        } catch (IOException ignored) {

        }
        connection.send(packet);
        packet.close();
    }

    public static void sendSignalZ() {
        Packet packet = new Packet(111);
        try {
            packet.getOutputStream().writeByte(4);
        } catch (IOException e) {
            e.printStackTrace();
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Command 1: three strings, with only requestType trimmed.
     */
    public final void sendRequest(String requestType, String p2, String category) {
        Packet packet = new Packet(1);

        try {
            packet.getOutputStream().writeUTF(requestType.trim());
            packet.getOutputStream().writeUTF(p2);
            packet.getOutputStream().writeUTF(category);
            // send and close sit inside the try, so the request goes out only when all three
            // writes succeed.
            connection.send(packet);
            packet.close();
        } catch (IOException e) {
            // On a write failure nothing is sent; a command-4 packet carrying the exception
            // message bytes in the platform charset is handed to the handler as if it had arrived,
            // so listeners see the error through the normal packet path.
            packet = new Packet(4, e.getMessage().getBytes());
            ServerMessageHandler.getInstance(context).onPacket(packet);
        }
    }

    /**
     * Adds the visitor to the same handler singleton that performHandshake installs as the
     * connection's listener.
     */
    public final void queueMessage(Visitor packet) {
        ServerMessageHandler.getInstance(context).addListener(packet);
    }

    /**
     * Removes a visitor added through queueMessage from that handler.
     */
    public final void removeMessage(Visitor handler) {
        ServerMessageHandler.getInstance(context).removeListener(handler);
    }

    /**
     * @return true if handshake is successful
     */
    public final boolean performHandshake() {
        // The result is false only when connect doesn't return 1; write failures in the handshake
        // body don't change it.
        boolean connected = true;
        // The listener is installed before connecting, so packets that arrive once the connection
        // is up reach the handler.
        connection.setListener(ServerMessageHandler.getInstance(context));
        // defaultServer's title field is passed as the host and its count field as the port.
        if (1 == connection.connect(defaultServer.title, defaultServer.count)) {
            // Command -36 body order: byte 1, retry count, client version string, device string,
            // screen width and height from Limits, byte 2, client key, device id and server id;
            // the receiver reads these fields in this order.
            Packet packet = new Packet(-36);
            try {
                packet.getOutputStream().writeByte(1);
                packet.getOutputStream().writeInt(Session.retries);
                packet.getOutputStream().writeUTF("2.6.5");
                // Example: "Android;13;Maker;Model;" followed by whatever
                // AppUtils.getPhoneNumber(context) returns.
                String deviceInfo = "Android;" + Build.VERSION.RELEASE + ";" + Build.MANUFACTURER + ";" + Build.MODEL + ";"
                        + AppUtils.getPhoneNumber(context);
                packet.getOutputStream().writeUTF(deviceInfo);
                packet.getOutputStream().writeInt(Limits.width);
                packet.getOutputStream().writeInt(Limits.height);
                packet.getOutputStream().writeByte(2);
                packet.getOutputStream().writeUTF(Settings.getInstance(context).getClientKey());
                packet.getOutputStream().writeUTF(DeviceInfo.getDeviceId(context));
                packet.getOutputStream().writeUTF(Session.serverId);
            } catch (IOException ignored) {

            }
            connection.send(packet);
        } else {
            connected = false;
        }
        return connected;
    }

    /**
     * Returns the list parsed from the HTTP body. A status other than 200, or a Content-Length
     * that isn't positive (including -1 when the length is unknown), leaves serverList as it was
     * and returns that, which is null if no fetch has succeeded. Any exception, parse failures
     * included, returns null and leaves serverList unchanged.
     */
    public final ArrayList fetchServerList() {
        ArrayList result = null;
        try {
            // Settings chooses between the alternate and the normal list path; both are appended
            // to the same base URL.
            HttpURLConnection httpConnection = (HttpURLConnection) (Settings.getInstance(context).useAlternateList()
                    ? new URL(AppUtils.getBaseUrl() + ServerConfig.serverListPathAlt)
                    : new URL(AppUtils.getBaseUrl() + ServerConfig.serverListPath)).openConnection();
            httpConnection.setRequestMethod("GET");
            httpConnection.setRequestProperty("Content-Type", "//text plain");
            httpConnection.setRequestProperty("Connection", "close");
            if (httpConnection.getResponseCode() == 200) {
                InputStream inputStream = httpConnection.getInputStream();
                // Only a positive declared length is read; otherwise the stream is closed unread.
                if (httpConnection.getContentLength() > 0) {
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    // copyStream closes both the response stream and the byte buffer.
                    copyStream(inputStream, output, new byte[8192]);
                    // The body is decoded as UTF-8 before it is split into entries.
                    serverList = parseServerList(output.toString("UTF-8"));
                } else {
                    inputStream.close();
                }
            }
            // Skipped when an exception jumps to the catch.
            httpConnection.disconnect();
        } catch (Exception e) {
            return result;
        }
        result = serverList;
        return result;
    }

    /**
     * Returns whatever fetchServerList last stored; null before the first successful fetch.
     */
    public final ArrayList getServerList() {
        return serverList;
    }

    public final void sendClientKey() {
        // Nothing happens while disconnected, and the slots are kept.
        if (isConnected()) {
            // Command 16: the client key from Settings as the only field.
            Packet packet = new Packet(16);
            try {
                packet.getOutputStream().writeUTF(Settings.getInstance(context).getClientKey());
            } catch (IOException ignored) {

            }
            connection.send(packet);
            // The slot lists are cleared right after the key is sent.
            SlotLists.getInstance().clearSlots();
        }
    }
}
