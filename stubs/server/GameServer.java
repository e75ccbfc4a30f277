/*
 * Stand-in for the game server: a plain server on 127.0.0.1. It reads the client's handshake, frames and
 * cipher with the project's net/ classes (Xtea, Packet), answers in plain frames and ignores opcodes it does
 * not know. Its HTTP side serves the server list, pointing back at itself. Accounts and characters live in
 * memory and come from what the client sent.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import vn.me.magestrike.config.ServerConfig;
import vn.me.magestrike.net.Packet;
import vn.me.magestrike.net.Xtea;

public final class GameServer {
    /** An account and its character. */
    static final class Account {
        final int id;
        final String name, password;
        int gender = -1, element = -1;

        Account(int id, String name, String password) {
            this.id = id;
            this.name = name;
            this.password = password;
        }
    }

    /** One client connection; account is set by a successful login. */
    static final class Conn {
        final DataOutputStream out;
        Account account;

        Conn(DataOutputStream out) {
            this.out = out;
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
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
        try (s) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            Conn c = new Conn(new DataOutputStream(s.getOutputStream()));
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
                onPacket(c, new Packet(data[0], Arrays.copyOfRange(data, 1, data.length)));
            }
        } catch (IOException gone) {
            // the client closed the connection
        } finally {
            clients.remove(s);
        }
    }

    /** One method per opcode family. -36 (client info) and the keep-alive need no answer. */
    private void onPacket(Conn c, Packet p) throws IOException {
        DataInputStream in = p.getInputStream();
        switch (p.opcode) {
            case 1:
                login(c, in.readUTF(), in.readUTF());
                break;
            case 102:
                register(c, in.readUTF(), in.readUTF());
                break;
            case 21:
                in.readUTF();
                character(c, in.readByte(), -1);
                break;
            case 111:
                if (in.readByte() == 0) {
                    character(c, -1, in.readInt());
                }
                break;
            case 61:
                profile(c);
                break;
            default:
                break;
        }
    }

    /** Fails with 4, else 3 (id, name, region) and 21: 1 when the character is made, 0 to make it. */
    private void login(Conn c, String name, String password) throws IOException {
        Account a = accounts.get(name);
        if (a == null || !a.password.equals(password)) {
            Packet p = new Packet(4);
            p.getOutputStream().writeUTF(a == null ? "No account " + name : "Wrong password");
            send(c, p);
            return;
        }
        c.account = a;
        Packet p = new Packet(3);
        p.getOutputStream().writeInt(a.id);
        p.getOutputStream().writeUTF(a.name);
        p.getOutputStream().writeUTF("");
        send(c, p);
        p = new Packet(21);
        p.getOutputStream().writeByte(a.gender >= 0 && a.element >= 0 ? 1 : 0);
        send(c, p);
    }

    /** 102: code 1 and a message (plus the SMS activation list, empty here), or 0 when the name is taken. */
    private synchronized void register(Conn c, String name, String password) throws IOException {
        Packet p = new Packet(102);
        if (accounts.putIfAbsent(name, new Account(accounts.size() + 1, name, password)) != null) {
            p.getOutputStream().writeByte(0);
            p.getOutputStream().writeUTF("Name " + name + " is taken");
        } else {
            p.getOutputStream().writeByte(1);
            p.getOutputStream().writeUTF("Account " + name + " created");
            p.getOutputStream().writeUTF("{\"data\":[]}");
        }
        send(c, p);
    }

    /** Gender (answered by 21) or element (answered by 111/0 with flag 1, on to the tutorial or menu). */
    private void character(Conn c, int gender, int element) throws IOException {
        if (c.account == null) {
            return;
        }
        Packet p;
        if (gender >= 0) {
            c.account.gender = gender;
            p = new Packet(21);
            p.getOutputStream().writeByte(1);
        } else {
            c.account.element = element;
            p = new Packet(111);
            p.getOutputStream().writeByte(0);
            p.getOutputStream().writeByte(1);
        }
        send(c, p);
    }

    /** 61: display name, two ints, stones, gold, avatar ("0": no parts). */
    private void profile(Conn c) throws IOException {
        if (c.account == null) {
            return;
        }
        Packet p = new Packet(61);
        p.getOutputStream().writeUTF(c.account.name);
        p.getOutputStream().writeInt(1);
        p.getOutputStream().writeInt(0);
        p.getOutputStream().writeLong(0);
        p.getOutputStream().writeLong(0);
        p.getOutputStream().writeUTF("0");
        send(c, p);
    }

    /** A plain frame: length, 0 (not enciphered), opcode, payload. */
    private static void send(Conn c, Packet p) throws IOException {
        byte[] body = p.toByteArray();
        int n = body == null ? 0 : body.length;
        synchronized (c.out) {
            c.out.writeInt(n + 2);
            c.out.writeByte(0);
            c.out.writeByte(p.opcode);
            if (body != null) {
                c.out.write(body);
            }
            c.out.flush();
        }
    }

    /** The server list (name|host:port) at either list path; 404 for anything else. */
    private void onHttp(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        byte[] body = null;
        if (path.endsWith("/" + ServerConfig.serverListPath) || path.endsWith("/" + ServerConfig.serverListPathAlt)) {
            body = ("Local|127.0.0.1:" + socket.getLocalPort()).getBytes(StandardCharsets.UTF_8);
        }
        x.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            x.getResponseBody().write(body);
        }
        x.close();
    }
}
