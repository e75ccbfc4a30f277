package vn.me.magestrike;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

import vn.me.magestrike.net.Packet;

/**
 * A second player: a plain socket client of the server stand-in, in plain frames of the project's Packet layout.
 * Also the research, market and trade tests' helpers for controls held in fields.
 */
final class Peer implements AutoCloseable {
    final int id;
    private final Socket socket;
    private final DataOutputStream out;
    private final LinkedBlockingQueue<Packet> in = new LinkedBlockingQueue<>();

    /** Registers name (password "pw"), logs in and makes its character. */
    Peer(String name) throws Exception {
        socket = new Socket("127.0.0.1", Integer.getInteger("magestrike.port"));
        out = new DataOutputStream(socket.getOutputStream());
        out.writeByte(9);
        out.writeLong(0);
        Thread reader = new Thread(() -> {
            try {
                DataInputStream s = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] frame = new byte[s.readInt() - 1];
                    s.readByte();
                    s.readFully(frame);
                    in.add(new Packet(frame[0] & 0xff, java.util.Arrays.copyOfRange(frame, 1, frame.length)));
                }
            } catch (IOException closed) {
                // the test or the server ended the connection
            }
        });
        reader.setDaemon(true);
        reader.start();
        send(102, name, "pw");
        send(1, name, "pw");
        id = read(3).readInt();
        send(21, name, (byte) 0);
        send(111, (byte) 0, 1);
    }

    /** Buys one of a shop type with stones (46/2); returns the new item's id. */
    int buy(int type) throws Exception {
        send(46, (byte) 2, 1, (byte) 1, type, 1);
        DataInputStream d = read(46, 2);
        d.readInt();
        d.readInt();
        d.readInt();
        return d.readInt();
    }

    /** Sends one message; fields by type as the server stand-in reads them. */
    void send(int opcode, Object... fields) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeByte(opcode);
        for (Object f : fields) {
            if (f instanceof Byte) {
                d.writeByte((Byte) f);
            } else if (f instanceof Integer) {
                d.writeInt((Integer) f);
            } else if (f instanceof Long) {
                d.writeLong((Long) f);
            } else if (f instanceof Float) {
                d.writeFloat((Float) f);
            } else if (f instanceof Boolean) {
                d.writeBoolean((Boolean) f);
            } else {
                d.writeUTF((String) f);
            }
        }
        synchronized (out) {
            out.writeInt(b.size() + 1);
            out.writeByte(0);
            b.writeTo(out);
            out.flush();
        }
    }

    /**
     * The body of the next message with this opcode (and first byte, when given), skipping others; the app runs
     * meanwhile.
     */
    DataInputStream read(int opcode, int... sub) throws Exception {
        while (true) {
            Packet[] next = new Packet[1];
            if (!Play.await(() -> (next[0] = in.poll()) != null, 10)) {
                throw new AssertionError("no message " + opcode);
            }
            Packet p = next[0];
            DataInputStream d = p.getInputStream();
            if (p.opcode == opcode && (sub.length == 0 || d.readByte() == sub[0])) {
                return d;
            }
        }
    }

    /** A field of an object, declared in its class or a superclass. */
    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    /** Taps the control held in a field, then lets the screen answer. */
    static void tap(android.app.Activity screen, Object owner, String name) throws Exception {
        Play.tap(screen, (org.andengine.c.d.c) get(owner, name));
        Play.await(() -> false, 0.5);
    }

    /** Types a number into the input dialog a price field opened, and presses Enter. */
    static void type(String text) throws Exception {
        android.widget.EditText field = get(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "inputText");
        field.setText(text);
        field.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
