/*
 * Stand-in for the game server: a plain server on 127.0.0.1. It reads the client's handshake, frames and
 * cipher with the project's net/ classes (Xtea, Packet), answers in plain frames and ignores opcodes it does
 * not know. Accounts, characters, gold, stones, items, friends, mail, rooms, matches, market listings and
 * trades live in memory and come from what the clients sent; the shop, maps, spells and costs are its small
 * catalog.
 * Billing answers unpaid: a scratch card passes only after a test's own creditCard call. Its HTTP side serves
 * the server list (pointing back at itself), the payment list, and the resource index, data and packs, the
 * packs zipped at request time from the project's src/main/assets.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import vn.me.magestrike.config.ServerConfig;
import vn.me.magestrike.net.Packet;
import vn.me.magestrike.net.Xtea;

public final class GameServer {
    /** A shop entry; kinds 0-3 are worn (one of a kind at a time), kind 4 are materials that stack; gender -1 is for either. */
    static final class Type {
        final String name;
        final int id, kind, gender, gold, stone, level, atk, def, mag, spd;
        final int[] stats;

        Type(String name, int id, int kind, int gender, int gold, int stone, int level, int atk, int def, int mag, int spd,
                int... stats) {
            this.name = name;
            this.id = id;
            this.kind = kind;
            this.gender = gender;
            this.gold = gold;
            this.stone = stone;
            this.level = level;
            this.atk = atk;
            this.def = def;
            this.mag = mag;
            this.spd = spd;
            this.stats = stats;
        }
    }

    /** An owned item; listed while it is offered on the market at askGold and askStone. */
    static final class Item {
        final int id;
        Type type;
        Account owner;
        int qty = 1, level = 1, enh, filled, askGold, askStone;
        boolean worn, listed;

        Item(int id, Type type, Account owner) {
            this.id = id;
            this.type = type;
            this.owner = owner;
        }
    }

    /** An account and its character. */
    static final class Account {
        final int id;
        final String name;
        String password;
        int gender = -1, element = -1, level = 1, exp;
        boolean activated;
        /** What the client sent at the tutorial's end: 1 finished, 0 skipped; -1 before. */
        int tutorial = -1;
        long gold = 1000, stones = 10000;
        final List<Item> items = new ArrayList<>();
        final Set<Integer> friends = new LinkedHashSet<>(), requests = new LinkedHashSet<>();
        /** The message of each request received, by sender. */
        final Map<Integer, String> notes = new HashMap<>();
        final List<Integer> spells = new ArrayList<>();

        Account(int id, String name, String password) {
            this.id = id;
            this.name = name;
            this.password = password;
        }
    }

    /** A private message. */
    static final class Mail {
        final int id, from, to;
        final String text;
        final long time = System.currentTimeMillis();
        boolean read;

        Mail(int id, int from, int to, String text) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.text = text;
        }
    }

    /** A room of four seats; a seat keeps its index for the stay, the team is kept on the player. */
    static final class Room {
        final int id, zone;
        String name, password;
        int host, map = 1, max = 4, betType = 1, bet;
        boolean playing;
        final Conn[] seats = new Conn[4];
        /** The match: whose turn (account id), turns played, players done loading, the wind. */
        int turn, turns, loaded, windForce, windAngle;

        Room(int id, int zone, String name, String password) {
            this.id = id;
            this.zone = zone;
            this.name = name;
            this.password = password;
        }
    }

    /** Two players trading; each side's offer is kept on its Conn. */
    static final class Trade {
        final int id;
        final Conn[] side;

        Trade(int id, Conn a, Conn b) {
            this.id = id;
            this.side = new Conn[] {a, b};
        }
    }

    /** One client connection; account is set by a successful login. */
    static final class Conn {
        final DataOutputStream out;
        Account account;
        Room room;
        int team, offerItem = -1;
        boolean ready, locked, confirmed;
        Trade trade;
        long offerGold, offerStones;
        final Set<Integer> tradeAsks = new HashSet<>();
        int giftTo = -1;
        /** In a match: feet, hit points, stamina, the item used this turn (0: none). */
        float x, y;
        int hp, item;

        Conn(DataOutputStream out) {
            this.out = out;
        }
    }

    /** Fields written by type: Byte, Integer, Long, Float, Boolean, String (UTF) or byte[] (as is). */
    static final class Out extends DataOutputStream {
        Out() {
            super(new ByteArrayOutputStream());
        }

        Out w(Object... fields) throws IOException {
            for (Object f : fields) {
                if (f instanceof Byte) {
                    writeByte((Byte) f);
                } else if (f instanceof Integer) {
                    writeInt((Integer) f);
                } else if (f instanceof Long) {
                    writeLong((Long) f);
                } else if (f instanceof Float) {
                    writeFloat((Float) f);
                } else if (f instanceof Boolean) {
                    writeBoolean((Boolean) f);
                } else if (f instanceof String) {
                    writeUTF((String) f);
                } else {
                    write((byte[]) f);
                }
            }
            return this;
        }

        byte[] bytes() {
            return ((ByteArrayOutputStream) out).toByteArray();
        }
    }

    static final Type[] SHOP = {
        new Type("Oak staff", 1, 0, 0, 0, 1000, 1, 10, 0, 0, 0, 2, 0, 0, 0, 0, 0),
        new Type("Fire staff", 2, 0, 0, 500, 0, 1, 30, 0, 5, 0, 4, 0, 0, 0, 0, 1),
        new Type("Robe", 3, 1, 1, 0, 800, 1, 0, 10, 0, 0, 0, 0, 0, 2, 0, 0),
        new Type("Dragon robe", 4, 1, 0, 100000, 0, 1, 0, 50, 0, 0, 0, 0, 0, 8, 0, 0),
        new Type("Hat", 5, 2, 1, 0, 500, 1, 0, 2, 5, 0, 0, 0, 2, 0, 0, 0),
        new Type("Boots", 6, 3, 0, 0, 600, 1, 0, 2, 0, 5, 0, 2, 0, 0, 0, 0),
        new Type("Gift box", 7, 4, -1, 0, 100, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
        new Type("Style stone", 8, 4, -1, 0, 300, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
    };
    static final String[] MAPS = {"Forest", "Desert", "Glacier"};
    /** Spells 1 and 2 are battle items, the rest go in the deck of at most DECK. */
    static final String[] SPELLS = {"Power", "Teleport", "Heal", "Shield", "Double shot", "Freeze"};
    static final int DECK = 3, RATE = 100, GIFT_STONES = 500, GIFT_GOLD = 100, LEVEL_BASE = 100, LEVEL_RATE = 10, LEVELS = 5;
    /**
     * A match: hit points, stamina, damage and blast of a shot, the world, the ground's top and its three pieces
     * (object 8, 520 wide) side by side from 0; bodies' radius.
     */
    static final int HP = 100, STAMINA = 100, DAMAGE = 50, BLAST = 32, WORLD_W = 1600, WORLD_H = 800, GROUND = 100;
    static final float RADIUS = 12;
    static final int[] STYLE = {200, 0}, ENHANCE = {0, 100, 200, 400, 800}, INLAY = {50};
    /** Item layouts, one letter a field (see item()). */
    static final String SHOP_ITEM = "OTCNgGrbdaApBsDK", ITEM27 = "ITCNlrduspx1236547Hq0", BOUGHT = "ITCNgGlrduxspKq",
            RESEARCH = "ITCNgGlrduxsp1243765", BOUGHT_MARKET = "IKCNgGlrdxps1234567h",
            LISTING = "SUINbdPQps1234567hDK", OFFER = "KCNlps1234567hq", TRADED = "KCNgGlrdxps1234567hq";
    static final String[] PACKS = {"boost", "map", "thumb", "object", "mapicon", "text", "shop", "demo", "character", "boss"};
    static final File ASSETS = new File("src/main/assets");

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<Integer, Conn> online = new ConcurrentHashMap<>();
    private final Map<Integer, Room> rooms = new TreeMap<>();
    private final List<Mail> mails = new ArrayList<>();
    private final Map<String, Long> cards = new HashMap<>();
    /** Operator settings by 110 command: 0 world chat (on unless 0), 3 bots, 4 bot level, 5 and 7 ratios. */
    private final Map<Integer, Integer> ops = new HashMap<>();
    private final Set<String> banned = new HashSet<>();
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private int seq, roomSeq;
    private String version, updateUrl;
    private String[] notice;
    private ServerSocket socket;
    private HttpServer http;

    /** Arguments: game port, HTTP port. */
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
    }

    public static GameServer start(int port, int httpPort) throws IOException {
        GameServer s = new GameServer();
        InetAddress local = InetAddress.getLoopbackAddress();
        s.socket = new ServerSocket(port, 50, local);
        s.http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
        s.http.createContext("/", s::onHttp);
        s.http.start();
        new Thread(s::accept, "game-server").start();
        return s;
    }

    public void stop() throws IOException {
        socket.close();
        http.stop(0);
        for (Socket c : clients) {
            c.close();
        }
    }

    /** For a test: the next scratch card with this serial and code is paid and adds gold. */
    public synchronized void creditCard(String serial, String code, long gold) {
        cards.put(serial + "/" + code, gold);
    }

    /** For a test: the account's level, as matches would raise it. */
    public synchronized void level(String name, int level) {
        accounts.get(name).level = level;
    }

    private void accept() {
        try {
            while (true) {
                Socket c = socket.accept();
                clients.add(c);
                Thread t = new Thread(() -> serve(c), "game-client");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException closed) {
            // stop() closed the socket
        }
    }

    /** The 9-byte handshake (0x09 and the cipher seed), then frames of int length, byte enciphered, body. */
    private void serve(Socket s) {
        Conn c = null;
        try (s) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            c = new Conn(new DataOutputStream(s.getOutputStream()));
            in.readByte();
            Xtea cipher = new Xtea(in.readLong());
            while (true) {
                byte[] data = new byte[in.readInt() - 1];
                boolean enciphered = in.readByte() == 1;
                in.readFully(data);
                if (enciphered) {
                    int[] block = new int[data.length / 4];
                    Xtea.packBytes(data, block, 0);
                    cipher.decipher(block);
                    data = Xtea.unpackBytes(block, 1, block[0]);
                }
                try {
                    onPacket(c, new Packet(data[0], Arrays.copyOfRange(data, 1, data.length)));
                } catch (EOFException shorter) {
                    // a message shorter than its layout is ignored
                }
            }
        } catch (IOException gone) {
            // the client closed the connection
        } finally {
            clients.remove(s);
            if (c != null) {
                gone(c);
            }
        }
    }

    /** A closed connection leaves its room and trade. */
    private synchronized void gone(Conn c) {
        leave(c);
        endTrade(c, true);
        if (c.account != null) {
            online.remove(c.account.id, c);
        }
    }

    /** One method per opcode family. -36 (client info) and the keep-alive need no answer. */
    private synchronized void onPacket(Conn c, Packet p) throws IOException {
        DataInputStream in = p.getInputStream();
        if (c.account == null && p.opcode != 1 && p.opcode != 102) {
            return;
        }
        switch (p.opcode) {
            case 1:
                login(c, in.readUTF(), in.readUTF(), in.available() > 0 ? in.readUTF() : null);
                break;
            case 102:
                register(c, in.readUTF(), in.readUTF());
                break;
            case 21:
                in.readUTF();
                c.account.gender = in.readByte();
                send(c, 21, (byte) 1);
                break;
            case 61:
                profile(c);
                break;
            case 56:
                in.readUTF();
                smsSent(in.readUTF());
                break;
            case 100:
                password(c, in.readUTF(), in.readUTF());
                break;
            case 6:
                // board zones: id, two unused ints, 0 for the normal zone and 1 for the premium one
                send(c, 6, 1, 0, 0, 0, 2, 0, 0, 1);
                break;
            case 7:
                roomList(c, in.readInt());
                break;
            case 11:
                in.readInt();
                in.readInt();
                kick(c, in.readInt());
                break;
            case 15:
                leave(c);
                break;
            case 108:
                in.readInt();
                in.readInt();
                ready(c, in.readBoolean());
                break;
            case 19:
                mail(c, in);
                break;
            case 46:
                items(c, in);
                break;
            case 71:
                card(c, in.readUTF(), in.readUTF());
                break;
            case 79:
                exchange(c, in.readByte(), in.readLong());
                break;
            case 104:
                game(c, in);
                break;
            case 110:
                admin(c, in);
                break;
            case 111:
                sys(c, in);
                break;
            case 121:
                friends(c, in);
                break;
            case 123:
                send(c, 123, (byte) 0, "", "{\"data\":[{\"type\":\"sms\",\"content\":\"NAP " + c.account.name
                        + "\",\"phone\":\"1234\",\"message\":\"10000\"},{\"type\":\"card\",\"card\":\"vms\",\"message\":\"Scratch card\"}]}");
                break;
            case 126:
                market(c, in);
                break;
            case 99:
                in.readByte();
                c.account.tutorial = in.readByte();
                break;
            default:
                break;
        }
    }

    /** For a test: clients of another version are sent 48 (message, url) at login. */
    public synchronized void requireVersion(String version, String url) {
        this.version = version;
        this.updateUrl = url;
    }

    /** 48 for another version; fails with 4, else 3 (id, name, region) and 21: 1 when the character is made, 0 to make it. */
    private void login(Conn c, String name, String password, String clientVersion) {
        if (version != null && clientVersion != null && !version.equals(clientVersion)) {
            send(c, 48, "Version " + version + " is out", updateUrl);
            return;
        }
        Account a = accounts.get(name);
        if (a == null || !a.password.equals(password) || banned.contains(name)) {
            send(c, 4, a == null ? "No account " + name : banned.contains(name) ? name + " is banned" : "Wrong password");
            return;
        }
        c.account = a;
        online.put(a.id, c);
        send(c, 3, a.id, a.name, "");
        notice(c);
        send(c, 21, (byte) (a.gender >= 0 && a.element >= 0 ? 1 : 0));
    }

    /** 102: code 1, a message and the activation SMS to send, or 0 when the name is taken. */
    private void register(Conn c, String name, String password) {
        if (accounts.putIfAbsent(name, new Account(++seq, name, password)) != null) {
            send(c, 102, (byte) 0, "Name " + name + " is taken");
        } else {
            send(c, 102, (byte) 1, "Account " + name + " created",
                    "{\"data\":[{\"type\":\"sms\",\"content\":\"ACT " + name + "\",\"phone\":\"1234\",\"message\":\"0\"}]}");
        }
    }

    /** 56 (phone, text): the client sent an activation SMS. */
    private void smsSent(String text) {
        Account a = text.startsWith("ACT ") ? accounts.get(text.substring(4)) : null;
        if (a != null) {
            a.activated = true;
        }
    }

    /** 100 (current, new password): 1 when changed, 0 when the current one is wrong; with a message. */
    private void password(Conn c, String current, String changed) {
        boolean ok = c.account.password.equals(current);
        if (ok) {
            c.account.password = changed;
        }
        send(c, 100, (byte) (ok ? 1 : 0), ok ? "Password changed" : "Wrong password");
    }

    /** For a test: what the account sent at the tutorial's end (Account.tutorial). */
    public synchronized int tutorial(String name) {
        return accounts.get(name).tutorial;
    }

    /** For a test: whether the account's activation SMS was reported. */
    public synchronized boolean activated(String name) {
        return accounts.get(name).activated;
    }

    /** 45: the operator's last notice, 1 (text) or 2 (text, link). */
    private void notice(Conn c) {
        if (notice != null && notice[1].isEmpty()) {
            send(c, 45, (byte) 1, notice[0]);
        } else if (notice != null) {
            send(c, 45, (byte) 2, notice[0], notice[1]);
        }
    }

    /** 61: display name, two ints, stones, gold, avatar. */
    private void profile(Conn c) {
        Account a = c.account;
        send(c, 61, a.name, 1, 0, a.stones, a.gold, avatar(a));
    }

    /**
     * 110, operator tools: the command, 1 and a number the client shows: players kicked (10, 11 with a ban),
     * the setting now in force (0 and 3 switch theirs, 4, 5, 7), else players online (2 CCU, 6 the notice they get).
     */
    private void admin(Conn c, DataInputStream in) throws IOException {
        int sub = in.readByte(), n = online.size();
        if (sub == 0 || sub == 3) {
            n = 1 - ops.getOrDefault(sub, sub == 0 ? 1 : 0);
            ops.put(sub, n);
        } else if (sub == 4 || sub == 5 || sub == 7) {
            n = sub == 7 ? in.readInt() : in.readByte();
            ops.put(sub, n);
        } else if (sub == 6) {
            notice = new String[] {in.readUTF(), in.readUTF()};
            for (Conn o : online.values()) {
                notice(o);
            }
        } else if (sub == 10 || sub == 11) {
            String name = in.readUTF();
            boolean ban = sub == 11 && in.readInt() != 0;
            if (ban) {
                banned.add(name);
            } else if (sub == 11) {
                banned.remove(name);
            }
            Account a = accounts.get(name);
            Conn k = a == null ? null : online.get(a.id);
            n = k != null && (sub == 10 || ban) ? 1 : 0;
            if (n == 1) {
                k.out.close();
            }
        }
        send(c, 110, (byte) sub, (byte) 1, n);
    }

    /** 111: 0 element, 1 game config, 2 world chat to everyone online, 4 gift list, 5 gift exchange. */
    private void sys(Conn c, DataInputStream in) throws IOException {
        Account a = c.account;
        switch (in.readByte()) {
            case 0:
                a.element = in.readInt();
                // 99/1: a character just made gets the tutorial on its first way to the board list
                send(c, 99, (byte) 1, (byte) (a.tutorial < 0 ? 1 : 0));
                send(c, 111, (byte) 0, (byte) 1);
                break;
            case 1:
                // 7 unlock levels, min stone and gold bet, bet cap, market minimum, trade cap, stones a gold for levels,
                // gift event on, rates
                send(c, 111, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1,
                        100, 10, 100000, 10, 999999999, (byte) LEVEL_RATE, true, "", RATE, RATE);
                break;
            case 2: {
                String text = in.readUTF();
                for (Conn o : ops.getOrDefault(0, 1) == 0 ? List.<Conn>of() : online.values()) {
                    send(o, 111, (byte) 2, a.id, a.name, text);
                }
                break;
            }
            case 4:
                send(c, 111, (byte) 4, (byte) 1, SHOP[6].id, 1);
                break;
            case 5: {
                int type = in.readInt(), count = in.readInt();
                if (count < 1 || count(a, type) < count) {
                    send(c, 111, (byte) 5, (byte) 0, "Not enough items to exchange");
                    break;
                }
                take(a, type, count);
                a.stones += GIFT_STONES;
                send(c, 79, a.gold, a.stones);
                send(c, 111, (byte) 5, (byte) 1, count, type);
                break;
            }
            default:
                break;
        }
    }

    /** 104: the board, room, spell and player messages. */
    private void game(Conn c, DataInputStream in) throws IOException {
        Account a = c.account;
        Room r = c.room;
        int sub = in.readByte();
        if (sub == 1 || sub == 2 || sub == 4 || sub == 7 || sub == 9 || sub == 10 || sub == 17 || sub == 21
                || sub == 22 || sub == 26 || sub == 30 || sub == 40 || sub == 52) {
            in.readInt();
            in.readInt();
        }
        boolean host = r != null && r.host == a.id;
        switch (sub) {
            case 0: {
                in.readInt();
                Room to = rooms.get(in.readInt());
                join(c, to, in.readUTF());
                break;
            }
            case 32: {
                int zone = in.readInt();
                Room n = new Room(++roomSeq, zone, in.readUTF(), in.readUTF());
                leave(c);
                n.host = a.id;
                rooms.put(n.id, n);
                enter(c, n);
                break;
            }
            case 37: {
                Conn f = online.get(in.readInt());
                if (f == null || f.room == null) {
                    send(c, 10, "Your friend is not in a room");
                } else {
                    join(c, f.room, "");
                }
                break;
            }
            case 1:
                start(c);
                break;
            case 7: {
                int max = in.readByte();
                if (host && (max == 2 || max == 4) && members(r).size() <= max) {
                    r.max = max;
                    all(r, 104, (byte) 7, (byte) 1, max);
                } else {
                    send(c, 10, "The room cannot take " + max + " players");
                }
                break;
            }
            case 9:
                if (r != null) {
                    all(r, 104, (byte) 9, r.zone, r.id, a.id, in.readUTF());
                }
                break;
            case 10:
                if (host) {
                    r.password = in.readUTF();
                    send(c, 104, (byte) 10, (byte) 1, r.password);
                }
                break;
            case 40:
                if (host) {
                    r.name = in.readUTF();
                    all(r, 104, (byte) 40, (byte) 1, r.name);
                }
                break;
            case 52: {
                int type = in.readByte(), bet = in.readInt();
                if (!host || bet < 0 || (type == 1 ? a.gold : a.stones) < bet) {
                    send(c, 10, "You cannot bet " + bet);
                    break;
                }
                r.betType = type;
                r.bet = bet;
                all(r, 104, (byte) 52, (byte) 0, "Bet: " + bet + (type == 1 ? " gold" : " stones"), (byte) type, bet);
                break;
            }
            case 17:
                if (r != null && team(r, 1 - c.team) < r.max / 2) {
                    c.team = 1 - c.team;
                    all(r, 104, (byte) 17, r.zone, r.id, a.id, (byte) c.team);
                } else {
                    send(c, 10, "That team is full");
                }
                break;
            case 26: {
                int map = in.readInt();
                if (host && map >= 1 && map <= MAPS.length) {
                    r.map = map;
                    all(r, 104, (byte) 26, r.zone, r.id, map, MAPS[map - 1], 1600, 800, 0, (byte) 0);
                }
                break;
            }
            case 21:
                if (r != null && r.playing) {
                    // the turn's time ran out
                    if (r.turn == a.id) {
                        next(r);
                    }
                } else if (r != null) {
                    all(r, 104, (byte) 21, a.id, avatar(a));
                }
                break;
            case 30:
                if (r != null && r.playing && ++r.loaded == members(r).size()) {
                    all(r, 104, (byte) 30);
                }
                break;
            case 2:
                if (r != null && r.playing && r.turn == a.id) {
                    in.readInt();
                    c.x = in.readFloat();
                    c.y = in.readFloat();
                    all(r, 104, (byte) 2, r.zone, r.id, a.id, c.x, c.y, in.readAllBytes());
                }
                break;
            case 4:
                if (r != null && r.playing && r.turn == a.id) {
                    shot(c, in.readInt(), in.readFloat() * 8 / 11);
                }
                break;
            case 22:
                if (r != null && r.playing) {
                    int item = in.readInt();
                    boolean ok = r.turn == a.id && c.item == 0 && (item <= 2 || a.spells.contains(item));
                    c.item = ok ? item : c.item;
                    // level, exp, user, item, type (-1: refused), effect, turns locked, stamina cost, prestige
                    all(r, 104, (byte) 22, a.level, a.exp, a.id, item, (byte) (ok ? 0 : -1), (byte) 0, (byte) 2, 10, 0);
                }
                break;
            case 25: {
                int level = in.readInt();
                Out o = new Out().w(level);
                for (int i = 0; i < MAPS.length; i++) {
                    o.w(i + 1, MAPS[i], i);
                }
                send(c, 104, (byte) 25, o.bytes());
                break;
            }
            case 27: {
                Account p = byId(in.readInt());
                if (p == null) {
                    break;
                }
                int[] s = stats(p);
                Out o = new Out().w(p.id, Math.max(p.element, 0), p.name, p.level, p.gold, p.stones);
                o.w(s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[8], s[9], 0, s[7], 0);
                for (Item it : p.items) {
                    o.w(item(it, it.qty, ITEM27));
                }
                send(c, 104, (byte) 27, o.bytes());
                break;
            }
            case 36: {
                Out o = new Out().w(0);
                for (int i = 0; i < SPELLS.length; i++) {
                    o.w(i < 2, i + 1, SPELLS[i], SPELLS[i], 0, 0, 0, 0);
                }
                send(c, 104, (byte) 36, o.bytes());
                break;
            }
            case 34: {
                Out o = new Out().w((byte) DECK);
                for (int id : a.spells) {
                    o.w(id);
                }
                send(c, 104, (byte) 34, o.bytes());
                break;
            }
            case 35: {
                List<Integer> deck = new ArrayList<>();
                while (in.available() > 0) {
                    deck.add(in.readInt());
                }
                boolean ok = deck.size() <= DECK && deck.stream().allMatch(id -> id > 2 && id <= SPELLS.length);
                if (ok) {
                    a.spells.clear();
                    a.spells.addAll(deck);
                }
                send(c, 104, (byte) 35, (byte) (ok ? 1 : 0));
                break;
            }
            case 23: {
                // ranking by gold (4), stones (3), win rate (2: none kept here) or level
                byte type = in.readByte();
                List<Account> list = new ArrayList<>(accounts.values());
                list.removeIf(p -> p.element < 0);
                list.sort(Comparator.comparingLong((Account p) -> type == 4 ? p.gold : type == 3 ? p.stones : type == 2 ? 0 : p.level).reversed());
                Out o = new Out().w(type);
                for (Account p : list) {
                    o.w(p.id, p.name, avatar(p), p.level, p.stones, p.gold, 0f);
                }
                send(c, 104, (byte) 23, o.bytes());
                break;
            }
            case 38:
                send(c, 104, (byte) 38, player(byId(in.readInt()), false));
                break;
            case 41: {
                String name = in.readUTF();
                Account p = accounts.values().stream().filter(x -> x.name.equalsIgnoreCase(name) && x.element >= 0)
                        .findFirst().orElse(null);
                send(c, 104, (byte) 41, player(p, true));
                break;
            }
            case 43: {
                Out o = new Out();
                for (int id : a.friends) {
                    Account f = byId(id);
                    o.w(id, f.name, f.level, (byte) (online.containsKey(id) ? 1 : 0));
                }
                send(c, 104, (byte) 43, o.bytes());
                break;
            }
            case 44: {
                Account f = byId(in.readInt());
                Conn fc = f == null ? null : online.get(f.id);
                if (r == null || fc == null) {
                    send(c, 10, r == null ? "You are not in a room" : "That player is not online");
                } else {
                    send(fc, 104, (byte) 44, a.name, a.level, r.id, "", r.bet, (byte) (r.password.isEmpty() ? 0 : 1));
                    send(c, 10, "Invitation sent to " + f.name);
                }
                break;
            }
            case 39: {
                int id = in.readInt();
                if (a.friends.contains(id)) {
                    c.giftTo = id;
                    send(c, 104, (byte) 39, id, GIFT_GOLD, (byte) 1);
                } else {
                    send(c, 10, "Gifts go to friends only");
                }
                break;
            }
            case 49:
                gift(c, in.readInt(), in.readInt(), in.readUTF());
                break;
            default:
                break;
        }
    }

    /** 104/38 and 104/41 player data (id, element, name, level, gold, stones, stats, ratio, [41: avatar]); id -1 for none. */
    private static byte[] player(Account p, boolean avatar) throws IOException {
        if (p == null) {
            return new Out().w(-1).bytes();
        }
        int[] s = stats(p);
        Out o = new Out().w(p.id, Math.max(p.element, 0), p.name, p.level, p.gold, p.stones);
        o.w(s[0], s[1], s[2], s[3], s[4], s[5], 0, 0, 0, 0f, s[6], s[7], s[8], 0, s[9], 0);
        if (avatar) {
            o.w(avatar(p));
        }
        return o.bytes();
    }

    /** The gift a 104/39 offered: the account password, then GIFT_GOLD from one friend to the other. */
    private void gift(Conn c, int id, int amount, String password) {
        Account a = c.account, f = byId(id);
        if (c.giftTo != id || f == null || !a.password.equals(password) || a.gold < GIFT_GOLD) {
            send(c, 10, a.password.equals(password) ? "The gift cannot be sent" : "Wrong password");
            return;
        }
        c.giftTo = -1;
        a.gold -= GIFT_GOLD;
        f.gold += GIFT_GOLD;
        for (Account p : new Account[] {a, f}) {
            Conn pc = online.get(p.id);
            if (pc != null) {
                send(pc, 22, 17, p.id, p.level, 1, 0, p.gold, p.stones);
                send(pc, 10, p == a ? "You gave " + GIFT_GOLD + " gold to " + f.name : a.name + " gave you " + GIFT_GOLD + " gold");
            }
        }
    }

    /** 7: the rooms of a zone (id, players, locked, host level, map, playing, name, seats, bet kind, bet). */
    private void roomList(Conn c, int zone) throws IOException {
        Out o = new Out().w(zone, roomSeq + 1);
        for (Room r : rooms.values()) {
            if (r.zone == zone) {
                Account h = byId(r.host);
                o.w(r.id, members(r).size(), !r.password.isEmpty(), h.level, r.map, r.playing, r.name, r.max,
                        (byte) r.betType, r.bet);
            }
        }
        send(c, 7, o.bytes());
    }

    /** Joins a room unless it is missing, playing, locked with another password, or full. */
    private void join(Conn c, Room r, String password) {
        String refusal = r == null ? "That room does not exist" : r.playing ? "That room is playing"
                : !r.password.isEmpty() && !r.password.equals(password) ? "Wrong room password"
                : members(r).size() >= r.max ? "That room is full" : null;
        if (refusal != null) {
            send(c, 10, refusal);
        } else if (r != c.room) {
            leave(c);
            enter(c, r);
        }
    }

    /** Seats the player on the smaller team: 104/0 to it, 104/6 to the others, then 104/18 (teams) to all. */
    private void enter(Conn c, Room r) {
        int seat = 0;
        while (r.seats[seat] != null) {
            seat++;
        }
        c.team = team(r, 0) <= team(r, 1) ? 0 : 1;
        c.ready = false;
        c.room = r;
        r.seats[seat] = c;
        try {
            Out o = new Out().w(r.zone, r.id, r.host, r.map, r.name, r.password, r.max, r.betType, r.bet);
            for (Conn m : r.seats) {
                if (m == null) {
                    o.w(-1);
                } else {
                    Account p = m.account;
                    o.w(p.id, p.name, p.stones, (byte) Math.max(p.element, 0), avatar(p), p.level, m.ready);
                }
            }
            send(c, 104, (byte) 0, o.bytes());
            Account a = c.account;
            for (Conn m : members(r)) {
                if (m != c) {
                    send(m, 104, (byte) 6, seat, a.id, a.name, a.stones, (byte) Math.max(a.element, 0), avatar(a), a.level);
                }
            }
            o = new Out().w(r.zone, r.id);
            for (Conn m : members(r)) {
                o.w(m.account.id, (byte) m.team, m.account.stones, m.account.gold);
            }
            all(r, 104, (byte) 18, o.bytes());
        } catch (IOException never) {
            // written to memory
        }
    }

    /** Leaves the room: 14 (who left, who hosts now) to those who stay; an empty room goes. */
    private void leave(Conn c) {
        Room r = c.room;
        if (r == null) {
            return;
        }
        c.room = null;
        for (int i = 0; i < r.seats.length; i++) {
            if (r.seats[i] == c) {
                r.seats[i] = null;
            }
        }
        List<Conn> left = members(r);
        if (left.isEmpty()) {
            rooms.remove(r.id);
            return;
        }
        if (r.host == c.account.id) {
            r.host = left.get(0).account.id;
        }
        all(r, 14, c.account.id, r.host);
        if (r.playing) {
            settle(r, r.turn == c.account.id);
        }
    }

    /** 11 to the kicked player, who leaves; only the host kicks. */
    private void kick(Conn c, int id) {
        Room r = c.room;
        Conn k = online.get(id);
        if (r != null && r.host == c.account.id && k != null && k.room == r && k != c) {
            send(k, 11, r.zone, r.id, id);
            leave(k);
        }
    }

    /** 108 (player, ready) to the room; the host has no ready state. */
    private void ready(Conn c, boolean ready) {
        Room r = c.room;
        if (r != null && r.host != c.account.id) {
            c.ready = ready;
            all(r, 108, c.account.id, ready);
        }
    }

    /**
     * The host starts when two or more players sit in even teams and all others are ready: 104/26 (the map:
     * world size and the ground), then 104/1 to all with the zone, room, turn seconds, first
     * player, wind and one place per player (code 0: a room player): feet, radius, centre height, hit points,
     * stamina, fall weight, width, where it stands, solid.
     */
    private void start(Conn c) {
        Room r = c.room;
        if (r == null || r.host != c.account.id) {
            return;
        }
        List<Conn> m = members(r);
        String refusal = m.size() < 2 || team(r, 0) != team(r, 1) ? "The teams are not even"
                : m.stream().anyMatch(p -> p != c && !p.ready) ? "Not every player is ready" : null;
        if (refusal != null) {
            send(c, 10, refusal);
            return;
        }
        r.playing = true;
        r.turn = r.host;
        r.turns = r.loaded = r.windForce = r.windAngle = 0;
        all(r, 104, (byte) 26, r.zone, r.id, r.map, MAPS[r.map - 1], WORLD_W, WORLD_H, 0, (byte) 3, 8, 0, 0, 0, 8, 520, 0, 0,
                8, 1040, 0, 0);
        try {
            Out o = new Out().w(r.zone, r.id, 30, 0, r.host, (byte) 0, 0, (byte) 0);
            for (int i = 0; i < r.seats.length; i++) {
                Conn p = r.seats[i];
                if (p != null) {
                    p.x = 300 + 300 * i;
                    p.y = GROUND;
                    p.hp = HP;
                    p.item = 0;
                    o.w(p.account.id, p.x, p.y, RADIUS, RADIUS, HP, STAMINA, 1, 0, p.x, p.y, (byte) 1, 0);
                }
            }
            all(r, 104, (byte) 1, o.bytes());
        } catch (IOException never) {
            // written to memory
        }
    }

    /**
     * 104/4: the shot flies as the client's own shot does (speed 346 times the root of the power, from 14 past
     * the centre along the aim, gravity 200 and the wind) until it meets a body or the ground, or falls out of
     * the world. Bodies near where it lands lose up to DAMAGE (twice with item 1; item 5 shoots twice). Then
     * 104/15 for each player killed, and the end or the next turn.
     */
    private void shot(Conn c, int angle, float power) throws IOException {
        Room r = c.room;
        List<Conn> m = members(r);
        int n = c.item == 5 ? 2 : 1;
        double a = Math.toRadians(angle), v = Math.sqrt(600 * 200 * Math.max(power, 0)), w = Math.toRadians(r.windAngle);
        float vx = (float) (v * Math.cos(a)), vy = (float) (v * Math.sin(a));
        float sx = c.x + (RADIUS + 2) * (float) Math.cos(a), sy = c.y + RADIUS + (RADIUS + 2) * (float) Math.sin(a);
        float ax = (float) (r.windForce / 20.0 * Math.cos(w) * 50 / 2), ay = (float) ((r.windForce / 20.0 * Math.sin(w) * 50 - 200) / 2);
        float t = 0, x = sx, y = sy;
        boolean lost = false;
        while (!lost) {
            float nx = ax * t * t + vx * t + sx, ny = ay * t * t + vy * t + sy;
            lost = ny < 0;
            if (nx >= 0 && nx < 3 * 520 && ny < GROUND
                    || m.stream().anyMatch(p -> p.hp > 0 && Math.hypot(nx - p.x, ny - p.y - RADIUS) < RADIUS)) {
                break;
            }
            x = nx;
            y = ny;
            t += 0.016f;
        }
        Out o = new Out().w(r.zone, r.id, c.account.id, 0, (byte) -1, (byte) n);
        Out pts = new Out();
        List<Conn> killed = new ArrayList<>();
        for (Conn p : m) {
            double d = Math.hypot(x - p.x, y - p.y - RADIUS);
            int damage = lost || p.hp <= 0 || d >= BLAST ? 0 : (int) (DAMAGE * (c.item == 1 ? 2 : 1) * (1 - d / BLAST));
            if (damage > 0) {
                pts.w(p.account.id, damage);
                p.hp = Math.max(0, p.hp - n * damage);
                if (p.hp == 0) {
                    killed.add(p);
                }
            }
        }
        for (int k = 0; k < n; k++) {
            o.w((byte) 0, vx, vy, sx, sy, 2 * ax * t + vx, 2 * ay * t + vy, lost ? 0f : t, (byte) (pts.size() / 8), pts.bytes());
        }
        all(r, 104, (byte) 4, o.bytes());
        for (Conn p : killed) {
            all(r, 104, (byte) 15, r.zone, r.id, p.account.id);
        }
        settle(r, true);
    }

    /** The match ends when a team has no living player; else, when asked, the turn passes on. */
    private void settle(Room r, boolean pass) {
        for (int team = 0; team < 2; team++) {
            int t = team;
            if (members(r).stream().noneMatch(p -> p.team == t && p.hp > 0)) {
                end(r, 1 - team);
                return;
            }
        }
        if (pass) {
            next(r);
        }
    }

    /** 104/14: the next living player in seat order plays, in a new wind; every player's place and state. */
    private void next(Room r) {
        List<Conn> m = members(r);
        int i = 0;
        while (i < m.size() && m.get(i).account.id != r.turn) {
            i++;
        }
        Conn p = m.get((i + 1) % m.size());
        while (p.hp <= 0) {
            p = m.get((m.indexOf(p) + 1) % m.size());
        }
        r.turn = p.account.id;
        r.turns++;
        r.windForce = r.turns * 3 % 10;
        r.windAngle = r.turns % 2 * 180;
        Out o = new Out();
        try {
            o.w(r.zone, r.id, r.turn, (byte) r.windForce, r.windAngle);
            for (Conn q : m) {
                q.item = 0;
                o.w(q.account.id, q.x, q.y, q.x, q.y + RADIUS, q.hp, STAMINA, "");
            }
        } catch (IOException never) {
            // written to memory
        }
        all(r, 104, (byte) 14, o.bytes());
    }

    /**
     * 104/16: the winners, then the others (id, exp, exp to the next level, level, stones, stones won, exp and
     * gold gained, no awards): exp, gold and the bet go to the accounts, and the room waits again.
     */
    private void end(Room r, int winners) {
        r.playing = false;
        Out o = new Out();
        try {
            o.w(r.zone, r.id);
            for (int won = 1; won >= 0; won--) {
                int w = won;
                List<Conn> side = new ArrayList<>(members(r));
                side.removeIf(p -> (p.team == winners) != (w == 1));
                o.w((byte) side.size(), (byte) won);
                for (Conn p : side) {
                    Account a = p.account;
                    int exp = 10 + 20 * won, gold = 10 + 40 * won, bet = won == 1 ? r.bet : -r.bet;
                    a.exp += exp;
                    a.gold += gold;
                    if (r.betType == 1) {
                        a.gold += bet;
                    } else {
                        a.stones += bet;
                    }
                    while (a.exp >= 100 * a.level) {
                        a.exp -= 100 * a.level++;
                    }
                    p.ready = false;
                    o.w(a.id, a.exp, 100 * a.level - a.exp, a.level, a.stones, r.betType == 1 ? 0 : bet, exp,
                            gold + (r.betType == 1 ? bet : 0), (byte) 0);
                }
            }
        } catch (IOException never) {
            // written to memory
        }
        all(r, 104, (byte) 16, o.bytes());
    }

    /** 121: 1 friend list, 3 request, 4 accept, 5 decline, 6 remove. */
    private void friends(Conn c, DataInputStream in) throws IOException {
        Account a = c.account;
        int sub = in.readByte(), id = in.readInt();
        Account f = byId(id);
        Conn fc = online.get(id);
        switch (sub) {
            case 1:
                friendList(c);
                break;
            case 3: {
                String refusal = f == null || f.element < 0 ? "No such player" : f == a ? "That is you"
                        : a.friends.contains(id) ? f.name + " is already a friend" : null;
                if (refusal == null) {
                    f.requests.add(a.id);
                    f.notes.put(a.id, in.readUTF());
                    if (fc != null) {
                        send(fc, 121, (byte) 3, (byte) 1, friend(a, 1, f.notes.get(a.id)));
                    }
                }
                send(c, 121, (byte) 3, (byte) 0, id, (byte) (refusal == null ? 1 : 0),
                        refusal == null ? "Request sent to " + f.name : refusal);
                break;
            }
            case 4:
                if (a.requests.contains(id) && f != null) {
                    befriend(a, f);
                    send(c, 121, (byte) 4, id, (byte) 1);
                } else {
                    send(c, 121, (byte) 4, id, (byte) 0);
                }
                break;
            case 5:
                send(c, 121, (byte) 5, id, (byte) (a.requests.remove(id) ? 1 : 0));
                friendList(c);
                break;
            case 6: {
                boolean was = a.friends.remove(id);
                if (f != null) {
                    f.friends.remove(a.id);
                }
                send(c, 121, (byte) 6, id, (byte) (was ? 1 : 0));
                friendList(c);
                if (fc != null) {
                    friendList(fc);
                }
                break;
            }
            default:
                break;
        }
    }

    /** Both become friends; the other side, if online, gets the new friend row. */
    private void befriend(Account a, Account f) {
        a.requests.remove(f.id);
        f.requests.remove(a.id);
        a.friends.add(f.id);
        f.friends.add(a.id);
        Conn fc = online.get(f.id);
        if (fc != null) {
            send(fc, 121, (byte) 3, (byte) 1, friend(a, 2, ""));
        }
    }

    /** 121/1: friends (relation 2) and received requests (relation 1). */
    private void friendList(Conn c) throws IOException {
        Out o = new Out();
        for (int id : c.account.friends) {
            o.w(friend(byId(id), 2, ""));
        }
        for (int id : c.account.requests) {
            o.w(friend(byId(id), 1, c.account.notes.get(id)));
        }
        send(c, 121, (byte) 1, o.bytes());
    }

    /** A friend row: id, name, caption (avatar), score (level), relation, detail (a request's message), online. */
    private byte[] friend(Account f, int relation, String detail) {
        try {
            return new Out().w(f.id, f.name, avatar(f), f.level, (byte) relation, detail, (byte) (online.containsKey(f.id) ? 1 : 0))
                    .bytes();
        } catch (IOException never) {
            return new byte[0];
        }
    }

    /** 19: 1 history, 2 private message, 4 counters, 5 inbox, 6 delete a message, 7 mark read, 8 delete a history. */
    private void mail(Conn c, DataInputStream in) throws IOException {
        Account a = c.account;
        int sub = in.readByte();
        switch (sub) {
            case 1: {
                int with = in.readInt();
                Out o = new Out().w(with);
                for (Mail m : mails) {
                    if (between(m, a.id, with)) {
                        o.w(pm(m));
                    }
                }
                send(c, 19, (byte) 1, o.bytes());
                break;
            }
            case 2: {
                Account to = byId(in.readInt());
                in.readUTF();
                String text = in.readUTF();
                if (to == null || text.isEmpty()) {
                    send(c, 19, (byte) 2, (byte) 0);
                    break;
                }
                Mail m = new Mail(++seq, a.id, to.id, text);
                mails.add(m);
                send(c, 19, (byte) 2, (byte) 1, pm(m));
                Conn tc = online.get(to.id);
                if (tc != null && tc != c) {
                    send(tc, 19, (byte) 2, (byte) 1, pm(m));
                }
                break;
            }
            case 4:
                send(c, 19, (byte) 4, (int) mails.stream().filter(m -> m.to == a.id && !m.read).count(), a.requests.size());
                break;
            case 5: {
                Map<Integer, Mail> last = new TreeMap<>();
                Map<Integer, Integer> unread = new HashMap<>();
                for (Mail m : mails) {
                    if (m.from == a.id || m.to == a.id) {
                        int with = m.from == a.id ? m.to : m.from;
                        last.put(with, m);
                        unread.merge(with, m.to == a.id && !m.read ? 1 : 0, Integer::sum);
                    }
                }
                Out o = new Out().w(last.size());
                for (Map.Entry<Integer, Mail> e : last.entrySet()) {
                    Mail m = e.getValue();
                    o.w(m.id, e.getKey(), byId(e.getKey()).name, m.text, (byte) (m.read ? 1 : 0), m.time, unread.get(e.getKey()));
                }
                send(c, 19, (byte) 5, o.bytes());
                break;
            }
            case 6: {
                int id = in.readInt();
                send(c, 19, (byte) 6, id, (byte) (mails.removeIf(m -> m.id == id && (m.from == a.id || m.to == a.id)) ? 1 : 0));
                break;
            }
            case 7: {
                int with = in.readInt();
                mails.stream().filter(m -> m.from == with && m.to == a.id).forEach(m -> m.read = true);
                send(c, 19, (byte) 7, with, (byte) 1);
                break;
            }
            case 8: {
                int with = in.readInt();
                mails.removeIf(m -> between(m, a.id, with));
                send(c, 19, (byte) 8, (byte) 1, with);
                break;
            }
            default:
                break;
        }
    }

    private static boolean between(Mail m, int a, int b) {
        return m.from == a && m.to == b || m.from == b && m.to == a;
    }

    /** A private message: id, sender id and name, receiver id and name, text, read, time. */
    private byte[] pm(Mail m) throws IOException {
        return new Out().w(m.id, m.from, byId(m.from).name, m.to, byId(m.to).name, m.text, (byte) (m.read ? 1 : 0), m.time)
                .bytes();
    }

    /** 46: shop lists, buying, selling, wearing and research. */
    private void items(Conn c, DataInputStream in) throws IOException {
        Account a = c.account;
        int sub = in.readByte();
        switch (sub) {
            case 1: {
                int kind = in.readByte();
                List<Type> list = new ArrayList<>();
                for (Type t : SHOP) {
                    if (t.kind == kind) {
                        list.add(t);
                    }
                }
                Out o = new Out().w((byte) kind, list.size());
                for (Type t : list) {
                    o.w(item(new Item(0, t, null), 0, SHOP_ITEM));
                }
                send(c, 46, (byte) 1, o.bytes());
                break;
            }
            case 2:
                buy(c, in);
                break;
            case 3: {
                Item it = own(a, in.readInt());
                int n = in.readInt();
                if (it == null || it.listed || n < 1 || it.qty < n) {
                    send(c, 46, (byte) 3, false, "This item cannot be sold");
                    break;
                }
                take(it, n);
                a.stones += (long) it.type.stone / 2 * n;
                send(c, 46, (byte) 3, true, it.id, it.type.stone / 2 * n, n);
                break;
            }
            case 5: {
                Item it = own(a, in.readInt());
                String refusal = it == null || it.listed || it.type.kind > 3 ? "This item cannot be worn"
                        : a.level < it.type.level ? "Your level is too low" : null;
                if (refusal != null) {
                    send(c, 46, (byte) 5, it == null ? -1 : it.id, false, refusal);
                    break;
                }
                for (Item w : a.items) {
                    if (w.type.kind == it.type.kind) {
                        w.worn = false;
                    }
                }
                it.worn = true;
                send(c, 46, (byte) 5, it.id, true, six(a));
                break;
            }
            case 6: {
                Item it = own(a, in.readInt());
                if (it == null || !it.worn) {
                    send(c, 46, (byte) 6, it == null ? -1 : it.id, false);
                    break;
                }
                it.worn = false;
                send(c, 46, (byte) 6, it.id, true, six(a));
                break;
            }
            case 14: {
                // the item takes the look of the shop entry of its kind named by the look id
                Item it = own(a, in.readInt());
                int look = in.readInt();
                Type t = Arrays.stream(SHOP).filter(x -> x.id == look).findFirst().orElse(null);
                if (afford(c, sub, STYLE[0], STYLE[1], it == null || t == null || t == it.type || t.kind != it.type.kind
                        ? "Pick an item and another look of its kind" : null)) {
                    it.type = t;
                    researched(c, sub, it, STYLE[0], STYLE[1]);
                }
                break;
            }
            case 15: {
                // a level costs LEVEL_BASE + 200 a level in stones (pay 1), or that over LEVEL_RATE in gold (pay 0)
                Item it = own(a, in.readInt());
                int level = in.readInt(), stones = LEVEL_BASE + 200 * level, pay = in.readByte();
                if (afford(c, sub, pay == 1 ? stones : 0, pay == 1 ? 0 : stones / LEVEL_RATE,
                        it == null || it.type.kind > 3 || level < 1 || level > LEVELS ? "That level cannot be set" : null)) {
                    it.level = level;
                    researched(c, sub, it, pay == 1 ? stones : 0, pay == 1 ? 0 : stones / LEVEL_RATE);
                }
                break;
            }
            case 16: {
                // enhancing raises the level and the attack; the cost is by level
                Item it = own(a, in.readInt());
                boolean can = it != null && it.type.kind < 4 && it.level < ENHANCE.length;
                int cost = can ? ENHANCE[it.level] : 0;
                if (afford(c, sub, cost, 0, can ? null : "This item cannot be enhanced further")) {
                    it.level++;
                    it.enh++;
                    researched(c, sub, it, cost, 0);
                }
                break;
            }
            case 17: {
                // a magic (101-105) in a free socket of a weapon; the price is the table's first (stone level 0)
                Item it = own(a, in.readInt());
                int magic = in.readInt();
                boolean can = it != null && it.type.kind == 0 && it.filled < 2 && magic >= 101 && magic <= 105;
                if (afford(c, sub, INLAY[0], 0, can ? null : "This item has no free socket")) {
                    it.filled++;
                    researched(c, sub, it, INLAY[0], 0);
                }
                break;
            }
            case 18:
                send(c, 46, (byte) 18, STYLE[0], STYLE[1]);
                break;
            case 19:
                send(c, 46, (byte) 19, 0, LEVEL_BASE, 0, LEVEL_BASE, 0, LEVEL_BASE, 0, LEVEL_BASE, (byte) LEVELS);
                break;
            case 20:
            case 21: {
                int[] costs = sub == 20 ? ENHANCE : INLAY;
                Out o = new Out().w((byte) costs.length);
                for (int cost : costs) {
                    o.w(cost, 0);
                }
                send(c, 46, (byte) sub, o.bytes());
                break;
            }
            case 22:
            case 23: {
                // 23 shows the item as a reset leaves it, 22 empties its sockets
                Item it = own(a, in.readInt());
                Object ok = sub == 22 ? (Object) (byte) 1 : (Object) 1, no = sub == 22 ? (Object) (byte) 0 : (Object) 0;
                if (it == null || it.filled == 0) {
                    send(c, 46, (byte) sub, no, "This item has no magic to reset");
                    break;
                }
                int filled = it.filled;
                it.filled = 0;
                send(c, 46, (byte) sub, ok, item(it, it.qty, (sub == 22 ? RESEARCH.replace('l', 'b') : RESEARCH) + "h"));
                it.filled = sub == 22 ? 0 : filled;
                break;
            }
            default:
                break;
        }
    }

    /** Refuses a research request (46/14-17) with 0, no cost and the reason unless the balance covers the cost. */
    private boolean afford(Conn c, int sub, int stone, int gold, String refusal) {
        Account a = c.account;
        if (refusal == null && (a.stones < stone || a.gold < gold)) {
            refusal = a.gold < gold ? "Not enough gold" : "Not enough stones";
        }
        if (refusal != null) {
            send(c, 46, (byte) sub, 0, 0, 0, refusal, new byte[sub == 17 ? 4 : 0]);
            return false;
        }
        a.stones -= stone;
        a.gold -= gold;
        return true;
    }

    /** A research result: 1, the stones and gold charged, the changed item (46/17: with its enhancement and a 0). */
    private void researched(Conn c, int sub, Item it, int stone, int gold) throws IOException {
        send(c, 46, (byte) sub, 1, stone, gold, item(it, it.qty, RESEARCH + (sub == 17 ? "h" : "")), new byte[sub == 17 ? 4 : 0]);
    }

    /** 46/2: each entry is pay kind (0 gold, 1 stones), shop type id, count; all or nothing. */
    private void buy(Conn c, DataInputStream in) throws IOException {
        Account a = c.account;
        int n = in.readInt();
        long gold = 0, stones = 0;
        Type[] types = new Type[n];
        int[] counts = new int[n];
        String refusal = null;
        for (int i = 0; i < n; i++) {
            int pay = in.readByte(), id = in.readInt();
            counts[i] = in.readInt();
            types[i] = Arrays.stream(SHOP).filter(t -> t.id == id).findFirst().orElse(null);
            if (types[i] == null || counts[i] < 1) {
                refusal = "No such item";
            } else if (a.level < types[i].level) {
                refusal = "Your level is too low";
            } else if (pay == 0 && types[i].gold > 0) {
                gold += (long) types[i].gold * counts[i];
            } else {
                stones += (long) types[i].stone * counts[i];
            }
        }
        if (refusal == null && (a.gold < gold || a.stones < stones)) {
            refusal = a.gold < gold ? "Not enough gold" : "Not enough stones";
        }
        if (refusal != null) {
            send(c, 46, (byte) 2, 0, refusal);
            return;
        }
        a.gold -= gold;
        a.stones -= stones;
        Out o = new Out().w(1, (int) stones, (int) gold);
        for (int i = 0; i < n; i++) {
            Type t = types[i];
            Item stack = t.kind == 4 ? a.items.stream().filter(x -> x.type == t && !x.listed).findFirst().orElse(null) : null;
            for (int k = 0; k < (stack != null || t.kind == 4 ? 1 : counts[i]); k++) {
                Item it = stack;
                if (it == null) {
                    it = new Item(++seq, t, a);
                    it.qty = t.kind == 4 ? 0 : 1;
                    a.items.add(it);
                }
                int got = t.kind == 4 ? counts[i] : 1;
                if (t.kind == 4) {
                    it.qty += got;
                }
                o.w(item(it, got, BOUGHT));
            }
        }
        send(c, 46, (byte) 2, o.bytes());
    }

    /** 71: a card is paid only when a test credited its serial and code; else the billing answer is unpaid. */
    private void card(Conn c, String serial, String code) {
        Long gold = cards.remove(serial + "/" + code);
        if (gold == null) {
            send(c, 71, "The card is not valid or not paid");
            return;
        }
        c.account.gold += gold;
        send(c, 79, c.account.gold, c.account.stones);
        send(c, 71, "Card accepted: " + gold + " gold");
    }

    /** 79: kind 0 turns gold into RATE stones each, kind 1 RATE stones into one gold; 79 with the new balance. */
    private void exchange(Conn c, int kind, long amount) {
        Account a = c.account;
        if (amount <= 0 || (kind == 0 ? a.gold : a.stones) < amount) {
            send(c, 10, kind == 0 ? "Not enough gold" : "Not enough stones");
            return;
        }
        if (kind == 0) {
            a.gold -= amount;
            a.stones += amount * RATE;
        } else {
            a.stones -= amount;
            a.gold += amount / RATE;
        }
        send(c, 79, a.gold, a.stones);
    }

    /** 126: market (53 sell, 54 withdraw, 55 buy, 56 listings) and trade (60 ask, 61 answer, 62 offer, 63 confirm, 64 cancel). */
    private void market(Conn c, DataInputStream in) throws IOException {
        Account a = c.account;
        int sub = in.readByte();
        switch (sub) {
            case 56: {
                int kind = in.readByte();
                List<Item> shown = new ArrayList<>();
                for (Account p : accounts.values()) {
                    for (Item it : p.items) {
                        if (it.listed && it.type.kind == kind) {
                            shown.add(it);
                        }
                    }
                }
                Out o = new Out().w((byte) 1, (byte) kind, shown.size());
                for (Item it : shown) {
                    o.w(item(it, it.qty, LISTING));
                }
                send(c, 126, (byte) 56, o.bytes());
                break;
            }
            case 53: {
                Item it = own(a, in.readInt());
                int stones = in.readInt(), gold = in.readInt();
                if (it == null || it.worn || it.listed || gold < 0 || stones < 0 || gold + stones == 0) {
                    send(c, 126, (byte) 53, (byte) 0, "This item cannot be sold");
                    break;
                }
                it.listed = true;
                it.askGold = gold;
                it.askStone = stones;
                send(c, 126, (byte) 53, (byte) 1, it.id);
                break;
            }
            case 54: {
                Item it = own(a, in.readInt());
                if (it == null || !it.listed) {
                    send(c, 126, (byte) 54, (byte) 0, "This item is not on sale");
                    break;
                }
                it.listed = false;
                send(c, 126, (byte) 54, (byte) 1, it.id);
                break;
            }
            case 55: {
                // the listing is named by its item's id
                int id = in.readInt();
                in.readInt();
                in.readInt();
                Item it = accounts.values().stream().flatMap(p -> p.items.stream()).filter(x -> x.id == id).findFirst().orElse(null);
                String refusal = it == null || !it.listed ? "This item is already sold" : it.owner == a ? "This is your own item"
                        : a.gold < it.askGold || a.stones < it.askStone ? "Not enough gold or stones" : null;
                if (refusal != null) {
                    send(c, 126, (byte) 55, (byte) 0, refusal);
                    break;
                }
                Account seller = it.owner;
                seller.items.remove(it);
                seller.gold += it.askGold;
                seller.stones += it.askStone;
                a.gold -= it.askGold;
                a.stones -= it.askStone;
                it.listed = false;
                it.owner = a;
                a.items.add(it);
                send(c, 126, (byte) 55, (byte) 1, it.askStone, it.askGold, item(it, it.qty, BOUGHT_MARKET));
                Conn sc = online.get(seller.id);
                if (sc != null) {
                    send(sc, 126, (byte) 57, it.id, a.name + " bought your " + it.type.name, it.askStone, it.askGold);
                }
                break;
            }
            case 60: {
                Conn t = online.get(in.readInt());
                if (t == null || t == c || t.trade != null || c.trade != null) {
                    send(c, 10, "That player cannot trade now");
                    break;
                }
                t.tradeAsks.add(a.id);
                send(t, 126, (byte) 65, a.id, 0, a.name + " wants to trade with you");
                send(c, 126, (byte) 60, true, 0);
                break;
            }
            case 61: {
                int from = in.readInt();
                boolean yes = in.readBoolean();
                Conn f = online.get(from);
                if (!c.tradeAsks.remove(from) || f == null) {
                    break;
                }
                if (!yes || f.trade != null || c.trade != null) {
                    send(f, 10, a.name + " does not trade now");
                    break;
                }
                Trade t = new Trade(++seq, f, c);
                for (Conn s : t.side) {
                    s.trade = t;
                    s.locked = s.confirmed = false;
                    s.offerGold = s.offerStones = 0;
                    s.offerItem = -1;
                    send(s, 126, (byte) 61, t.id, f.account.id, f.account.name, a.id, a.name);
                }
                break;
            }
            case 62:
            case 63:
            case 64:
                trade(c, sub, in);
                break;
            default:
                break;
        }
    }

    /** Offer (62 with true and gold, stones, item; 62 with false unlocks), confirm (63) or leave (64) a trade. */
    private void trade(Conn c, int sub, DataInputStream in) throws IOException {
        Trade t = c.trade;
        if (t == null || in.readInt() != t.id) {
            return;
        }
        Conn o = t.side[0] == c ? t.side[1] : t.side[0];
        Account a = c.account;
        if (sub == 64) {
            endTrade(c, true);
        } else if (sub == 62 && in.readBoolean()) {
            long gold = in.readLong(), stones = in.readLong();
            int id = in.readInt();
            Item it = id == -1 ? null : own(a, id);
            if (gold < 0 || stones < 0 || gold > a.gold || stones > a.stones || id != -1 && (it == null || it.worn || it.listed)) {
                send(c, 10, "You cannot offer that");
                return;
            }
            c.offerGold = gold;
            c.offerStones = stones;
            c.offerItem = id;
            c.locked = true;
            c.confirmed = o.confirmed = false;
            send(c, 126, (byte) 62, true, a.id, gold, stones, id);
            send(o, 126, (byte) 62, true, a.id, gold, stones, id, it == null ? new byte[0] : item(it, it.qty, OFFER));
        } else if (sub == 62) {
            c.locked = c.confirmed = o.confirmed = false;
            send(c, 126, (byte) 62, false, a.id);
            send(o, 126, (byte) 62, false, a.id);
        } else if (!c.locked || !o.locked) {
            send(c, 10, "Both offers must be locked first");
        } else {
            c.confirmed = true;
            send(c, 126, (byte) 63, a.id);
            send(o, 126, (byte) 63, a.id);
            if (o.confirmed) {
                swap(c, o);
            }
        }
    }

    /** Both confirmed: each side gets the other's gold, stones and item; 126/66 tells each what it has now. */
    private void swap(Conn c, Conn o) throws IOException {
        Item[] give = {c.offerItem == -1 ? null : own(c.account, c.offerItem), o.offerItem == -1 ? null : own(o.account, o.offerItem)};
        Conn[] side = {c, o};
        for (int i = 0; i < 2; i++) {
            Account p = side[i].account;
            if (side[i].offerGold > p.gold || side[i].offerStones > p.stones || side[i].offerItem != -1 && give[i] == null) {
                send(c, 10, "The trade failed");
                send(o, 10, "The trade failed");
                c.confirmed = o.confirmed = false;
                return;
            }
        }
        for (int i = 0; i < 2; i++) {
            Account p = side[i].account, q = side[1 - i].account;
            p.gold += side[1 - i].offerGold - side[i].offerGold;
            p.stones += side[1 - i].offerStones - side[i].offerStones;
            if (give[i] != null) {
                p.items.remove(give[i]);
                give[i].owner = q;
                give[i].worn = false;
                q.items.add(give[i]);
            }
        }
        for (int i = 0; i < 2; i++) {
            Account p = side[i].account;
            Item got = give[1 - i];
            send(side[i], 126, (byte) 66, p.gold, p.stones, got == null ? -1 : got.id,
                    got == null ? new byte[0] : item(got, got.qty, TRADED), give[i] == null ? -1 : give[i].id,
                    give[i] == null ? 0 : give[i].qty);
            side[i].trade = null;
        }
    }

    /** Ends a trade; the other side gets 126/64 (trade, who left). */
    private void endTrade(Conn c, boolean tell) {
        Trade t = c.trade;
        if (t == null) {
            return;
        }
        for (Conn s : t.side) {
            s.trade = null;
            if (s != c && tell) {
                send(s, 126, (byte) 64, t.id, c.account.id);
            }
        }
    }

    /**
     * Writes an item by layout, one letter a field: I id, T type, K icon, C category, N name, O code, D description,
     * g gold price, G stone price, a sale gold, A sale stones, l level (int), b level (byte), r required level,
     * d duration, u worn, x expiry, p gender, s six stats, B four bonuses, 1 attack, 2 defense, 3 magic defense,
     * 4 magic, 5 evasion, 6 energy, 7 speed, h four enhancement ints (H: only for kind 0), q count, 0 zero,
     * P asked gold, Q asked stones, S seller id, U seller name.
     */
    private static byte[] item(Item it, int qty, String layout) throws IOException {
        Type t = it.type;
        Out o = new Out();
        for (char f : layout.toCharArray()) {
            switch (f) {
                case 'I': o.w(it.id); break;
                case 'T': case 'K': o.w(t.id); break;
                case 'C': o.w(t.kind); break;
                case 'p': o.w(t.gender); break;
                case 'N': case 'D': o.w(t.name); break;
                case 'O': o.w(String.valueOf(t.id)); break;
                case 'g': o.w(t.gold); break;
                case 'G': o.w(t.stone); break;
                case 'a': case 'x': case 'd': case '0': case '3': case '5': case '6': o.w(0); break;
                case 'A': o.w(t.stone / 2); break;
                case 'l': o.w(it.level); break;
                case 'b': o.w((byte) it.level); break;
                case 'r': o.w(t.level); break;
                case 'u': o.w(it.worn); break;
                case 's': for (int s : t.stats) { o.w(s); } break;
                case 'B': o.w(t.atk + it.enh, t.def, t.mag, t.spd); break;
                case '1': o.w(t.atk + it.enh); break;
                case '2': o.w(t.def); break;
                case '4': o.w(t.mag); break;
                case '7': o.w(t.spd); break;
                case 'H': case 'h': if (f == 'h' || t.kind == 0) { o.w(it.enh, 0, 2, it.filled); } break;
                case 'q': o.w(qty); break;
                case 'P': o.w(it.askGold); break;
                case 'Q': o.w(it.askStone); break;
                case 'S': o.w(it.owner.id); break;
                case 'U': o.w(it.owner.name); break;
                default: throw new IllegalArgumentException(layout);
            }
        }
        return o.bytes();
    }

    /** Sums of the worn items: six stats (strength to critical), then attack, defense, magic, speed. */
    private static int[] stats(Account a) {
        int[] s = new int[10];
        for (Item it : a.items) {
            if (it.worn) {
                for (int i = 0; i < 6; i++) {
                    s[i] += it.type.stats[i];
                }
                s[6] += it.type.atk + it.enh;
                s[7] += it.type.def;
                s[8] += it.type.mag;
                s[9] += it.type.spd;
            }
        }
        return s;
    }

    private static byte[] six(Account a) throws IOException {
        int[] s = stats(a);
        return new Out().w(s[0], s[1], s[2], s[3], s[4], s[5]).bytes();
    }

    /** "0" when nothing is worn, else the count then position and type of each worn item, joined by "_". */
    private static String avatar(Account a) {
        StringBuilder b = new StringBuilder();
        int n = 0;
        for (Item it : a.items) {
            if (it.worn) {
                b.append('_').append(it.type.kind).append('_').append(it.type.id);
                n++;
            }
        }
        return n + b.toString();
    }

    private static Item own(Account a, int id) {
        return a.items.stream().filter(it -> it.id == id).findFirst().orElse(null);
    }

    private static int count(Account a, int type) {
        return a.items.stream().filter(it -> it.type.id == type && !it.listed).mapToInt(it -> it.qty).sum();
    }

    /** Takes n items of a type, unlisted ones first found first. */
    private static void take(Account a, int type, int n) {
        for (Item it : new ArrayList<>(a.items)) {
            if (n > 0 && it.type.id == type && !it.listed) {
                int k = Math.min(n, it.qty);
                take(it, k);
                n -= k;
            }
        }
    }

    private static void take(Item it, int n) {
        it.qty -= n;
        if (it.qty <= 0) {
            it.owner.items.remove(it);
        }
    }

    private Account byId(int id) {
        return accounts.values().stream().filter(a -> a.id == id).findFirst().orElse(null);
    }

    private static List<Conn> members(Room r) {
        List<Conn> m = new ArrayList<>();
        for (Conn c : r.seats) {
            if (c != null) {
                m.add(c);
            }
        }
        return m;
    }

    private static int team(Room r, int team) {
        return (int) members(r).stream().filter(m -> m.team == team).count();
    }

    /** The same frame to everyone in the room. */
    private static void all(Room r, int opcode, Object... fields) {
        for (Conn m : members(r)) {
            send(m, opcode, fields);
        }
    }

    /** A plain frame: length, 0 (not enciphered), opcode, the fields; a client already gone is skipped. */
    private static void send(Conn c, int opcode, Object... fields) {
        try {
            byte[] body = new Out().w(fields).bytes();
            synchronized (c.out) {
                c.out.writeInt(body.length + 2);
                c.out.writeByte(0);
                c.out.writeByte(opcode);
                c.out.write(body);
                c.out.flush();
            }
        } catch (IOException gone) {
            // its own reader ends the connection
        }
    }

    /**
     * The server list (name|host:port) at either list path, the resource index, data and packs, the payment
     * list, and any other file of src/main/assets under /res/ (or the resource dir); 404 for anything else.
     */
    private void onHttp(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath().replace(ServerConfig.resourceDir, "/res/");
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/res/";
        String text = null;
        byte[] body = null;
        if (path.endsWith("/" + ServerConfig.serverListPath) || path.endsWith("/" + ServerConfig.serverListPathAlt)) {
            text = "Local|127.0.0.1:" + socket.getLocalPort();
        } else if (path.endsWith("/" + ServerConfig.resZipJsonFile)) {
            StringBuilder j = new StringBuilder("{\"baseSource\":\"" + base + "\",\"baseSourceEn\":\"" + base
                    + "\",\"source\":\"\",\"file\":\"data.json\"");
            for (String k : PACKS) {
                j.append(",\"").append(k).append("\":\"").append(k).append('"');
            }
            text = j + "}";
        } else if (path.equals("/res/data.json")) {
            text = "{\"version\":1,\"source\":\"" + base + "\",\"sourceEn\":\"" + base
                    + "\",\"characterWidth\":128,\"characterHeight\":128" + ids("map", "map") + ids("mapicon", "mapicon")
                    + ids("mapObject", "object") + ids("item", "shop") + ids("magic", "ammo") + ids("boss", "boss")
                    + ids("boost", "boost") + "}";
        } else if (path.equals("/res/payments1.json")) {
            text = "{\"version\":1,\"active\":0,\"sms\":[{\"money\":10000,\"mgold\":100}],\"cardvalues\":[{\"money\":10000,"
                    + "\"mgold\":100}],\"card\":[{\"name\":\"vms\",\"thumb\":\"vms.png\",\"message\":\"Scratch card\"}]}";
        } else if (path.startsWith("/res/") && path.endsWith(".zip")) {
            body = zip(folder(path.substring(5, path.lastIndexOf('/'))));
        } else if (path.startsWith("/res/") && !path.contains("..") && new File(ASSETS, path.substring(5)).isFile()) {
            body = Files.readAllBytes(new File(ASSETS, path.substring(5)).toPath());
        }
        if (text != null) {
            body = text.getBytes(StandardCharsets.UTF_8);
        }
        x.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            x.getResponseBody().write(body);
        }
        x.close();
    }

    /** The cache folder a pack key unzips into. */
    private static File folder(String key) {
        return new File(ASSETS, key.equals("text") || key.equals("character") ? key + "1" : key);
    }

    /** A data section: the numbers that start the file names of an assets folder ("0" when none), version 1. */
    private static String ids(String section, String dir) {
        Set<String> ids = new TreeSet<>();
        String[] names = new File(ASSETS, dir).list();
        for (String n : names == null ? new String[0] : names) {
            String id = n.split("\\.")[0];
            if (id.matches("-?\\d+")) {
                ids.add(id);
            }
        }
        return ",\"" + section + "\":{\"id\":\"" + (ids.isEmpty() ? "0" : String.join(",", ids)) + "\",\"version\":1}";
    }

    /** The files of a folder zipped; an empty archive is the bare end record, which Java cannot write itself. */
    private static byte[] zip(File dir) throws IOException {
        File[] files = dir.listFiles(File::isFile);
        if (files == null || files.length == 0) {
            byte[] end = new byte[22];
            end[0] = 'P';
            end[1] = 'K';
            end[2] = 5;
            end[3] = 6;
            return end;
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            for (File f : files) {
                z.putNextEntry(new ZipEntry(f.getName()));
                z.write(Files.readAllBytes(f.toPath()));
                z.closeEntry();
            }
        }
        return b.toByteArray();
    }
}
